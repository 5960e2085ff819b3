/*
 * Runs a four-step verification flow of an introduction, a page of ID photos, a voice recording
 * and a selfie, shown one at a time and tracked by perIndex. setNowProgress switches the visible
 * page and the progress indicator. The back icon and back key step back one page, and from the
 * first page they finish the activity. Gallery picks and camera shots return through
 * onActivityResult, are compressed with LubanUtils and routed by the isSelfie flag to the photo
 * page or the selfie page. complete checks the selfie and then posts the uploaded photo URLs, the
 * voice URL and the selfie URL together.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.event.CommonEvent;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.util.pictureselect.PictureUtils;
import com.gartatix.ml.view.certification.CertificationIntroductionView;
import com.gartatix.ml.view.certification.CertificationPostImgView;
import com.gartatix.ml.view.certification.CertificationProgressView;
import com.gartatix.ml.view.certification.CertificationRecordView;
import com.gartatix.ml.view.certification.CertificationSelfieView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

public class CertificationActivity extends WCBaseActivity {


    CertificationProgressView progress;
    FrameLayout flCertification;
    CertificationIntroductionView viewIntroduction;
    CertificationPostImgView viewPostImg;
    CertificationRecordView viewRecord;
    CertificationSelfieView viewSelfie;
    /**
     * Set just before each photo or camera action; onActivityResult reads it to decide which page
     * receives a camera photo.
     */
    boolean isSelfie = false;//是否是自拍照


    @Override
    public int getlayout() {
        return R.layout.activity_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public static void start(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, CertificationActivity.class));
    }

    /**
     * Step pages in order; a page's index is the position passed to setNowProgress and to the
     * progress indicator.
     */
    private List<View> viewList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    /**
     * Replaced, not appended to, by each upload result; complete sends whatever list was stored
     * last.
     */
    private List<String> imgUrlList = new ArrayList<>();//上传后图片地址的集合

    /**
     * Index of the shown step; it stays -1 until setNowProgress(0) runs in initData.
     */
    private int perIndex = -1;

    @Override
    public void initData() {
        // Top padding equal to the status bar height keeps the content below the bar, which is
        // coloured just after.
        flCertification.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        ImmersionBar.with(this)
                .statusBarColor(R.color.red4)
                .init();

        // Must run before setNowProgress(0), which loops over viewList to set visibility.
        initViewList();

        //起始进度
        setNowProgress(0);

        //开始认证
        viewIntroduction.setonCertificationStart(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNowProgress(1);
            }
        });

        viewPostImg.setListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelfie = false;
                // The gallery picker opens only later, from the permission success callback
                // onRequestSucess.
                PermissionUtils.requestCameraPermission(CertificationActivity.this);//权限
            }
        }, new CommonEvent() {
            @Override
            public void start() {
                imgList.clear();
                // Copies the page's images when the upload starts; end() passes this same list
                // back to the page so its indicator matches what was uploaded.
                imgList.addAll(viewPostImg.getImgData());//准备上传图片的集合
                showLoading();
            }

            @Override
            public void end(List<String> result) {
                imgUrlList = result;
                closeLoading();
                viewPostImg.setNewData(imgList);//上传图片后指示器对应
            }

            @Override
            public void successful() {
                closeLoading();
                setNowProgress(2);
            }
        });

        viewRecord.setOnListene(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks: a recording must exist, and its upload must already have produced a
                // URL before the selfie step opens.
                if (TextUtils.isEmpty(viewRecord.getVoicefilePath())) {
                    showInfo("请录制语音");
                    return;
                }
                if (TextUtils.isEmpty(viewRecord.getVoiceUrl())) {
                    showInfo("请等待上传语音");
                    return;
                }
                setNowProgress(3);
            }
        });


        viewSelfie.setonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelfie = true;
                // Opens the camera directly when it is usable; otherwise it shows the permission
                // dialog for the camera code.
                if (PermissionUtils.isCameraCanUse()) {
                    PictureUtils.showCameraAction(CertificationActivity.this);
                } else {
                    PermissionUtils.needPermissonDialog(CertificationActivity.this, PermissionUtils.CODE_CAMERA);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });
    }


    public void onViewClicked() {
        onBack();
    }

    private void onBack() {
        // On the first step, or before any step is shown, back closes the activity; otherwise it
        // moves to the previous step, for example from the voice step 2 to the photo step 1.
        if (perIndex == -1 || perIndex == 0) {
            finish();
        } else {
            setNowProgress(perIndex - 1);
        }
    }

    private void initViewList() {
        viewList.add(viewIntroduction);
        viewList.add(viewPostImg);
        viewList.add(viewRecord);
        viewList.add(viewSelfie);
    }

    public void setNowProgress(int position) {

        // Skips all work when the requested step is already shown.
        if (perIndex == position) return;
        //对应View显示
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (position == i) {
                view.setVisibility(View.VISIBLE);
            } else {
                // Only visible pages are changed, so pages already GONE or INVISIBLE keep their
                // state; a position outside 0 to 3 hides every shown page.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        }


        //对应指示器
        progress.select(position);
        perIndex = position;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to PermissionGen, which calls the method annotated with @PermissionSuccess when
        // the request code is granted.
        kr.co.namee.permissiongen.PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The photo page holds at most four images, so the picker limit is what remains: with one
     * image already added, up to three can be picked.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        //权限，选择照片
        toPhoto(4 - viewPostImg.getImgData().size(), 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //选择结果
            if (requestCode == 0) {
                // Request code 0 comes from toPhoto's gallery picker. The picked paths are
                // compressed as a batch before being added to the photo page, and on a compression
                // error the page stays unchanged.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                LubanUtils.Instance().LoadListPath(images, new LubanUtils.OnListCompressListener() {
                    @Override
                    public void onSuccess(List<String> list) {
                        if (viewPostImg != null) {
                            viewPostImg.addImg(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            } else if (requestCode == 1) {
                //拍照
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The camera photo's path is not read from the intent; it is the last photo path
                // stored in the default shared preferences under a fixed key, and nothing happens
                // if none is stored.
                String path = prefs.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                if (!TextUtils.isEmpty(path)) {
                    LubanUtils.Instance().LoadPath(path, new LubanUtils.OnFileCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            String path = file.getPath();
                           // The selfie flag chooses the page that receives the compressed photo;
                           // the photo-page branch also checks that the view still exists.
                           if (isSelfie){
                               viewSelfie.addImg(path);
                           }else{
                               if (viewPostImg != null) {
                                   viewPostImg.addImg(path);
                               }
                           }
                        }
                    });
                }
            }
        }
    }


    /**
     * 完成认证
     */
    private void complete() {
        // A selfie must be chosen and its upload finished, so that its URL is set, before anything
        // is submitted.
        if (TextUtils.isEmpty(viewSelfie.getImgPath())) {
            showInfo("请上传自拍照");
            return;
        }
        //自拍照上传了么
        String imgUrl = viewSelfie.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            showInfo("请等待自拍照上传");
            return;
        }
        //语音
        String audioUrl = viewRecord.getVoiceUrl();

        // Sends the photo URLs from the last upload, the voice URL, the value from getAudioUrlTime
        // and the selfie URL. The activity closes only when the callback reports success.
        OkgoRequest.postCertification(imgUrlList, audioUrl, viewRecord.getAudioUrlTime(), imgUrl, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean success, int code) {
                if (success) {
                    showInfo("上传认证完成");
                    finish();
                }
            }

        });
    }

    private void toPhoto(int count, int mode) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // The gallery is shown without a camera entry; camera shots go through the separate camera
        // path instead.
        intent.putExtra("show_camera", false);//选择照片中去除拍照选择
        intent.putExtra("max_select_count", count);
        intent.putExtra("select_count_mode", mode);
        // Request code 0 marks these gallery results in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        onBack();
        // Evaluated after onBack has changed perIndex, so stepping back from step 1 to 0 returns
        // true, while stepping back from step 2 to 1 returns false.
        return perIndex == -1 || perIndex == 0;
    }
}
