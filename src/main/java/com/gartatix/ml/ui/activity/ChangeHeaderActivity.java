/*
 * Lets the user change their avatar, either to a preset icon from a server-supplied grid or, at
 * energy grade 6 or above, to a cropped photo from the gallery or camera. initView builds the grid
 * and the preview, and initData fills the shared list from the server and refreshes the adapter.
 * Tapping a preset goes straight to updateHeader. A custom image goes from the camera permission
 * through the picker dialog, onActivityResult, cropping, compression and the OSS upload into
 * updateHeader. After a successful change, url holds the new icon, so the grid moves its selection
 * mark and the avatar is also written to the NIM user profile.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.HeaderListBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.OssManager;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.pictureselect.PictureUtils;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.yalantis.ucrop.UCrop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ChangeHeaderActivity extends BaseActivity {


    /**
     * Makes the status bar transparent with dark icons, using the topbar view as its placeholder.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().statusBarView(R.id.topbar).
                statusBarDarkFont(true).init();
    }

    /**
     * Passes no extras; all state comes from the stored user info and the server.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeHeaderActivity.class));
    }


    /**
     * Written by ChangeHeaderActivity_ViewBinding, which is why these are package-private; unbind
     * sets them back to null.
     */
    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    ImageView layoutTopbarIvRight;
    TextView layoutTopbarTvRight;
    CircleImageView civHeader;
    TextView tvMsg;
    ImageView ivClock;
    TextView tvChange;
    LinearLayout llChange;
    RecyclerView rvHeader;

    /**
     * Created in initView, but also used by initData's success callback, so the list must not
     * arrive before initView has run.
     */
    private BaseQuickAdapter<HeaderListBean,BaseViewHolder> adapter;
    /**
     * The adapter's backing list; it is changed in place and never replaced, so the adapter keeps
     * seeing the same object.
     */
    private List<HeaderListBean> list = new ArrayList<>();
    /**
     * URL of the current avatar; starts from stored user info and is replaced after each
     * successful change, and each grid item is compared with it.
     */
    private String url;
    /**
     * Snapshot taken in initView; every grade check on this screen reads it.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        ApiManager.getHeaderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MySubscriber(new MySubscriber.MyCallback<String>() {
                            @Override
                            public void onBefore(Disposable d) {

                            }
                            @Override
                            public void onSuccess(String result) {
                                // Cleared and refilled rather than reassigned, because the adapter
                                // holds a reference to this exact list.
                                list.clear();
                                list.addAll(GsonUtil.GsonToList(result,HeaderListBean.class));
                                adapter.notifyDataSetChanged();
                            }
                            // Errors are ignored, so the grid keeps whatever it showed before,
                            // which is empty on first load.
                            @Override
                            public void onFailed(int error_code, String message) {
                            }
                            @Override
                            public void onAfter() {

                            }
                        })
                );

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("更改头像");
        url = UserUtils.getUserInfo().getIcon();
        
        // Four icons per row, with 30dp spacing converted to pixels for this screen's density.
        rvHeader.setLayoutManager(new GridLayoutManager(this,4));
        rvHeader.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(30,this),false));
        rvHeader.setAdapter(adapter = new BaseQuickAdapter<HeaderListBean, BaseViewHolder>(R.layout.item_rv_header,list) {
            @Override
            protected void convert(BaseViewHolder helper, HeaderListBean item) {
                GlideUtil.loadUserHeaderImage(item.getIconUrl(),helper.getConvertView().getContext(),(ImageView) helper.getView(R.id.civ_header));
                // Only an exact URL match gets the selected mark, e.g. after picking a preset url
                // equals that preset's URL, while an uploaded custom image matches no preset and
                // leaves every item unmarked.
                helper.setImageResource(R.id.iv_select, url.equals(item.getIconUrl())?R.mipmap.header_select:R.mipmap.header_noselect);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HeaderListBean item = (HeaderListBean) adapter.getData().get(position);
                // Flag 1 with the preset's own id and URL; no loading dialog is opened on this
                // path.
                updateHeader(1,item.getIconId(),item.getIconUrl());
            }
        });

        userInfoBean = UserUtils.getUserInfo();
        // Below grade 6 the preview shows the default image and a lock icon even if the user
        // already has a custom icon, e.g. grade 5 shows default_header with the "change" label
        // hidden.
        if(userInfoBean.getEnergyLevel().getEnergyGrade()>=6){
            GlideUtil.loadUserHeaderImage(userInfoBean.getIcon(),this,civHeader);
            tvMsg.setText("（你当前的头像）");
            ivClock.setVisibility(View.GONE);
            tvChange.setVisibility(View.VISIBLE);
        }else {
            civHeader.setImageResource(R.mipmap.default_header);
            tvMsg.setText("（6级解锁自定义头像功能）");
            ivClock.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_change_header;
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:  //返回
                finish();
                break;
            case R.id.ll_change: // 更改头像
                // The grade is checked again on click; at grade 6 or above the camera permission
                // is requested and the outcome arrives through the PermissionGen handlers below.
                if(userInfoBean.getEnergyLevel().getEnergyGrade()>=6){
                    PermissionUtils.requestCameraPermission(this);
                }else {
                    ToastUtils.showCenterToast(this,"6级才可以解锁自定义头像功能");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled pick, shot or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: //本地
                    // Gallery picks come back as a list of paths under "select_result" and are
                    // handed to PictureUtils.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    PictureUtils.choosePictureCallBack2(this, list);
                    break;
                case 1:  //相机
                    PictureUtils.onCameraCallback(this);
                    break;
                case UCrop.REQUEST_CROP:   // 裁剪图片
                    // The crop output path is compressed before upload.
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = resultUri.getPath();
                        // This dialog stays up through compression, upload and the server call,
                        // and is closed by compression onError, the upload's onFailed or
                        // updateHeader's onAfter.
                        showLoadingDialog("保存中");
                        LubanUtils.Instance().LoadPath(path, new LubanUtils.OnFileCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                uploadHeader(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(ChangeHeaderActivity.this, "头像设置失败，请重试");
                            }
                        });
                    }
                    break;
                case UCrop.RESULT_ERROR: //裁剪异常
                    ToastUtils.showToast(ChangeHeaderActivity.this, "头像设置失败，请重试");
                    break;
            }
        }
    }

    /**
     * Uploads the compressed file under the "miliao/pic/" prefix, and the remote path becomes the
     * new icon URL with flag 2 and id 0, since a custom image has no preset id.
     */
    public void uploadHeader(File file) {
        OssManager.getInstance().upload(ChangeHeaderActivity.this, "miliao/pic/", file.getAbsolutePath(), new OssManager.UploadListener() {
            @Override
            public void onSuccess(String filePath) {
                updateHeader(2,0,filePath);
            }

            @Override
            public void onFailed() {
                dismissLoadingDialog();
                showToast("上传失败，请重试");
            }

            // Ignored; success is acted on only in onSuccess.
            @Override
            public void onFinish(String filePath) {
            }
        });
    }

    /**
     * Flag 1 is used for presets and flag 2 for custom uploads; iconUrl is final so the callback
     * can store it.
     */
    private void updateHeader(int flag,int iconId, final String iconUrl) {
        ApiManager.changeHeader(flag,iconId,iconUrl, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                showToast("修改成功");
                Map<UserInfoFieldEnum, Object> fieldMap = new HashMap<>(1);
                fieldMap.put(UserInfoFieldEnum.AVATAR, iconUrl);
                // The NIM profile update gets a null callback, so its outcome is not reported on
                // this screen.
                NIMClient.getService(UserService.class).updateUserInfo(fieldMap).setCallback(null);
                // Below grade 6 the preview keeps the default image even after a successful
                // change.
                if(userInfoBean.getEnergyLevel().getEnergyGrade()>=6){
                    GlideUtil.loadUserHeaderImage(iconUrl,ChangeHeaderActivity.this,civHeader);
                }
                // url is updated before the refresh, so the grid redraws its selection mark
                // against the new icon.
                url = iconUrl;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int error_code, String message) {
                // On failure url stays unchanged and the server message is shown.
                showToast(message);
            }

            @Override
            public void onAfter() {
                // Runs after both success and failure, closing any dialog opened on the upload
                // path.
                dismissLoadingDialog();
            }

            @Override
            public void onBefore() {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen sends the result to the annotated method that matches the request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // Camera permission granted: opens the dialog for choosing where the new image comes from.
        ShowChangeImgDialogUtils.showChangeIconDialog(this, 1, 0);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        // Permission denied: shows a dialog explaining that the camera permission is needed.
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

}
