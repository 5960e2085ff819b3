/*
 * Lets the user pick a local video, saves a JPEG cover made from its thumbnail, and uploads both
 * with an optional description. Tapping the cover asks for write permission; on grant the video
 * picker opens and its result arrives in onActivityResult. Uploading sends the two files through
 * PostVideosUtils, then registers the returned URLs with the server via addVideo, then posts
 * VideoRefreshEvent and closes.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.PageManagerUtils;
import com.gartatix.ml.common.PostVideosUtils;
import com.gartatix.ml.event.VideoRefreshEvent;
import com.gartatix.ml.event.publishVideoEvent;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.FileSizeUtil;
import com.gartatix.ml.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 上传视频到我的视频墙：选一个视频（≤50M），生成封面，可写说明，上传后通知视频列表刷新。
 */
public class PostVideosActivity extends WCBaseActivity {
    /**
     * Both paths stay empty until a pick yields a saved cover and are always set together, so a
     * non-empty videoPath implies a cover file.
     */
    private String videoPath = "";
    private String coverPath = "";
    private ImageView ivCover;
    private EditText etDesc;

    public static void start(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, PostVideosActivity.class));
    }

    @Override
    public int getlayout() {
        return R.layout.activity_post_videos;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("上传视频");
        TextView tvRight = findViewById(R.id.layout_topbar_tv_right);
        tvRight.setText("上传");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> upload());
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(v -> finish());
        ivCover = findViewById(R.id.iv_video_cover);
        etDesc = findViewById(R.id.et_video_desc);
        // Picking starts with the permission request; the picker opens only from onRequestSucess.
        ivCover.setOnClickListener(v -> PermissionUtils.requestWritePermission(this));
    }

    /**
     * PermissionGen calls this when the write permission is granted; it opens the video picker.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_WRITE)
    public void onRequestSucess() {
        PageManagerUtils.getInStance().toVideo(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionGen so it can dispatch to the annotated success method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and empty results.
        if (resultCode != RESULT_OK || requestCode != PageManagerUtils.REQUEST_VIDEO || data == null) return;
        String path = GlideUtils.getInstance().getImageAbsolutePath(data.getData(), this);
        if (TextUtils.isEmpty(path)) return;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // The current time in milliseconds gives each cover a distinct file name, so a new pick
        // doesn't overwrite the previous cover.
        String cover = Constant.TAKE_PICTURE_SAVE_PATH + System.currentTimeMillis() + "my_video.jpeg";
        // A missing thumbnail or failed save leaves the previous selection unchanged.
        if (bitmap == null || !GlideUtils.getInstance().saveBitmap(bitmap, cover)) {
            showInfo("无法读取该视频");
            return;
        }
        videoPath = path;
        coverPath = cover;
        ivCover.setImageBitmap(bitmap);
        findViewById(R.id.iv_player).setVisibility(View.VISIBLE);
    }

    private void upload() {
        if (TextUtils.isEmpty(videoPath)) {
            showInfo("请选择视频");
            return;
        }
        // Files measuring over 50 in FileSizeUtil.SIZETYPE_MB units are refused before any upload
        // starts.
        if (FileSizeUtil.getFileOrFilesSize(videoPath, FileSizeUtil.SIZETYPE_MB) > 50) {
            showInfo("视频超过50M，请重新选择");
            return;
        }
        // Read before the asynchronous upload so later edits don't change what is saved.
        final String desc = etDesc.getText().toString().trim();
        showLoadingDialog("上传中");
        // The dialog stays open through both steps; it closes on upload failure or in saveVideo's
        // onAfter.
        PostVideosUtils.getInstance(this).addOssVideo(this, coverPath, videoPath, new publishVideoEvent() {
            @Override
            public void onSuccess(String videosUrl, String videoImgUrl) {
                saveVideo(videosUrl, videoImgUrl, desc);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed() {
                // Only failure closes the dialog here; success hands it on to saveVideo.
                dismissLoadingDialog();
                showInfo("上传失败");
            }
        });
    }

    private void saveVideo(String videoUrl, String coverUrl, String desc) {
        ApiManager.addVideo(videoUrl, coverUrl, desc, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                showInfo("上传成功");
                // Tells subscribers of VideoRefreshEvent to reload their video lists.
                EventBus.getDefault().post(new VideoRefreshEvent());
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showInfo(msg);
            }

            @Override
            public void onAfter() {
                dismissLoadingDialog();
            }
        });
    }
}
