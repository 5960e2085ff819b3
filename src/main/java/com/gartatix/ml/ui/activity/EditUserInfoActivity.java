/*
 * Shows and edits the user's profile: avatar, nickname, signature, voice intro, sex, birthday,
 * location city and a photo wall. Each onResume reloads the profile through UserUtils and fills
 * the text views. Sex, birthday, city and picture changes go to EditUserInfoPresenter, and the
 * IView methods implemented here are its way back into the screen. Nickname, signature and voice
 * are edited in child activities started with request codes 3, 4 and 5, and read back in
 * onActivityResult. The flag field decides whether camera or gallery results feed the avatar flow
 * or the photo wall, and the city list fetched in initData must arrive before the address picker
 * can open.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.bean.CityBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.contract.EditUserInfoContract;
import com.gartatix.ml.event.EditInfoAddPicsEvent;
import com.gartatix.ml.presenter.EditUserInfoPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.adapter.PicsWallAdapter;
import com.gartatix.ml.util.DateUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.pictureselect.PictureUtils;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.NewActionItemDialog;
import com.yalantis.ucrop.UCrop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善资料 更改头像
 */

public class EditUserInfoActivity extends MVPBaseActivity<EditUserInfoContract.IView, EditUserInfoPresenter> implements EditUserInfoContract.IView{

    @BindView(R.id.rv_pics)
    RecyclerView rvPics;

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Although bound to tv_occupation, this view shows the location city, or 未知 when there is
     * none, and is greyed out while the position switch is off.
     */
    @BindView(R.id.tv_occupation)
    TextView tvAddress;

    @BindView(R.id.tv_signature)
    TextView tvSign;

    @BindView(R.id.ll_voice)
    LinearLayout llVoice;

    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;

    @BindView(R.id.ll_sex)
    LinearLayout llSex;

    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;

    @BindView(R.id.ll_adress)
    LinearLayout llAdress;

    @BindView(R.id.ll_sign)
    LinearLayout llSign;

    /**
     * Shows 已添加 or 未添加 depending on the voice length returned by the voice screen.
     */
    @BindView(R.id.tv_voice)
    TextView tVoice;

    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;

    @BindView(R.id.ll_header)
    LinearLayout llHeader;

    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;

    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;

    @BindView(R.id.iv_address)
    ImageView ivAddress;

    @BindView(R.id.line1)
    View line1;

    @BindView(R.id.line2)
    View line2;

    /**
     * The inner adapter built by the presenter; mHFAdapter wraps it so the add tile can sit after
     * the pictures.
     */
    private PicsWallAdapter picsWallAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHFAdapter;
    private View mFootView;
    /**
     * Starts true because initView adds the footer right away. setFooterShow relies on it so the
     * footer is never added or removed twice.
     */
    private boolean hasFootView = true;
    private EditUserInfoPresenter editUserInfoPresenter;
    //权限类型 0:照相添加头像 1:添加相册
    private int flag = 0;
    /**
     * Mirrors the profile's position switch. While it is false, taps on the address row are
     * ignored.
     */
    private boolean address_switch =false;
    /**
     * Becomes true once the city JSON has been parsed. Until then the address picker is not
     * opened, because its lists could still be empty.
     */
    private boolean isParseJson = false;

