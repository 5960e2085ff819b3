/*
 * Handles the selfie step: an add area that becomes a preview once a photo path is given, and a
 * background upload of that photo whose URL the host reads. One camera listener serves both the
 * add area and the retake control. addImg shows the image and starts the upload together, so
 * getImgPath is set at once while getImgUrl waits for the upload result.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.event.OnPostFileListener;

public class CertificationSelfieView extends LinearLayout {

    private View fl_add_img;
    private View fl_show_img;
    private ImageView iv_show_img;
    private View ll_restart_camera;
    private Button bt_certification_complete;
    private String imgUrl;//图片在阿里云的地址

    private String imgPath;//图像本地地址

    public CertificationSelfieView(Context context) {
        this(context, null);
    }

    public CertificationSelfieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_certification_selfie_view,this);
        initView();
    }

    private void initView(){
        fl_add_img = findViewById(R.id.fl_add_img);
        fl_show_img = findViewById(R.id.fl_show_img);
        // Starts with the add area shown and the preview hidden.
        fl_add_img.setVisibility(View.VISIBLE);
        fl_show_img.setVisibility(View.GONE);
        iv_show_img = findViewById(R.id.iv_show_img);
        ll_restart_camera = findViewById(R.id.ll_restart_camera);
        bt_certification_complete = findViewById(R.id.bt_certification_complete);
    }

    /**
     * Null checks skip any control the layout lacks; the complete button gets its own listener,
     * separate from the camera one.
     */
    public void setonListener(OnClickListener onCameraListener, OnClickListener onClickListener){
        if(fl_add_img != null){
            fl_add_img.setOnClickListener(onCameraListener);
        }
        if(ll_restart_camera != null){
            ll_restart_camera.setOnClickListener(onCameraListener);
        }
        if(bt_certification_complete != null){
            bt_certification_complete.setOnClickListener(onClickListener);
        }

    }

    //显示自拍头像
    public void addImg(String imgPath) {
        // A later photo replaces the path and starts a new upload; until that upload's callback
        // runs, imgUrl still holds the earlier result.
        this.imgPath = imgPath;
        fl_add_img.setVisibility(View.GONE);
        fl_show_img.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().loadImg(imgPath,iv_show_img);
        pushImg(imgPath);

    }

    //保存图片到阿里云
    private void pushImg(String imgPath) {
        // Only imgUrl changes with the outcome; the finish callback does nothing.
        OssUtils.getInstance().pushFile(getContext(), imgPath, "miliao/audio/", new OnPostFileListener() {

            @Override
            public void onSuccess(String url) {
                imgUrl = url;
            }

            // A failed upload clears imgUrl, so an earlier upload's URL is never submitted for a
            // newer photo.
            @Override
            public void onFailed() {
                imgUrl = null;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Null until an upload succeeds, and again after a later upload fails.
     */
    public String getImgUrl() {
        return imgUrl;
    }
}
