/*
 * Shows a full-screen, swipeable pager of images whose paths come from the launching Intent or
 * from saved state, with one indicator dot per image when there is more than one. initExtra reads
 * the extras and finishes the activity when the path list is missing or empty, so initMyView only
 * runs with at least one path. initMyView builds one PhotoView per path, loads it with Glide and
 * hands the list to ViewPagerAdapter, while ViewPagerListener keeps the dots and mPointIndex in
 * step. An optional save button downloads the current image on an IO thread and inserts it into
 * the system gallery. A delete icon, shown only when a picId was passed, asks for confirmation,
 * then asks the server to delete that picture and posts a PicListRefreshEvent on success.
 */
package com.gartatix.ml.util.bigpicture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.event.PicListRefreshEvent;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class ImageViewerActivity extends BaseActivity {

    /**
     * These extra keys are also used as keys in the saved-instance Bundle, so initExtra reads
     * either source the same way.
     */
    public static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
    public static final String PICID = "picId";
    @BindView(R.id.viewPager)
    PhotoViewPager mViewPager;
    @BindView(R.id.indicatorLayout)
    LinearLayout mIndicatorLayout;
    @BindView(R.id.bt_save_img)
    Button btSaveImg;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    public static final String ISSHOWSAVE = "isShowSave";
    private List<String> mImagePaths;
    private List<PhotoView> mList;
    /**
     * Index of the page whose dot is enabled: it starts from the extra or saved state, is updated
     * by ViewPagerListener and is saved by onSaveInstanceState.
     */
    private int mPointIndex = 0;
    private boolean isShowSave;
    /**
     * The value -1 means no deletable picture, which hides the delete icon.
     */
    private int picId = -1;

    /**
     * Opens the viewer without a save button or delete icon, because initExtra defaults isShowSave
     * to false and picId to -1 when those extras are absent.
     */
    public static void start(Activity activity, ArrayList<String> imagePaths, int position) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * Note the argument order: picId comes before position here. Any picId other than -1 shows the
     * delete icon for that picture.
     */
    public static void start(Activity activity, ArrayList<String> imagePaths,int picId, int position) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        intent.putExtra(PICID, picId);
        activity.startActivity(intent);
    }

    /**
     * Passing true shows the save button for whichever page is current when it is clicked.
     */
    public static void start(Activity activity, ArrayList<String> imagePaths, int position, boolean isShowSave) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        intent.putExtra(ISSHOWSAVE, isShowSave);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so these calls come
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initExtra(savedInstanceState);
        // initExtra may already have called finish on bad input, and returning here keeps
        // initMyView from iterating a null path list.
        if (isFinishing()) {
            return;
        }
        initMyView();
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page so that a recreated activity reopens on it rather than on the
        // launch position.
        outState.putInt(EXTRA_IMAGE_POSITION, mPointIndex);
        // The cast holds because mImagePaths is only assigned from Bundle.getStringArrayList,
        // which returns an ArrayList.
        outState.putStringArrayList(EXTRA_IMAGE_PATHS, (ArrayList<String>) mImagePaths);
        outState.putBoolean(ISSHOWSAVE, isShowSave);
        outState.putInt(PICID, picId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mList stays null when onCreate returned early, because initMyView never ran.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    /**
     * Saved state takes priority over the Intent, so after recreation the saved page index wins.
     * With both absent, or with a null or empty path list, it shows an error toast and finishes,
     * and callers must check isFinishing.
     */
    private void initExtra(Bundle mBundle) {
        if (mBundle == null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
            mPointIndex = mBundle.getInt(EXTRA_IMAGE_POSITION, 0);
            mImagePaths = mBundle.getStringArrayList(EXTRA_IMAGE_PATHS);
            isShowSave = mBundle.getBoolean(ISSHOWSAVE);
            picId = mBundle.getInt(PICID, -1);
            if (mImagePaths != null && mImagePaths.size() > 0) {
                return;
            }
        }
        ToastUtils.showToast(this, "数据出现异常");
        finish();
    }

    @Override
    public void initData() {
    }

    public void initMyView() {
        // The delete icon appears only when a specific picture id was supplied.
        if (picId == -1) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
        mList = new ArrayList<>();
        for (String imagePath : mImagePaths) {
            PhotoView mPhotoView = new PhotoView(this);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPhotoView.setLayoutParams(mLayoutParams);
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // thumbnail(0.1f) shows a tenth-size version first, then cross-fades to the full
            // image.
            Glide.with(this).load(imagePath)
                    .crossFade()
                    .thumbnail(0.1f)
                    .into(mPhotoView);
            mList.add(mPhotoView);
            // Dots are only built for two or more images. For example, three paths give three 7dp
            // dots, each with 5dp margins on both sides.
            if (mImagePaths.size() > 1) {
                //圆点
                View view = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(7, this), DensityUtil.dip2px(7, this));
                params.leftMargin = DensityUtil.dip2px(5, this);
                params.rightMargin = DensityUtil.dip2px(5, this);
                view.setBackgroundResource(R.drawable.selector_dot);
                view.setLayoutParams(params);
                // Every dot starts disabled. Only the current page's dot is enabled, below and in
                // ViewPagerListener, and selector_dot draws each state.
                view.setEnabled(false);
                mIndicatorLayout.addView(view);
            }

        }
        mViewPager.setAdapter(new ViewPagerAdapter(mList));
        //通过addOnPageChangeListener事件监听页数的改变
        mViewPager.addOnPageChangeListener(new ViewPagerListener());
        mViewPager.setCurrentItem(mPointIndex);
        // With a single image there are no dots, so this check keeps getChildAt from being used on
        // an empty layout.
        if (mIndicatorLayout.getChildCount() > 1) {
            mIndicatorLayout.getChildAt(mPointIndex).setEnabled(true);
        }
        if (isShowSave) {
            btSaveImg.setVisibility(View.VISIBLE);
            btSaveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager's current item is read at click time, so the saved image is the
                    // one on screen.
                    downImg(mImagePaths.get(mViewPager.getCurrentItem()));
                }
            });
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    public void initView() {

    }

    /**
     * Serves the prebuilt PhotoViews by position instead of creating pages on demand. Because
     * destroyItem does nothing, pages are never discarded and are reattached when they come back
     * into range.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        private List<PhotoView> mList;

        ViewPagerAdapter(List<PhotoView> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Removing the page before adding it keeps a page that is still attached from being
            // added to the container a second time, which Android rejects for a view that already
            // has a parent.
            container.removeView(mList.get(position));
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }


    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Enables the new dot, then disables the old one. For example, moving from page 0 to
            // page 2 enables dot 2, disables dot 0 and sets mPointIndex to 2. When position equals
            // mPointIndex, only the enable runs.
            mIndicatorLayout.getChildAt(position).setEnabled(true);
            if (position != mPointIndex) {
                mIndicatorLayout.getChildAt(mPointIndex).setEnabled(false);
                mPointIndex = position;
            }
        }
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_delete) {
            deletePic();
        }
    }

    /**
     * In this dialog the negative button holds the confirming action, which opens a loading dialog
     * and starts the server delete. The positive button has no listener here.
     */
    private void deletePic() {
        new MyConfirmDialog(this).builder().setTitle("确定删除这张照片？")
                .setNegative("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog("删除中");
                        deletePic(picId);
                    }
                }).setPositive("再想想", null).show();
    }

    /**
     * On success it posts PicListRefreshEvent so that subscribed screens can reload, then
     * finishes. On failure it shows the server's message and stays open. onAfter dismisses the
     * loading dialog that the confirm action opened.
     */
    public void deletePic(int picId) {
        ApiManager.deletePrivatePic(UserUtils.getUserInfo().getUserId(), picId, new SimpleCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post(new PicListRefreshEvent());
                finish();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Glide's blocking get() must not run on the main thread, so the download is moved to
     * Schedulers.io() before map runs. Results switch back to the main thread for the gallery
     * insert, broadcast and toast.
     */
    public void downImg(String rul) {
        Observable.just(rul)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String path) throws Exception {
                        try {
                            // downloadOnly at SIZE_ORIGINAL fetches the full-resolution file into
                            // Glide's cache and returns that file, not a decoded bitmap.
                            return Glide.with(ImageViewerActivity.this)
                                    .load(rul)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(@NonNull File file) throws Exception {
                        return file != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(@NonNull File file) throws Exception {
                        updateToSystemAlbum(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // a failed download ends the stream here instead of crashing the app
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Copies the downloaded file into the MediaStore image collection, then asks the media scanner
     * to index its path. A failed insert is only logged, and the broadcast and success toast still
     * run.
     */
    private void updateToSystemAlbum(File file) {
        if (file == null) {
            return;
        }
        // 其次把文件插入到系统图库
        String path = file.getAbsolutePath();
        String name = file.getName();
        try {
            MediaStore.Images.Media.insertImage(this.getContentResolver(), path, name, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        ToastUtils.showToast(this, "保存图片成功");
    }
}
