/*
 * Screen where the user collects local pictures, sets a type flag with a slider and uploads them.
 * The footer cell of a three-column grid asks for camera permission, and once it is granted a
 * picker dialog opens. Its result comes back through onActivityResult, which hands the paths to
 * the presenter. The presenter owns the picture list and type, and calls back through the notify
 * methods and setFooterShow to keep the grid in step. Submitting compresses the list with
 * LubanUtils and passes the compressed paths to the presenter for upload; on success the screen
 * posts PicListRefreshEvent and closes.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.common.PageManagerUtils;
import com.gartatix.ml.contract.UploadPicContract;
import com.gartatix.ml.event.PicListRefreshEvent;
import com.gartatix.ml.presenter.UploadPicPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 私照上传/修改
 */

public class UploadPicActivity extends MVPBaseActivity<UploadPicContract.IView,
        UploadPicPresenter> implements UploadPicContract.IView, UploadPicPresenter.PicDeleteListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.layout_topbar_rl)
    RelativeLayout layoutTopbarRl;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;
    @BindView(R.id.iv_slider)
    ImageView ivSlider;

    /**
     * Inner grid adapter built by the presenter. The notify methods call it directly, so their
     * positions are indices into the presenter's picture list.
     */
    private CommonAdapter<String> privatePicAdapter;
    /**
     * Wraps the inner adapter so the add cell can sit after the pictures as a footer.
     */
    private HeaderAndFooterRecyclerViewAdapter mHFAdapter;
    private View mFootView;
    /**
     * Tracks whether mFootView is attached to mHFAdapter. It starts true because initView attaches
     * the footer straight away, and setFooterShow relies on it so it never adds or removes the
     * footer twice.
     */
    private boolean hasFootView = true;
    private UploadPicPresenter uploadPicPresenter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UploadPicActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected UploadPicPresenter getPresenter() {
        // Created lazily and cached, so every caller shares one presenter and with it one picture
        // list and one picture type.
        if (uploadPicPresenter == null) {
            uploadPicPresenter = new UploadPicPresenter(this, this);
        }
        return uploadPicPresenter;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_upload_pic;
    }

    @Override
    public void initData() {
        UserInfoBean bean = UserUtils.getUserInfo();
        // Only when user info exists and getIsHost() is not 1 is the type set to 1 and the slider
        // drawn closed. Otherwise the slider keeps its layout image and the presenter keeps its
        // own type.
        if (bean != null && bean.getIsHost() != 1) {
            getPresenter().setPicType(1);
            ivSlider.setImageResource(R.mipmap.slidebtn_close);
        }
    }

    @Override
    public void initView() {
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        privatePicAdapter = getPresenter().initAdapter();
        mHFAdapter = new HeaderAndFooterRecyclerViewAdapter(privatePicAdapter);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_rv_privatepic_add, null);
        // Tapping the add cell only requests camera permission; the picker opens later in
        // onRequestSucess, once PermissionGen reports the grant.
        mFootView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestCameraPermission(UploadPicActivity.this);
            }
        });
        mHFAdapter.addFooterView(mFootView);
        rvPics.setAdapter(mHFAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request code 0 returns a list of paths under select_result; a missing or
                    // empty list adds nothing.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    if (path != null && path.size() > 0) {
                        getPresenter().addPics(path);
                    }
                    break;
                case 1: {
                    // Request code 1 reads a single path from default shared preferences.
                    // getString yields null when the key is absent, and that value goes to addPic
                    // unchanged.
                    String filepath = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    getPresenter().addPic(filepath);
                }
                break;
            }
        }
    }

    private void compress() {
        // When the list is null or empty nothing is compressed, and the user is asked to add
        // pictures instead.
        if (getPresenter().getPicList() != null && getPresenter().getPicList().size() > 0) {
            showLoadingDialog("上传中");
            // The whole list is compressed. On success the compressed paths, not the originals, go
            // to uploadPics. On error the loading dialog is closed here and a save-failed toast is
            // shown.
            LubanUtils.Instance().LoadListPath(getPresenter().getPicList(), new LubanUtils.OnListCompressListener() {
                @Override
                public void onSuccess(List<String> pathList) {
                    getPresenter().uploadPics(pathList);
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    showToast("保存失败");
                }
            });
        } else {
            showToast("请添加图片");
        }
    }

    /**
     * 权限获取
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen matches the request code and calls the method annotated with
        // @PermissionSuccess or @PermissionFail for it.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // Passes 9 minus the current count to the picker dialog; with 4 pictures already in the
        // list, it gets 5.
        ShowChangeImgDialogUtils.showChangeIconDialog(this, 9 - getPresenter().getPicList().size(),1);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    @Override
    public void notifyDataSetChange() {
        privatePicAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemoved(int position) {
        privatePicAdapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemAdd(int position) {
        privatePicAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        privatePicAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setFooterShow(boolean isShow) {
        // Each branch flips hasFootView only when it actually changes the adapter, so repeated
        // calls with the same value do nothing.
        if (isShow) {
            if (!hasFootView) {
                mHFAdapter.addFooterView(mFootView);
                hasFootView = !hasFootView;
            }
        } else {
            if (hasFootView) {
                mHFAdapter.removeFooterView(mFootView);
                hasFootView = !hasFootView;
            }
        }
    }

    /**
     * 上传成功后通知列表刷新并关闭页面
     */
    @Override
    public void upLoadSuccess() {
        EventBus.getDefault().post(new PicListRefreshEvent());
        finish();
    }

    /**
     * Left empty: this screen has no loading, empty or error layout to switch.
     */
    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.iv_close, R.id.tv_close, R.id.tv_submit, R.id.iv_slider})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_close:
                finish();
                break;
            // Submit only starts compression; the upload follows from the success callback inside
            // compress.
            case R.id.tv_submit:
                compress();
                break;
            case R.id.iv_slider: {
                UserInfoBean bean = UserUtils.getUserInfo();
                // The toggle is allowed when user info is missing or getIsHost() is 1. It flips
                // the presenter type between 1 and 2 and swaps the slider image to match.
                if (bean == null || bean.getIsHost() == 1) {
                    if (getPresenter().getPicType() == 1) {
                        ivSlider.setImageResource(R.mipmap.slidebtn_open);
                        getPresenter().setPicType(2);
                    } else {
                        ivSlider.setImageResource(R.mipmap.slidebtn_close);
                        getPresenter().setPicType(1);
                    }
                } else {
                    // Any other user gets a confirm dialog whose positive button opens
                    // certification, and the type stays as it is.
                    new MyConfirmDialog(this).builder().setMsg("认证过后才能进行私密设置")
                            .setNegative("取消", null).setPositive("去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageManagerUtils.getInStance().toCertification(UploadPicActivity.this);
                        }
                    }).show();
                }
            }
            break;
        }
    }

    @Override
    public void onDelete(final int pos) {
        // pos is captured final because deletion waits for the dialog's positive button;
        // cancelling leaves the list untouched.
        new MyConfirmDialog(this).builder().setTitle("确定删除该照片？")
                .setNegative("取消", null)
                .setPositive("确定删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().deletePic(pos);
                    }
                })
                .show();
    }

    @Override
    public void onOpen(String url) {
        // The viewer takes a list, so the single URL is wrapped in one and shown at index 0.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ImageViewerActivity.start(this, urls, 0);
    }
}
