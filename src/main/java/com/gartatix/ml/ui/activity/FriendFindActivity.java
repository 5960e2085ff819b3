/*
 * Shows a grid of labels fetched with ApiManager.getHostLabelList and lets the user pick some
 * before moving on to FindNearbyActivity. The next button's background and text color come from
 * state lists keyed on the enabled state, and the adapter receives the button through setButton.
 * On tap, the names of the selected labels are collected from the adapter and passed along, and
 * this screen finishes. A sticky UserLoginEvent handler stores login data in SPUtils and refreshes
 * the user info.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.bean.LabelBean;
import com.gartatix.ml.event.UserLoginEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.activity.base.BaseExtActivity;
import com.gartatix.ml.ui.adapter.LabelListAdapter;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.vector.update_app.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 寻友标签页
 */
public class FriendFindActivity extends BaseExtActivity {

    private RecyclerView labelRLV;
    private LabelListAdapter mLableAdapter;
    private Button nextBtn;

    /**
     * Sticky delivery on the main thread means a login event posted before this subscriber
     * registers is still delivered to it. On auto-login the token, user id and binding flag are
     * left unchanged, but user info is refreshed in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(UserLoginEvent event) {
        if (!event.isAutoLogin) {
            SPUtils.setParam("x-auth-token", event.token);
            SPUtils.setParam("user_id", event.userId);
            SPUtils.setParam("is_nuserbp", event.isNewUserBindingPhone);
        }
        UserUtils.updateUserInfo(null);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendFindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_find);
        initView();

        // The label request starts after initView, so nextBtn already exists when the callback
        // hands it to the adapter.
        updateLabelList();
    }

    private void initView() {

        labelRLV = findViewById(R.id.ff_lable_rlv);
        nextBtn = findViewById(R.id.ff_next_btn);
        initButton();
    }

    private void initButton() {

        //-------------------------------------------------------------------------------------
        int radius = DensityUtil.dip2px(20, this);
        int enabledColor = getResources().getColor(R.color.colorPrimary);//获取有效的颜色
        int disabledColor = getResources().getColor(R.color.gray);//获取无效的颜色
        int enableTextColor = getResources().getColor(R.color.gray_33);

        // Both backgrounds use the same corner radius of 20dp converted to pixels, and differ only
        // in fill color.
        GradientDrawable enabledDrawable = DrawableUtil.getSolidRectDrawable(radius,
                enabledColor);//激活时的背景图片
        GradientDrawable disabledDrawable = DrawableUtil.getSolidRectDrawable(radius,
                disabledColor);//失效时的背景图片

        //-------------------------------------------------------------------------------------
        StateListDrawable background = new StateListDrawable();//创建StateListDrawable
        // Order matters here. StateListDrawable uses the first entry that matches, and the empty
        // state set matches everything, so it must come after the enabled entry to act as the
        // disabled fallback.
        background.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        background.addState(new int[]{}, disabledDrawable);


        // The text colors follow the same first-match rule: the enabled state uses gray_33, and
        // any other state falls through to white.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},//激活时的按钮文字颜色
                new int[]{}//失效时的按钮文字颜色
        };
        int[] colors = new int[]{
                enableTextColor,
                Color.WHITE
        };
        ColorStateList stateList = new ColorStateList(states, colors);

        nextBtn.setTextColor(stateList);
        nextBtn.setBackground(background);

        //-------------------------------------------------------------------------------------

        nextBtn.setOnClickListener(v -> {

            //选中的数据
            ArrayList<String> lableList = new ArrayList<>();

            // If the labels never loaded, mLableAdapter is still null and an empty list is sent.
            if (mLableAdapter!=null){

                List<LabelBean> items = mLableAdapter.getItems();

                if (items != null && items.size() > 0) {
                    for (LabelBean bean : items) {
                        if (bean.isSelected()) {
                            lableList.add(bean.getLabelName());
                        }
                    }
                }
            }

            AppLog.printDebug("lableList--"+lableList);

            Intent intent = new Intent(this,FindNearbyActivity.class);
            // The ArrayList goes in as a Serializable extra under "guide_lable_list". Calling
            // finish() afterwards removes this screen from the back stack.
            intent.putExtra("guide_lable_list",lableList);

            startActivity(intent);
            finish();
        });
    }

    /**
     * 更新标签数据
     */
    private void updateLabelList() {

        ApiManager.getHostLabelList(new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                List<LabelBean> labelBeans = GsonUtil.GsonToList(response, LabelBean.class);
                // The three-column grid and the adapter are set up only when at least one label
                // arrives. An empty response leaves the list without an adapter and the button in
                // its initial state.
                if (labelBeans.size() > 0) {
                    GridLayoutManager layoutManager = new GridLayoutManager(FriendFindActivity.this, 3);
                    labelRLV.setLayoutManager(layoutManager);
                    mLableAdapter = new LabelListAdapter(FriendFindActivity.this, labelBeans, 1);
                    mLableAdapter.setButton(nextBtn);
                    labelRLV.setAdapter(mLableAdapter);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity first, then the default handling finishes this screen.
        MainActivity.start(this);
        super.onBackPressed();
    }
}