    /**
     * First picker column. The parsed list replaces it as a whole.
     */
    private List<CityBean> options1Items = new ArrayList<CityBean>();
    /**
     * Second picker column: options2Items.get(i) holds the cities of options1Items.get(i), so both
     * lists must keep the same order.
     */
    private List<List<String>> options2Items = new ArrayList<>();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent, pads it using the topbar view, and uses dark icons so
        // they stay readable on a light bar.
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
    }

    @Override
    protected EditUserInfoPresenter getPresenter() {
        // Created lazily and cached, so every getPresenter() call returns the same presenter.
        if (editUserInfoPresenter == null) {
            editUserInfoPresenter = new EditUserInfoPresenter(this);
        }
        return editUserInfoPresenter;
    }

    @Override
    public void initData() {
        // Only starts the city-list download; the profile itself is loaded in onResume.
        initJsonData();
    }

    private void getUserInfo(){
        showLoadingDialog("加载中");
        // Shows a loading dialog, refreshes the profile from the server, then fills the views on
        // success or shows the error message on failure.
        UserUtils.updateUserInfo(new UserUtils.UserInfoListener() {
            @Override
            public void onSucess(UserInfoBean userInfoBean) {
                // Reads the cached profile from UserUtils rather than the callback argument, and
                // stops if nothing is cached.
                UserInfoBean userInfo = UserUtils.getUserInfo();
                if (userInfo==null)
                    return;

                String icon = userInfo.getIcon();
                GlideUtil.loadUserHeaderImage(icon, EditUserInfoActivity.this, ivHeader);

                tvNickname.setText(userInfo.getNickName());
                // Sex code 1 shows 男; any other value, including 0 for an unset field, shows 女.
                tvSex.setText(userInfo.getSex() == 1 ? "男" : "女");
                tvBirthday.setText(TextUtil.isNull(userInfo.getBirthday()) ? "未添加" : userInfo.getBirthday());

                // With positionSwitch 0, the address row is dimmed, made unclickable and flagged
                // off; any other value enables it.
                if(userInfo.getPositionSwitch()==0){
                    ivAddress.setVisibility(View.INVISIBLE);
                    tvAddress.setTextColor(ContextCompat.getColor(EditUserInfoActivity.this,R.color.gray_A0));
                    llAdress.setClickable(false);
                    address_switch = false;
                }else {
                    ivAddress.setVisibility(View.VISIBLE);
                    tvAddress.setTextColor(ContextCompat.getColor(EditUserInfoActivity.this,R.color.gray_2a));
                    llAdress.setClickable(true);
                    address_switch = true;
                }

                if(TextUtil.notNull(userInfo.getLocationCity())){
                    tvAddress.setText(userInfo.getLocationCity());
                }else {
                    tvAddress.setText("未知");
                }
                tvSign.setText(TextUtil.isNull(userInfo.getSignature()) ? "未添加" : userInfo.getSignature());

                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the fields after returning from a child screen such
        // as ChangeHeaderActivity.
        getUserInfo();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("编辑资料");

        // Four-column grid for the photo wall.
        rvPics.setLayoutManager(new GridLayoutManager(EditUserInfoActivity.this, 4));
        rvPics.addItemDecoration(new GridSpacingItemDecoration(4, 6, false));

        picsWallAdapter = getPresenter().initAdapter();
        mHFAdapter = new HeaderAndFooterRecyclerViewAdapter(picsWallAdapter);
        mFootView = LayoutInflater.from(EditUserInfoActivity.this).inflate(R.layout.item_rv_picswall_add, null);
        // flag is set to 1 before the permission request, because both the permission callback and
        // onActivityResult read it to pick the photo-wall path.
        mFootView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                PermissionUtils.requestCameraPermission(EditUserInfoActivity.this);
            }
        });
        mHFAdapter.addFooterView(mFootView);
        rvPics.setAdapter(mHFAdapter);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    @Override
    public void notifyDataSetChanged() {
        picsWallAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemoved(int position) {
        picsWallAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setFooterShow(boolean show) {
        // For example, setFooterShow(false) with the footer present removes it and sets
        // hasFootView to false; a second false call then does nothing.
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
    public void hideLoadView() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoadView(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void updateHeader(String icon) {
        GlideUtil.loadUserHeaderImage(icon, this, ivHeader);
    }

    @Override
    public void showSex(String sex) {
        // Takes the string code and maps 1 to 男 and anything else to 女, the same codes changeSex
        // sends.
        if ("1".equals(sex)) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
    }

    @Override
    public void showBirthday(String birthday) {
        tvBirthday.setText(birthday);
    }

    @Override
    public void showAddress(String address) {
        tvAddress.setText(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditInfoAddPicsEvent s) {
        // Delivered on the main thread. It asks the presenter to remove the picture at the index
        // carried by the event.
        if (s == null)
            return;
        getPresenter().removePic(s.getNum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results whose resultCode is not RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The cropped file is compressed first and then handed to the presenter for
                // upload. This method closes the loading dialog only when compression fails.
                case UCrop.REQUEST_CROP:// 裁剪图片结果
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = resultUri.getPath();
                        showLoadingDialog("保存中");
                        LubanUtils.Instance().LoadPath(path, new LubanUtils.OnFileCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                getPresenter().uploadHeader(file);
                            }
                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(EditUserInfoActivity.this, "头像设置失败，请重试");
                            }

                        });
                    }
                    break;
                case UCrop.RESULT_ERROR:// 裁剪图片报错
                     ToastUtils.showToast(EditUserInfoActivity.this, "头像设置失败，请重试");
                    break;

                // Camera result. With flag 0 it continues the avatar flow in PictureUtils;
                // otherwise it compresses the last saved photo and adds it to the wall.
                case 1:// 使用相机拍照后返回的数据
                    if (flag == 0) {
                        PictureUtils.onCameraCallback(EditUserInfoActivity.this);
                    } else {// 从照片墙进入添加照片
                        // The photo path is read from default shared preferences under this key,
                        // and is null if nothing was stored.
                        String photoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);// 获取保存的照片路径
                        showLoadView("保存中");
                        LubanUtils.Instance().LoadPath(photoPath, new LubanUtils.OnFileCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                getPresenter().addPic(file.getPath());
                            }
                        });

                    }
                    break;
                // Gallery result, read from the select_result extra. With flag 0 the list
                // continues the avatar flow; otherwise every chosen file is compressed and added
                // to the wall. A null or empty list does nothing.
                case 0:// 从相册选择完照片后返回的数据
                    if (flag == 0) {
                        ArrayList<String> returnList = data.getStringArrayListExtra("select_result");
                        PictureUtils.choosePictureCallBack2(EditUserInfoActivity.this, returnList);
                    } else {// 从照片墙进入添加照片
                        ArrayList<String> returnValue = data.getStringArrayListExtra("select_result");// 处理选择后的返回值
                        if (returnValue != null && returnValue.size() > 0) {
                            showLoadView("保存中");
                            LubanUtils.Instance().LoadListPath(returnValue, new LubanUtils.OnListCompressListener() {
                                @Override
                                public void onSuccess(List<String> fileList) {
                                    getPresenter().addPics(fileList);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                        }
                    }
                    break;
                // Codes 3 and 4 match the request codes passed to EditTextActivity.start; the new
                // text arrives in the editInfo extra.
                case 3://修改昵称
                    tvNickname.setText(data.getStringExtra("editInfo"));
                    break;
                case 4://修改个性签名
                    tvSign.setText(data.getStringExtra("editInfo"));
                    break;
                case 5://修改语音介绍
                    // For example, voicetime 12 shows 已添加 and a visible "12'", while 0 shows 未添加
                    // and hides the length view.
                    int voicetime = data.getIntExtra("voicetime", 0);
                    tVoice.setText(voicetime == 0 ? "未添加" : "已添加");
                    tvVoiceTime.setVisibility(voicetime == 0 ? View.GONE : View.VISIBLE);
                    tvVoiceTime.setText(voicetime + "'");
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // The dialog arguments depend on flag, so the same camera permission leads either to the
        // avatar flow (flag 0) or to the photo-wall flow.
        if (flag == 0) {
            ShowChangeImgDialogUtils.showChangeIconDialog(EditUserInfoActivity.this, 1, 0);
        } else {
            ShowChangeImgDialogUtils.showChangeIconDialog(EditUserInfoActivity.this, 4, 1);
        }
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        // Shows a dialog telling the user the camera permission is needed.
        PermissionUtils.needPermissonDialog(EditUserInfoActivity.this,PermissionUtils.CODE_CAMERA);
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.ll_header, R.id.ll_nickname, R.id.ll_sign, R.id.ll_voice,R.id.ll_birthday,R.id.ll_adress})
    public void onViewClicked(View view) {
        // Dispatches by view id. Several rows open child screens whose results come back through
        // onActivityResult.
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.ll_birthday:
                setBirthday();
                break;
            case R.id.ll_sex:
                changeSex();
                break;
            case R.id.ll_adress:
                // The row is ignored while the position switch is off. When it is on, the picker
                // waits until the city list has been parsed.
                if(!address_switch)
                    return;
                if(isParseJson){
                    setAddress();
                }else {
                    showToast("正在获取地址，请稍后");
                }

                break;
            case R.id.ll_header:
                ChangeHeaderActivity.start(EditUserInfoActivity.this);
                break;
            case R.id.ll_nickname:
                // Request codes 3, 4 and 5 decide which onActivityResult case handles the returned
                // value.
                EditTextActivity.start(EditUserInfoActivity.this,3);
                break;
            case R.id.ll_sign:
                EditTextActivity.start(EditUserInfoActivity.this,4);
                break;
            case R.id.ll_voice:
                SaveVoiceActivity.start(EditUserInfoActivity.this,5);
                break;
            default:
                break;
        }
    }

    /**
     * 修改生日
     */
    private void setBirthday() {
        // The picker starts on today and ranges from the earliest date parsed below up to today;
        // only the year, month and day columns are shown.
        Calendar selectBeForeDate = Calendar.getInstance();// 可在选择器中看到的最小时间(到年)
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        selectBeForeDate.setTime(DateUtil.parseDate("1920-1-1", "yyyy-MM-dd"));
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
                SimpleDateFormat sdf_day = new SimpleDateFormat("dd");
                int nowYear = Integer.parseInt(sdf_year.format(new Date()));
                int nowMonth = Integer.parseInt(sdf_month.format(new Date()));
                int nowDay = Integer.parseInt(sdf_day.format(new Date()));
                int checkYear = Integer.parseInt(sdf_year.format(date));
                int checkMonth = Integer.parseInt(sdf_month.format(date));
                int checkDay = Integer.parseInt(sdf_day.format(date));
                int useYear;
                // Computes the age in whole years: if this year's month and day have reached the
                // chosen ones, it is the year difference, otherwise one less. For example, a date
                // one year back with a later month gives 1 - 1 = 0.
                if (nowMonth > checkMonth || (nowMonth == checkMonth && nowDay >= checkDay)) {
                    useYear = nowYear - checkYear;
                } else {
                    useYear = nowYear - checkYear - 1;
                }
                // An age of zero or below is rejected, so any date less than a full year ago,
                // including today, shows an error and submits nothing.
                if (useYear <= 0) {
                    ToastUtils.showToast(getApplicationContext(), "日期选择错误");
                    return;
                }

                // The date is sent as yyyy-MM-dd under the birthday key, and the presenter submits
                // it.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Map<String, String> params = new HashMap<>();
                params.put("birthday", formatter.format(date));
                getPresenter().submitUserInfo(params);
            }
        }).setDate(selectedDate).setRangDate(selectBeForeDate, selectedDate).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).build();
        pvTime.show();
    }

    /**
     * 修改性别
     */
    private void changeSex() {
        // The dialog offers two choices: 男 sends sex 1 and 女 sends sex 2 through submitUserInfo.
        NewActionItemDialog sexDialog = new NewActionItemDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        sexDialog.addSheetItem("男", NewActionItemDialog.SheetItemColor.Black, new NewActionItemDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if ("男".equals(tvSex)) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("sex", "1");
                getPresenter().submitUserInfo(params);
            }
        });

        sexDialog.addSheetItem("女", NewActionItemDialog.SheetItemColor.Black, new NewActionItemDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if ("女".equals(tvSex)) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("sex", "2");
                getPresenter().submitUserInfo(params);
            }
        });
        sexDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with @BindView stay null until this bind call.
        ButterKnife.bind(this);
    }

    /**
     * 获取并解析城市列表json
     */
    private void initJsonData() {
        // Fetches the city JSON on an IO thread and handles it on the main thread. On failure
        // nothing changes, so isParseJson stays false and tapping the address row keeps showing
        // the wait message.
        ApiManager.getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onSuccess(String jsonData) {
                        // Each CityBean's city list is appended in the same order as the beans,
                        // which keeps options2Items aligned with options1Items by index.
                        List<CityBean> list = GsonUtil.GsonToList(jsonData,CityBean.class);
                        options1Items = list;
                        for(int i = 0;i < list.size();i++){
                            options2Items.add(list.get(i).getCity());
                        }
                        isParseJson = true;
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onBefore(Disposable disposable) {

                    }

                    @Override
                    public void onAfter() {

                    }
                }));
    }

    private void setAddress(){
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the first column and options2 the city within it. The presenter
                // receives both names, and options3 is unused because the picker has two levels.
                getPresenter().setAddress(options1Items.get(options1).getName(),options2Items.get(options1).get(options2));
            }
        })

                .setTitleText("地址选择")
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    @Override
    public int setLayoutId() {
        // The layout whose views the @BindView fields refer to.
        return R.layout.activity_edit_user_info;
    }
}
