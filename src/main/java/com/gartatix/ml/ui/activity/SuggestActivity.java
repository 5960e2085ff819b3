/*
 * Collects a feedback text and a contact number, plus pictures shown in a grid, and submits them
 * after a code is entered in a dialog. The view holds no picture list itself. SuggestPresenter
 * supplies the adapter and changes its data, then calls back through the notify methods and
 * setFooterShow so the grid refreshes and the add tile shows or hides. Pictures arrive through
 * onActivityResult after the camera permission is granted. A picture is removed when an
 * EditInfoAddPicsEvent arrives. The view fields are filled by SuggestActivity_ViewBinding and are
 * null again after it unbinds.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.SuggestContract;
import com.gartatix.ml.event.EditInfoAddPicsEvent;
import com.gartatix.ml.presenter.SuggestPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.dialog.CodeDialog;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuggestActivity extends MVPBaseActivity<SuggestContract.IView, SuggestPresenter>
        implements SuggestContract.IView {


    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    EditText etSuggest;
    EditText etPhone;
    RecyclerView rvPic;
    TextView tvSubmit;


    /**
     * Tracks whether mFootView is attached to the wrapper adapter. It starts true because initView
     * adds the footer, and setFooterShow flips it only when the state really changes.
     */
    private boolean hasFootView = true; //是否有添加按钮

    private CommonAdapter<String> picsAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHFAdapter;

    private View mFootView; // 底部添加按钮

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,SuggestActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initData() {
    }

    private SuggestPresenter suggestPresenter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    public void initView() {

        layoutTopbarTvTitle.setText("意见反馈");
        // Four columns. The decoration gets the same column count so its spacing of 8 lines up
        // with the grid.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.addItemDecoration(new GridSpacingItemDecoration(4, 8, false));
        // getPresenter creates the presenter on its first call. The adapter therefore comes from
        // the same instance that later adds and removes pictures.
        picsAdapter = getPresenter().initAdapter();
        // The picture adapter is wrapped so the add tile can sit as a footer after the last
        // picture.
        mHFAdapter = new HeaderAndFooterRecyclerViewAdapter(picsAdapter);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_rv_picswall_add, null);
        mFootView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a picture first goes through the camera permission request. The answer
                // comes back through onRequestPermissionsResult to onRequestSucess or
                // onRequestFail.
                PermissionUtils.requestCameraPermission(SuggestActivity.this);
            }
        });

        mHFAdapter.addFooterView(mFootView);
        rvPic.setAdapter(mHFAdapter);
    }


    @Override
    public void notifyDataSetChanged() {
        // These calls go to the inner picture adapter, so positions are indexes into the picture
        // list, not positions in the wrapper.
        picsAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemInserted(int position) {
        picsAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int num) {
        picsAdapter.notifyItemRangeInserted(positionStart, num);
    }

    @Override
    public void notifyItemRemoved(int position) {
        picsAdapter.notifyItemRemoved(position);
    }
    /**
     * 设置图片添加控件的显示与影藏
     * @param show
     */
    @Override
    public void setFooterShow(boolean show) {
        // Adding or removing only when the state differs keeps the footer from being added twice
        // or removed when it is absent. For example, two calls with false remove it once and leave
        // hasFootView false.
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
    public void successed() {
        // Closing the screen is the whole response to a successful submit.
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditInfoAddPicsEvent event) {
        // The event carries the index of the picture to drop, and the presenter updates the data
        // and notifies the view. This handler is delivered on the main thread.
        if (event == null) return;
        getPresenter().removePic(event.getNum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored before the request code is read.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0: // 选择图片返回
                ArrayList<String> listPic_result = data.getStringArrayListExtra("select_result");
                if (listPic_result != null && listPic_result.size() > 0) {
                    getPresenter().addPics(listPic_result);
                }
                break;
            case 1: // 拍照返回
                // The camera result carries no path in the intent. The path is read from the
                // default shared preferences under a fixed key and handed to the presenter.
                String imagePath = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                getPresenter().addPic(imagePath);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches the result to the method annotated for CODE_CAMERA, either the
        // success or the fail handler below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // Once the permission is granted, the picture source dialog opens.
        ShowChangeImgDialogUtils.showChangeIconDialog(this, 4, 1);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        // On denial, a dialog tells the user that the camera permission is needed.
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    @Override
    protected SuggestPresenter getPresenter() {
        if (suggestPresenter == null) {
            suggestPresenter = new SuggestPresenter(this);
        }
        return suggestPresenter;
    }

    /**
     * The binding routes clicks on both the back icon and the submit button here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                KeyboardUtils.hideKeyboard(etSuggest);
                finish();
                break;

            case R.id.tv_submit:
                // Both inputs are trimmed, so text made only of spaces counts as empty and stops
                // the submit with a toast.
                final String des = etSuggest.getText().toString().trim();
                final String phone = etPhone.getText().toString().trim();
                if (TextUtil.isNull(des)) {
                    showToast("意见建议不能为空");
                    return;
                }
                if (TextUtil.isNull(phone)) {
                    showToast("联系方式不能为空");
                    return;
                }

                // This dialog cannot be dismissed by tapping outside it. Submission only starts
                // from its onSend callback.
                new CodeDialog(this).builder()
                        .setCanceledOnTouchOutside(false)
                        .setCodeListener(new CodeDialog.SendCodeListener() {
                            @Override
                            public void onSend(String code) {
                                showLoadingDialog("提交中");

                                // The code is folded into the contact string. For example, phone
                                // 123 and code 4567 give "123,验证码确认手机号:4567".
                                getPresenter().submit(des, phone + ",验证码确认手机号:" + code);
                            }
                        })
                        .show();
                break;
        }
    }
}
