/*
 * Collects cover images for certification in a three-column grid and uploads them when the next
 * button is pressed. The list starts with one null entry that the adapter draws as an add tile,
 * and additions insert at index 0 so that tile stays last. setListener must run before images can
 * be added, because it creates the adapter and supplies the add-tile listener, the activity the
 * upload needs and the event that receives upload progress.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.event.CommonEvent;
import com.gartatix.ml.event.OnPostFileListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CertificationPostImgView extends LinearLayout {

    private ImgAdapter imgAdapter;
    private RecyclerView rcy_img;
    /**
     * Passed to the adapter and returned directly by getImgData; the null added in the constructor
     * is the add tile.
     */
    private List<String> imglist = new ArrayList<>();
    private CommonEvent event;
    private Context activity;

    public CertificationPostImgView(Context context){
       this(context,null);
    }


    public CertificationPostImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_certificationpostimg_view,this);
        // The null placeholder becomes the add tile, and postImgFile counts it, so three real
        // images give a size of 4.
        imglist.add(null);
        initView();
    }

    private void initView() {
        rcy_img = findViewById(R.id.rcy_img);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        rcy_img.setLayoutManager(gridLayoutManager);
        Button bt_certification_next =  findViewById(R.id.bt_certification_next);//上传封面
        bt_certification_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postImgFile();
            }
        });
    }

    /**
     * The adapter is built here rather than in the constructor, so both addImg methods are ignored
     * until this runs; onClickListener goes on the add tile.
     */
    public void setListener(Context activity,View.OnClickListener onClickListener, CommonEvent event){
        imgAdapter = new ImgAdapter(imglist,onClickListener);
        if(rcy_img !=null){
            rcy_img.setAdapter(imgAdapter);
        }
        this.event = event;
        this.activity = activity;
    }

    public List<String> getImgData() {
        return imglist;
    }

    //添加一组图片
    public void addImg(List<String> images){
        if(images == null || imgAdapter == null){
            return;
        }
        // Inserting at 0 keeps the null add tile at the end: adding [a, b] to [null] gives [a, b,
        // null].
        imglist.addAll(0,images);
        imgAdapter.notifyDataSetChanged();
    }

    //添加一张图片
    public void addImg(String image){
        // Null or empty paths are ignored, since an empty item would be drawn as a second add
        // tile.
        if(TextUtils.isEmpty(image) ||imgAdapter == null){
            return;
        }
        imglist.add(0, image);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list contents in place without adding a null add tile, then rebinds the adapter
     * created by setListener.
     */
    public void setNewData(List<String> images) {
        if(images == null){
            return;
        }
        this.imglist.clear();
        this.imglist.addAll(images);
        initView();
        imgAdapter.setNewData(imglist);
        rcy_img.setAdapter(imgAdapter);
    }

    public static class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private View.OnClickListener listener;

        public ImgAdapter(List<String> files, View.OnClickListener onClickListener) {
            super(R.layout.layout_img, files);
            this.listener = onClickListener;

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            View fl_add_img =  helper.getView(R.id.fl_add_img);
            View fl_show_img = helper.getView(R.id.fl_show_img);
            // Captured at bind time and reused by the delete click below.
            final int position = helper.getAdapterPosition();
            // A null or empty item is the add tile; any other item is a path or URL shown with a
            // delete button.
            if( TextUtils.isEmpty(item)) {
                fl_show_img.setVisibility(View.GONE);
                fl_add_img.setVisibility(View.VISIBLE);
                fl_add_img.setOnClickListener(listener);
            }else {
                fl_show_img.setVisibility(View.VISIBLE);
                fl_add_img.setVisibility(View.GONE);
                ImageView iv_show_img =  helper.getView(R.id.iv_show_img);
                GlideUtils.getInstance().loadImg(item,iv_show_img);

                helper.getView(R.id.iv_delete_img).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bound position can be out of date after another removal, so it is
                        // checked against the current size first.
                        if(position < getData().size()){
                            remove(position);
                        }
                    }
                });
            }
            // Hides the cell at index 3: with [a, b, c, null] the add tile sits there and
            // disappears, so at most three images can be added this way.
            helper.getView(R.id.fl_certification_parent).setVisibility(position == 3 ? View.GONE : View.VISIBLE);
        }
    }


    //保存阿里云的图片路径
    private List<String> imgUrlList = new ArrayList<>();
    private void postImgFile() {
        // Needs at least four entries, three images plus the add tile; [a, b, null] has size 3, so
        // a toast asks for three images.
        if(imglist == null || imglist.size() < 4 ){
            Toast.makeText(getContext(), "请上传3张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if(activity == null){
            return;
        }
        imgUrlList.clear();
        if(event != null){
            event.start();
        }
        // Each successful file adds its URL and signals event.successful; finish and failure both
        // pass the URLs gathered so far to event.end.
        OssUtils.getInstance().postImg(activity, imglist, "miliao/pic/",new OnPostFileListener() {
            @Override
            public  void onSuccess(String url) {
                imgUrlList.add(url);
                Logger.i("url :"+url);
                if(event != null){
                    event.successful();
                }
            }

            @Override
            public void onFinish() {
                if(event != null){
                    event.end(imgUrlList);
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(getContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
                if(event != null) {
                    event.end(imgUrlList);
                }
            }

        });

    }
}
