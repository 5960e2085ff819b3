/*
 * Lets the user write a text post and attach either images (up to nine) or one video, then uploads
 * the media and publishes the post. The isVideo flag passed to start() fixes the mode for the
 * whole screen. Tapping the add button or the grid's add tile asks for write permission, and once
 * it is granted the video picker or image chooser opens. onActivityResult puts the picked paths
 * into ImgAdapter's list, where an empty entry stands for the add tile. Publishing uploads the
 * media to OSS and then sends the remote URLs to the server; on success it posts an UpdateMessage
 * on EventBus and closes.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.common.PageManagerUtils;
import com.gartatix.ml.common.PostVideosUtils;
import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.event.UpdateMessage;
import com.gartatix.ml.event.publishVideoEvent;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.FileSizeUtil;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态
 */

public class PublishCommunityActivity extends WCBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.rcy_add_img)
    RecyclerView rcyAddImg;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    /**
     * Intent extra key for the mode flag; start() writes it and initData reads it back.
     */
    static final String ISVIDEO = "isVideo";
    private boolean isVideo;
    /**
     * Local path of the picked video, set in onActivityResult and read again for the size check,
     * the upload and the duration.
     */
    String videoUrl = "";
    /**
     * Local path of the JPEG thumbnail saved for the picked video; it is uploaded alongside the
     * video.
     */
    String picUrl = "";
    /**
     * Remote image URLs collected from the OSS upload callbacks; postImgList clears it before each
     * attempt so an earlier publish does not leak URLs into this one.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private ImgAdapter imgAdapter;

    /**
     * The flag decides for the whole screen whether the grid collects images or a single video.
     */
    public static void start(Activity activity, boolean isVideo) {
        Intent intent = new Intent(activity, PublishCommunityActivity.class);
        intent.putExtra(ISVIDEO, isVideo);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        isVideo = getBooleanValue(ISVIDEO);
        // The grid stays hidden until write permission is granted; until then only the large add
        // button is visible.
        rcyAddImg.setVisibility(View.GONE);
        ivAdd.setImageResource(isVideo ? R.mipmap.publish_video : R.mipmap.publish_img);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rcyAddImg.setLayoutManager(gridLayoutManager);
        // The list starts with one null entry, which ImgAdapter renders as the add tile.
        List<String> data = new ArrayList();
        data.add(null);
        // The add tile's click does the same as the iv_add button: ask for permission and open the
        // picker on success.
        imgAdapter = new ImgAdapter(isVideo, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestWritePermission(PublishCommunityActivity.this);
            }
        });
        rcyAddImg.setAdapter(imgAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_publish, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                PermissionUtils.requestWritePermission(this);
                break;
            case R.id.iv_back:
                hideSoftInputView(etInputContent);
                finish();
                break;
            case R.id.tv_publish:
                // Text is trimmed first, so a post of only spaces counts as empty and is refused
                // in both modes.
                String content = etInputContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showInfo("请输入内容");
                    return;
                }
                if (isVideo) {
                    postVideos(content);
                } else {
                    postImgList(content);
                }
                break;
        }
    }

    /**
     * Called through PermissionGen once write permission is granted. It swaps the large add button
     * for the grid. In image mode, with two images picked the list holds three entries, so the
     * chooser is asked for 9 - 2 = 7 more.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_WRITE)
    public void onRequestSucess() {
        rcyAddImg.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.GONE);
        if (isVideo) {
            PageManagerUtils.getInStance().toVideo(this);
        } else {
            if (imgAdapter != null) {
                // Up to nine images in all: the list also holds the add tile.
                ShowChangeImgDialogUtils.showChangeIconDialog(this, 9 - (imgAdapter.getData().size() - 1), 1);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to PermissionGen is what triggers onRequestSucess; without it a grant
        // would go unnoticed.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only RESULT_OK is handled. REQUEST_VIDEO brings a video URI; code 0 brings a "select_result"
     * list of image paths; code 1 reads the last photo path from default shared preferences under
     * the easyphotopicker key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PageManagerUtils.REQUEST_VIDEO) {
                Uri selectedVideoUri = data.getData();
                // Turns the content URI into a file path; the rest of the flow works on that path.
                videoUrl = GlideUtils.getInstance().getImageAbsolutePath(selectedVideoUri, this);
                // A MINI_KIND frame is saved as a JPEG whose name includes the current time in
                // milliseconds, so each pick writes a new file.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
                picUrl = Constant.TAKE_PICTURE_SAVE_PATH +
                        System.currentTimeMillis() + "my_video.jpeg";
                boolean result = GlideUtils.getInstance().saveBitmap(bitmap, picUrl);
                // When the save fails both paths are cleared, so postVideos later refuses the
                // publish.
                if (!result) {
                    showInfo("意外");
                    videoUrl = "";
                    picUrl = "";
                    return;
                }
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }
                // The list becomes [thumbnail, null]. Its size of 2 passes the size >= 2 check in
                // postVideos, and hideIndex 1 hides the trailing add tile, so only one video can
                // be attached.
                List<String> imgList = new ArrayList();
                imgList.add(picUrl);
                imgList.add(null);
                setNewData(imgList);
            } else if (requestCode == 0) {
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result == null || result.size() == 0) {
                    return;
                }
                // Picked images are compressed before being shown and uploaded; on error nothing
                // is added.
                LubanUtils.Instance().LoadListPath(result, new LubanUtils.OnListCompressListener() {
                    @Override
                    public void onSuccess(List<String> content) {
                        addImg(content);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            } else if (requestCode == 1) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                String lastPic = pref.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                if (!TextUtils.isEmpty(lastPic)) {
                    // The single camera photo is compressed the same way before being added.
                    LubanUtils.Instance().LoadPath(lastPic, new LubanUtils.OnFileCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            List<String> con = new ArrayList();
                            con.add(file.getPath());
                            addImg(con);
                        }
                    });
                }
            }
        }
    }

    /**
     * Inserting at index 0 keeps the add tile as the last entry. For example, [null] plus two
     * paths becomes [a, b, null].
     */
    public void addImg(List<String> content) {
        if (content != null && imgAdapter != null) {
            imgAdapter.addData(0, content);
            imgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the whole list; the video path uses this because a new pick replaces the old one
     * rather than adding to it.
     */
    public void setNewData(List<String> content) {
        if (content != null && imgAdapter != null) {
            imgAdapter.setNewData(content);
        }
    }

    /**
     * Needs a picked video path and at least two list entries (thumbnail plus tile). The file size
     * is measured in MB, so for example 52.3 is refused at the 50 limit. The thumbnail and video
     * are uploaded together; on success their remote URLs go on to getVideoFileInfo, and the
     * loading dialog closes on finish or failure.
     */
    private void postVideos(String content) {
        if (imgAdapter != null && imgAdapter.getData() != null) {
            if (!TextUtil.isNull(videoUrl) && imgAdapter.getData().size() >= 2) {
                double firstSize = FileSizeUtil.getFileOrFilesSize(videoUrl, FileSizeUtil.SIZETYPE_MB);
                if (firstSize > 50) {
                    showInfo("视频超过50M，请重新选择");
                    return;
                }
                showLoadingDialog("上传中");
                PostVideosUtils.getInstance(this).addOssVideo(this, picUrl, videoUrl, new publishVideoEvent() {
                    @Override
                    public void onSuccess(String videosUrl, String videoImgUrl) {
                        getVideoFileInfo(content, videosUrl, videoImgUrl);
                    }

                    @Override
                    public void onFinish() {
                        closeLoading();
                    }

                    @Override
                    public void onFailed() {
                        closeLoading();
                    }
                });
            } else {
                showInfo("请选择视频");
            }
        }
    }

    /**
     * Publishes in image mode: it uploads every picked image, then posts the text with the
     * collected URLs.
     */
    private void postImgList(String content) {
        if (imgAdapter == null || content == null || imgUrlList == null) {
            return;
        }
        imgUrlList.clear();
        // A copy, so the grid keeps its add tile when the upload or publish fails.
        List<String> data = new ArrayList<>(imgAdapter.getData());
        // A size below 2 means the list holds only the add tile, so no image was picked.
        if (data.size() < 2) {
            showInfo("请添加图片");
            return;
        }
        // Drops empty entries, that is the add tile, so only real paths reach the upload.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i))) {
                data.remove(i);
            }
        }
        showLoadingDialog("上传中");
        // Uploads go to the "miliao/pic/" folder. Each non-empty URL reported through onSuccess is
        // appended to imgUrlList, and onFinish publishes whatever was collected. onFailed only
        // closes the dialog, so nothing is posted.
        OssUtils.getInstance().postImg(this, data, "miliao/pic/", new OnPostFileListener() {
            @Override
            public void onSuccess(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                imgUrlList.add(url);
            }

            @Override
            public void onFinish() {
                closeLoading();
                addaddDynamic(content, imgUrlList, null);
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Posts the text with image URLs; from postImgList videosUrl is null. On success it shows a
     * message, tells listeners through UpdateMessage(true) and closes. On failure the screen stays
     * open so the user can try again.
     */
    public void addaddDynamic(String content, List<String> imgList, String videosUrl) {
        OkgoRequest.addDynamic(content, imgList, videosUrl, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isSuccess, int msgCode) {
                if (isSuccess) {
                    showInfo( "发布成功");
                    EventBus.getDefault().post(new UpdateMessage(true));
                    finish();
                }
            }
        });
    }

    /**
     * The guard stops the work when the screen is already closing after the upload. Otherwise the
     * uploaded thumbnail is loaded as a bitmap, and its width and height are sent as the video's
     * dimensions together with its duration.
     */
    private void getVideoFileInfo(String content, String videosUrl, String videoImgUrl) {
        if (isFinishing()) {
            return;
        }
        Glide.with(this).load(videoImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // The length is read from the picked file, not from the uploaded copy.
                String videoTime = String.valueOf(getVideoDuration(videoUrl));
                String videowidth = String.valueOf(bitmap.getWidth());
                String videoheight = String.valueOf(bitmap.getHeight());
                OkgoRequest.addVideoDynamic(content, videosUrl, videoImgUrl, videoTime, videowidth, videoheight, new ResultCodeCallback() {
                    @Override
                    public void resultCode(boolean isSuccess, int msgCode) {
                        if (isSuccess) {
                            showInfo( "发布成功");
                            EventBus.getDefault().post(new UpdateMessage(true));
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Prepares a MediaPlayer on the path and converts the millisecond duration to whole seconds by
     * integer division, for example 65432 ms becomes 65.
     */
    public int getVideoDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = mediaPlayer.getDuration();
        return duration / 1000;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves view, not only when back is pressed.
        hideSoftInputView(etInputContent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_publish_community;
    }

    /**
     * Grid adapter in which a non-empty item is a local image path, shown with a delete button,
     * and an empty item is the add tile. hideIndex is 1 in video mode and 9 in image mode. The row
     * at that position has its parent container hidden, which hides the add tile once one video or
     * nine images are present.
     */
    public static class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private View.OnClickListener listener;
        private int hideIndex;

        public ImgAdapter(boolean isVideo, List<String> data, View.OnClickListener listener) {
            super(R.layout.layout_img2, data);
            this.listener = listener;
            this.hideIndex = isVideo ? 1 : 9;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position is captured at bind time and used later by the delete click; the bounds
            // check stops a stale position from going past the end of a list that has since
            // shrunk.
            final int position = helper.getAdapterPosition();
            View fl_add_img = helper.getView(R.id.fl_add_img);
            View fl_show_img = helper.getView(R.id.fl_show_img);
            if (TextUtils.isEmpty(item)) {
                fl_show_img.setVisibility(View.GONE);
                fl_add_img.setVisibility(View.VISIBLE);
                fl_add_img.setOnClickListener(listener);
            } else {
                fl_show_img.setVisibility(View.VISIBLE);
                fl_add_img.setVisibility(View.GONE);
                ImageView iv_show_img = helper.getView(R.id.iv_show_img);
                GlideUtils.getInstance().loadImg(item, iv_show_img);
                helper.getView(R.id.iv_delete_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < getData().size()) {
                            remove(position);
                        }
                    }
                });
            }
            // For example, in image mode with nine images the add tile sits at position 9 and is
            // hidden, while with eight images it sits at position 8 and stays visible.
            boolean isHide = position == hideIndex;
            helper.getView(R.id.fl_certification_parent).setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

}
