/*
 * Screen showing the user's charm grade. It first fills the grade label, progress bar and
 * "sum/next" text from the locally cached user info. It then requests the grade list for the
 * RecyclerView and the user's record for the avatar. CharmValueFragment_ViewBinding assigns the
 * views.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.api.ResultGsonListCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.Grade;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.adapter.CharmListAdapter;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.CircleImageView;

import java.util.List;

/**
 * 魅力值等级
 */
public class CharmValueFragment extends WCBaseFragment {
    /**
     * Package-private so the binding class can set them.
     */
    RecyclerView rcyCharmValue;
    SeekBar sbCharmValue;
    TextView tvNowGrade;
    TextView tvLableGrade;
    TextView tvHint;
    TextView tvShowValue;
    CircleImageView ivUserIcon;

    @Override
    public void initData() {
        ImmersionBar.with(this).init();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The layout manager is set now, and the adapter arrives later with the grade response.
        rcyCharmValue.setLayoutManager(linearLayoutManager);
        handlerIntentData();
    }

    private void handlerIntentData() {
        // Cached data is shown first, so the screen is filled before either request answers.
        initView();
        OkgoRequest.getGrade(1, new ResultGsonListCallback<Grade>(Grade.class) {
            @Override
            public void onResultObject(List<Grade> data) {
                // Each response builds a new adapter from its list rather than updating an
                // existing one.
                CharmListAdapter charmListAdapter = new CharmListAdapter(data);
                rcyCharmValue.setAdapter(charmListAdapter);
            }
        });

        // Uses the user id saved in SPUtils, or an empty string when none is saved. The avatar
        // loads with the application context.
        OkgoRequest.getUserInfo((String) SPUtils.getParam("user_id", ""), new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean data) {
                Glide.with(MyApplication.getContext()).load(data.getIcon()).into(ivUserIcon);
            }
        });
    }

    private void initView(){
        UserInfoBean userInfoBean = UserUtils.getUserInfo();
        StringBuilder stringBuilder = new StringBuilder(50);
        // With no cached user, the bar keeps its layout values and tvShowValue becomes empty.
        // Otherwise a sum of 120 and a next-grade sum of 200 give a bar at 120 of 200 and the text
        // "120/200".
        if(userInfoBean != null){
            tvLableGrade.setText(userInfoBean.getmGrade());
            sbCharmValue.setMax(userInfoBean.getmNextGradeSum());
            sbCharmValue.setProgress(userInfoBean.getmGradeSum());
            stringBuilder.append(userInfoBean.getmGradeSum());
            stringBuilder.append("/");
            stringBuilder.append(userInfoBean.getmNextGradeSum());
        }
        tvShowValue.setText(stringBuilder.toString());
        // These labels and the background are set whether or not user info exists.
        tvLableGrade.setBackgroundResource(R.drawable.shape_corner30_solid_green);
        tvHint.setText("用户最近3个月赚取的钻石总和，可提现");
        tvNowGrade.setText("当前魅力等级");
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_charm_value;
    }


}
