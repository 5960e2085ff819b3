/*
 * Shows the user's cover pictures in a three-column grid and lets them add, view full size or
 * delete them, with the presenter holding the picture list and doing loading, uploading and
 * deleting. The presenter builds the grid adapter and then drives the screen through the view
 * callbacks here (loading, error, empty, content, item notifications, footer visibility), while
 * item taps come back through onOpen and onDelete. Adding runs in a fixed order: the footer "add"
 * tile asks for camera permission, success opens the picker dialog, onActivityResult collects the
 * chosen or captured paths, Luban compresses them, and the presenter uploads the compressed files.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.contract.MyCoverContract;
import com.gartatix.ml.presenter.MyCoverPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Acts as both the MVP view and the presenter's picture listener, so one presenter instance talks
 * to this activity through two interfaces.
 */
public class MyCoverActivity extends MVPBaseActivity<MyCoverContract.IView, MyCoverPresenter> implements MyCoverContract.IView, MyCoverPresenter.PicListener {

    /**
     * The view fields below are package-visible and filled by MyCoverActivity_ViewBinding, so they
     * are null before binding and after unbind.
     */
    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    ImageView layoutTopbarIvRight;
    TextView layoutTopbarTvRight;
    RecyclerView rv;
    LoadingEmptyLayout emptyLayout;

    private CommonAdapter<MyCoverBean> picAdapter;
    private MyCoverPresenter myCoverPresenter;
    private HeaderAndFooterRecyclerViewAdapter mHFAdapter;
    private View mFootView;

    /**
     * Starts true because initView adds the footer straight away; setFooterShow relies on it
     * matching whether the footer is currently attached.
     */
    private boolean hasFootView = true;

    /**
     * Launches this screen with a plain intent and no extras; the screen loads its own data.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MyCoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent and uses the topbar view as its spacer, with dark icons
        // so they stay readable on a light bar.
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected MyCoverPresenter getPresenter() {
        // Created lazily and cached, so every getPresenter() call within this activity returns the
        // same presenter; `this` is passed as both view and PicListener.
        if (myCoverPresenter == null) {
            myCoverPresenter = new MyCoverPresenter(this, this);
        }
        return myCoverPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Shows the loading state first; the presenter later switches to content, empty or error
        // through the callbacks below. The false argument differs from the retry in showError,
        // which passes true.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("我的封面");
        // Three columns per row; the add tile is a footer, so it appears after the last picture.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter comes from the presenter, which owns the backing list; this activity only
        // wraps and notifies it.
        picAdapter = getPresenter().initAdapter();
        // Wraps the picture adapter so a footer can be attached without the picture adapter
        // knowing about it.
        mHFAdapter = new HeaderAndFooterRecyclerViewAdapter(picAdapter);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_rv_cover_add, null);
        mFootView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for permission here; the picker opens from onRequestSucess once
                // PermissionGen reports the grant.
                PermissionUtils.requestCameraPermission(MyCoverActivity.this);
            }
        });
        mHFAdapter.addFooterView(mFootView);
        rv.setAdapter(mHFAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no toast or dialog appears.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 returns a list of gallery paths under "select_result"; an empty
                // or missing list does nothing.
                case 0:
                    // images picked from the gallery
                    ArrayList<String> pathResult = data.getStringArrayListExtra("select_result");
                    if (pathResult != null && pathResult.size() > 0)
                        compress(pathResult);
                    break;
                // Request code 1 does not carry the photo in the intent; the camera path is read
                // from the default shared preferences under the picker's key and wrapped in a
                // one-item list.
                case 1:
                    // photo taken with the camera, path kept by the photo picker
                    SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(MyCoverActivity.this);
                    String path = sharePref.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    List<String> selectListImg = new ArrayList<>();
                    selectListImg.add(path);
                    compress(selectListImg);
                    break;
            }
        }
    }

    private void compress(List<String> selectListImg) {
        // A null or empty list shows a toast and stops before any dialog appears.
        if (selectListImg == null || selectListImg.size() <= 0) {
            showToast("请选择图片");
            return;
        }
        showLoadingDialog("保存中");
        // Compression runs through LubanUtils with a callback; on success the compressed paths go
        // straight to the presenter, and on error the dialog is closed here and a failure toast is
        // shown.
        LubanUtils.Instance().LoadListPath(selectListImg, new LubanUtils.OnListCompressListener() {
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
    }

    @Override
    public void showError() {
        // The retry tap shows loading again and reloads with true, unlike the first load in
        // initData.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getPresenter().loadData(true);
            }
        });
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    /**
     * These notify methods signal the wrapped picture adapter, using positions within the picture
     * list.
     */
    @Override
    public void notifyDataSetChange() {
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemoved(int position) {
        picAdapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemAdd(int position) {
        picAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        picAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setFooterShow(boolean show) {
        // Adds or removes the footer only when the state actually changes, using hasFootView so
        // the same footer view is never added twice or removed when absent.
        if (show) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose request code matches.
        PermissionGen.onRequestPermissionsResult(MyCoverActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // Limits the selection to the free slots out of five: with 2 pictures already in the
        // presenter's list, up to 3 more can be chosen.
        ShowChangeImgDialogUtils.showChangeIconDialog(MyCoverActivity.this, 5 - getPresenter().getPicList().size(), 1);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        // On denial, shows the dialog that explains the camera permission is needed.
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    /**
     * Bound by MyCoverActivity_ViewBinding to the left top-bar icon, so that icon closes the
     * screen.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_cover;
    }

    @Override
    public void onDelete(final int pos) {
        // Deletion waits for confirmation: the negative button only closes the dialog, and the
        // positive button asks the presenter to delete the item at pos.
        new MyConfirmDialog(this)
                .builder()
                .setTitle("确定删除该封面？")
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
    public void onOpen(String img) {
        // The image viewer takes a list and a start index, so the single image is wrapped in a
        // one-item list and opened at index 0.
        ArrayList<String> url = new ArrayList<>();
        url.add(img);
        ImageViewerActivity.start(this, url, 0);
    }

}
