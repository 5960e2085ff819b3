/*
 * Private photo library screen: it lists the user's private pictures in a three-column grid with
 * an "add" tile as the footer, and lets the user open, delete or add pictures. Work is split with
 * MyPrivatePicPresenter. initData asks it to load the pictures, initView takes the grid adapter
 * from it, and the activity implements the contract's view methods (showContent, showError and the
 * notify methods) that update the screen. Adding a picture goes from the camera permission request
 * to the image-choice dialog, then onActivityResult, then LubanUtils compression, and finally the
 * presenter. Deleting goes through a confirm dialog to the presenter.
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
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.contract.MyPrivatePicContract;
import com.gartatix.ml.presenter.MyPrivatePicPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.adapter.PrivatePicAdapter;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @ClassName MyPrivatePicActivity
 * @Description 私照库
 */
public class MyPrivatePicActivity extends MVPBaseActivity<MyPrivatePicContract.IView, MyPrivatePicPresenter> implements MyPrivatePicContract.IView {


    /**
     * Bound by MyPrivatePicActivity_ViewBinding and null until binding runs.
     */
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvLeft;
    TextView layoutTopbarTvTitle;
    TextView layoutTopbarTvRight;
    RecyclerView rvPics;
    LoadingEmptyLayout emptyLayout;

    /**
     * Created lazily by getPresenter, so every caller in this class gets the same instance.
     */
    private MyPrivatePicPresenter myPrivatePicPresenter;
    /**
     * Obtained from the presenter in initView; the notify methods below act on this adapter
     * directly.
     */
    private PrivatePicAdapter privatePicAdapter;
    /**
     * Wraps privatePicAdapter so the add tile can follow the pictures; this wrapper is what the
     * RecyclerView actually shows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHFAdapter;
    private View mFootView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyPrivatePicActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MyPrivatePicPresenter getPresenter() {
        // Whichever of initView or initData calls this first creates the presenter, and later
        // calls reuse it.
        if (myPrivatePicPresenter == null) {
            myPrivatePicPresenter = new MyPrivatePicPresenter(this);
        }
        return myPrivatePicPresenter;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_private_pic;
    }

    @Override
    public void initData() {
        // The loading state stays on screen until showContent or showError replaces it.
        emptyLayout.showLoading();
        getPresenter().getPrivatePic();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("私照库");
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        // The spacing is 14 dp converted to pixels for the current screen density.
        rvPics.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(14.0F, this), false));
        privatePicAdapter = getPresenter().initAdapter();

        mHFAdapter = new HeaderAndFooterRecyclerViewAdapter(privatePicAdapter);
        // footer item that opens the picture picker
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_rv_privatepic_add, null);
        View add = mFootView.findViewById(R.id.rl_add);
        // Tapping the tile only requests the camera permission; the picker opens later from
        // onRequestSucess, once PermissionGen reports the permission as granted.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestCameraPermission(MyPrivatePicActivity.this);
            }
        });
        mHFAdapter.addFooterView(mFootView);
        // Setting the wrapper rather than privatePicAdapter is what makes the add tile appear
        // after the last picture.
        rvPics.setAdapter(mHFAdapter);
        privatePicAdapter.setPicDeleteListener(new PrivatePicAdapter.PicDeleteListener() {

            @Override
            public void onDelete(final int id, final int pos) {
                Log.e("" + pos);
                // Nothing is deleted until the user confirms; the negative button only closes the
                // dialog. The id and pos values reach the presenter unchanged.
                new MyConfirmDialog(MyPrivatePicActivity.this)
                        .builder()
                        .setTitle("确定删除该照片？")
                        .setNegative("取消", null)
                        .setPositive("确定删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog("删除中");
                                getPresenter().deletePic(id, pos);
                            }
                        })
                        .show();
            }

            @Override
            public void onOpen(String url) {
                // The viewer takes a list and a start index, so a single URL is wrapped in a
                // one-item list and shown from index 0; the cast holds because the list is created
                // as an ArrayList.
                List<String> list = new ArrayList<>();
                list.add(url);
                ImageViewerActivity.start(MyPrivatePicActivity.this, (ArrayList<String>) list, 0);
            }
        });
    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so no loading dialog appears for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // pictures chosen from the gallery
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result != null && result.size() > 0) {
                        showLoadingDialog("保存中");
                        // Every chosen picture is compressed first, and the presenter receives the
                        // compressed paths instead of the original ones.
                        LubanUtils.Instance().LoadListPath(result, new LubanUtils.OnListCompressListener() {
                            @Override
                            public void onSuccess(List<String> fileList) {
                                getPresenter().updatePics(fileList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the dialog is closed here; on success this code
                                // leaves it open after handing the files to the presenter.
                                dismissLoadingDialog();
                                showToast("保存失败");
                            }
                        });
                    }
                }
                break;
                case 1: {
                    // photo taken with the camera
                    String photoPath = PreferenceManager.getDefaultSharedPreferences(MyPrivatePicActivity.this)
                            .getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    showLoadingDialog("保存中");
                    LubanUtils.Instance().LoadPath(photoPath, new LubanUtils.OnFileCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // Only the path of the compressed file is passed on.
                            getPresenter().updatePic(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToast("保存失败");
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls whichever method below is annotated with
        // the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs through PermissionGen when the camera permission is granted, and opens the image-choice
     * dialog.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        ShowChangeImgDialogUtils.showChangeIconDialog(this, 9, 1);
    }

    /**
     * When the camera permission is denied, PermissionUtils' dialog for that request code is shown
     * instead of the picker.
     */
    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    /**
     * These act on privatePicAdapter rather than mHFAdapter, so positions are counted within the
     * picture list alone.
     */
    @Override
    public void notifyDataSetChange() {
        privatePicAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemoved(int pos) {
        privatePicAdapter.notifyItemRemoved(pos);
    }

    @Override
    public void notifyItemAdd(int pos) {
        privatePicAdapter.notifyItemInserted(pos);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        privatePicAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }
}
