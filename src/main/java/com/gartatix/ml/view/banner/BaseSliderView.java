/*
 * One page of an image slider. It holds the page's builder-style settings: an image source (a URL,
 * a File or a resource id, at most one kind), placeholders, label, cache flag and click listener.
 * Subclasses supply the page view through getView. bindEventAndShow wires the click and label onto
 * that view and starts a Glide load into the given ImageView. When the load finishes or fails, any
 * loading_bar inside the page is hidden. An ImageLoadListener is told when a bind starts and when
 * a load fails.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.gartatix.ml.R;

import java.io.File;

/**
 *  图片滚动的每项条目
 */
public abstract class BaseSliderView {
    protected Context                 mContext;

    private String mUrl; //图片的路径

    // 加载图片过程中或者加载失败时的占位图片
    private int mEmptyPlaceHolderRes;
    /**
     * A value of 0 means no error placeholder is applied, and the same holds for the empty
     * placeholder.
     */
    private int mErrorPlaceHolderRes;
    /**
     * Resource id of the image source; 0 means unset.
     */
    private int  mRes;

    private ScaleType mScaleType = ScaleType.Fit;
    private boolean   mNoCacheMemory; //为true时不使用内存和磁盘缓存
    private OnSliderClickListener mOnSliderClickListener; //点击事件
    private File mFile; //如果是本地文件，传进来
    private String                    mDescription;
    /**
     * Caller-defined value that is stored and returned but not used when loading, as with
     * mLabel-independent mAdIndex below.
     */
    private int                       mType;
    private String                    mLabel;
    private int                       mAdIndex;
    //用来处理图片加载开始或者失败时的回调
    private ImageLoadListener mLoadListener;

    protected BaseSliderView(Context context){
        mContext = context;
    }

    /**
     * 为true时跳过内存和磁盘缓存
     */
    public BaseSliderView cacheMemory(boolean noCache) {
        mNoCacheMemory = noCache;
        return this;
    }

    public BaseSliderView empty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView error(int resId) {
        mErrorPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView description(String description){
        mDescription = description;
        return this;
    }
    public BaseSliderView image(String url){
        // Setting a second kind of source throws, but repeating the same kind just overwrites it.
        // Passing null leaves the URL unset, so another kind can still be chosen later.
        if (mFile != null || mRes != 0)
            throw new IllegalStateException("Call multi image function,you only have permission to call it once");
        mUrl = url;
        return this;
    }
    public BaseSliderView image(File file){
        if (mUrl != null || mRes != 0)
            throw new IllegalStateException("Call multi image function,you only have permission to call it once");
        mFile = file;
        return this;
    }
    public BaseSliderView image(int res){
        if (mUrl != null || mFile != null)
            throw new IllegalStateException("Call multi image function,you only have permission to call it once");
        mRes = res;
        return this;
    }
    public BaseSliderView label(String label){
        mLabel = label;
        return this;
    }
    public BaseSliderView type(int type){
        mType = type;
        return this;
    }
    public int getType(){
        return mType;
    }
    public String getLabel(){
        return mLabel;
    }
    public String getUrl(){ return mUrl; }
    public int getEmpty(){ return mEmptyPlaceHolderRes; }
    public int getError(){ return mErrorPlaceHolderRes; }
    public String getDescription(){ return mDescription; }
    public Context getContext(){return mContext;}



    //设置点击事件的回调接口
    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener){
        mOnSliderClickListener = listener;
        return this;
    }

    /**
     * Binds the click listener and the label, then loads the image.
     * @param v the whole view
     * @param targetImageView where to place image
     * @param label the label text view, may be null
     */
    void bindEventAndShow(final View v, ImageView targetImageView, TextView label){
        // Keeps a reference to the slider, because inside the anonymous classes below "this"
        // refers to those classes.
        final BaseSliderView me = this;

        // The click listener is set before the null check, so a page without an image view still
        // reports clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null)
                    mOnSliderClickListener.onSliderClick(me);
            }
        });

        // With no target, the bind stops here: no label update, no onStart and no load.
        if (targetImageView == null)
            return;

        if(label!=null){
            // A null or empty label hides the label view; otherwise it is shown with the text.
            if(!TextUtils.isEmpty(mLabel)){
                label.setText(mLabel);
                label.setVisibility(View.VISIBLE);
            }else{
                label.setVisibility(View.GONE);
            }
        }

        if (mLoadListener != null) {
            // onStart fires before the source check, so it also fires when no source is set and no
            // load follows.
            mLoadListener.onStart(me);
        }

        // Uses the application context, so the request follows the application's lifecycle rather
        // than an activity's.
        RequestManager requestManager = Glide.with(mContext.getApplicationContext());

        DrawableTypeRequest drawableTypeRequest = null;
        //获取图片源
        if(mUrl!=null){
            drawableTypeRequest = requestManager.load(mUrl);
        }else if(mFile!=null){
            drawableTypeRequest = requestManager.load(mFile);
        }else if(mRes != 0){
            drawableTypeRequest = requestManager.load(mRes);
        }else{
            return;
        }

        if(drawableTypeRequest == null)
            return;

        if(mNoCacheMemory){ //跳过磁盘和内存缓存
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            drawableTypeRequest.skipMemoryCache(true);
        }

        //设置图片加载过程中的占位图片
        if(getEmpty()!=0)
            drawableTypeRequest.placeholder(getEmpty());

        //设置加载失败的占位图片
        if(getError()!=0)
            drawableTypeRequest.error(getError());

        // Center-crop is applied to every load, whatever setScaleType holds.
        drawableTypeRequest.centerCrop();

        drawableTypeRequest
                .into(new GlideDrawableImageViewTarget(targetImageView){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        // loading_bar is looked up under the whole page view and made INVISIBLE,
                        // so it keeps its space in the layout.
                        if(v.findViewById(R.id.loading_bar) != null){
                            v.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // Only failures reach onEnd; the success path above only hides the loading
                        // bar.
                        if (mLoadListener != null) {
                            mLoadListener.onEnd(false, me);
                        }
                        if(v.findViewById(R.id.loading_bar) != null){
                            v.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * set a listener to get a message , if load error
     * @param l ImageLoadListener
     */
    public void setOnImageLoadListener(ImageLoadListener l) {
        mLoadListener = l;
    }

    /**
     * Subclass should return the view of the slider
     * @return your own layout view
     */
    public abstract View getView();

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public int getAdIndex() {
        return mAdIndex;
    }

    public void setAdIndex(int adIndex) {
        this.mAdIndex = adIndex;
    }

    /**
     * Invoked when image loading starts or fails
     */
    interface ImageLoadListener {
        void onStart(BaseSliderView target);
        void onEnd(boolean result,BaseSliderView target);
    }
}
