/*
 * Shows a user's profile tab. initView reads the arguments, sets up two five-column grids over the
 * gifts and intimates lists, and switches sections between the own-profile and other-profile
 * layouts. initData then fetches the host profile, and showProfile fills in the text, tags, lists
 * and intimacy figures. The adapters keep references to the fragment's own lists, so refreshes
 * change those lists in place and then notify. Contact lookup goes through lookWxQq, which
 * branches on the server's code and may fetch the profile again to show the number.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.HostInfoBean;
import com.gartatix.ml.bean.HostProfileBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPicVideoActivity;
import com.gartatix.ml.ui.activity.MyPrivatePicActivity;
import com.gartatix.ml.ui.activity.MyVideoActivity;
import com.gartatix.ml.ui.activity.UserPrivatePicActivity;
import com.gartatix.ml.ui.activity.VipListActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 用户主页“资料”页：基本资料、签名、收到的礼物、标签、亲密好友、与我的亲密关系，查看微信/QQ。
 */
public class HostProfileFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and initView; both must use the same strings.
     */
    private static final String USER_ID = "userId";
    private static final String SIGNATURE = "signature";
    private static final String CHAT_PRICE = "chatPrice";
    private static final String VIDEO_PRICE = "videoPrice";

    ImageView wxLookImg;
    ImageView qqLookImg;
    TextView profileAgeTv;
    TextView profileHeightTv;
    TextView profileOccupationTv;
    TextView profileLocationTv;
    TextView profileConstellationTv;
    TextView profileWeightTv;
    TextView profileMarriageTv;
    TextView profileDateTv;
    RecyclerView profileGiftRlv;
    TextView profileGiftEmpty;
    TagFlowLayout profileTaglayout;
    TextView signTv;
    TextView signTitleTv;
    RecyclerView intimateRlv;
    TextView intimateEmpty;
    View titleView;
    ImageView hostAvatarImg;
    ImageView hostMeImg;
    TextView markTv;
    TextView intimacyTimeTv;
    TextView intimacyDayTv;
    TextView intimacyTv;

    private Unbinder unbinder;
    private String userId;
    private final List<HostInfoBean.UserGiftListBean> gifts = new ArrayList<>();
    private final List<UserInfoBean> intimates = new ArrayList<>();
    private BaseQuickAdapter<HostInfoBean.UserGiftListBean, BaseViewHolder> giftAdapter;
    private BaseQuickAdapter<UserInfoBean, BaseViewHolder> intimateAdapter;

    public static HostProfileFragment newInstance(String userId, String signature, String chatPrice, String videoPrice) {
        HostProfileFragment fragment = new HostProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(SIGNATURE, signature);
        bundle.putString(CHAT_PRICE, chatPrice);
        bundle.putString(VIDEO_PRICE, videoPrice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // Arguments may be absent, so every read falls back to null. A null userId makes initData
        // skip its fetch.
        userId = args == null ? null : args.getString(USER_ID);
        String signature = args == null ? null : args.getString(SIGNATURE);
        signTv.setText(signature == null || signature.isEmpty() ? "这个人很懒，什么都没留下" : signature);
        String chatPrice = args == null ? null : args.getString(CHAT_PRICE);
        String videoPrice = args == null ? null : args.getString(VIDEO_PRICE);
        signTitleTv.setText("个性签名");
        // Missing prices show as 0, so chatPrice "5" with videoPrice null yields "语音 5金币/分钟  视频
        // 0金币/分钟".
        profileDateTv.setText("语音 " + (chatPrice == null ? "0" : chatPrice) + "金币/分钟  视频 "
                + (videoPrice == null ? "0" : videoPrice) + "金币/分钟");

        profileGiftRlv.setLayoutManager(new GridLayoutManager(mContext, 5));
        giftAdapter = new BaseQuickAdapter<HostInfoBean.UserGiftListBean, BaseViewHolder>(R.layout.item_rv_qinmi, gifts) {
            @Override
            protected void convert(BaseViewHolder helper, HostInfoBean.UserGiftListBean item) {
                GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.civ_header));
                // Gift cells reuse the intimate-friend item layout, so the crown view is always
                // hidden here.
                helper.setGone(R.id.iv_crown, false);
                helper.setText(R.id.tv_name, "x" + item.getGiftNum());
            }
        };
        profileGiftRlv.setAdapter(giftAdapter);

        intimateRlv.setLayoutManager(new GridLayoutManager(mContext, 5));
        intimateAdapter = new BaseQuickAdapter<UserInfoBean, BaseViewHolder>(R.layout.item_rv_qinmi, intimates) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfoBean item) {
                GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.civ_header));
                // The crown depends on adapter position: positions 0, 1 and 2 get crown1, crown2
                // and crown3, and position 3 and beyond hide it. The order of the server's
                // intimate list therefore decides who is crowned.
                int pos = helper.getAdapterPosition();
                helper.setGone(R.id.iv_crown, pos < 3);
                if (pos < 3) helper.setImageResource(R.id.iv_crown, pos == 0 ? R.mipmap.crown1 : pos == 1 ? R.mipmap.crown2 : R.mipmap.crown3);
                helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
            }
        };
        // The click position indexes intimates directly, which is the same list the adapter
        // displays.
        intimateAdapter.setOnItemClickListener((adapter, view, position) ->
                MyInfoActivity.start(intimates.get(position).getUserId(), mActivity));
        intimateRlv.setAdapter(intimateAdapter);

        // 看自己的资料时不显示查看联系方式和与自己的亲密关系
        boolean isMe = userId != null && userId.equals(UserUtils.getUserInfo().getUserId());
        wxLookImg.setVisibility(isMe ? View.GONE : View.VISIBLE);
        qqLookImg.setVisibility(isMe ? View.GONE : View.VISIBLE);
        titleView.setVisibility(isMe ? View.GONE : View.VISIBLE);
        // The intimacy container is looked up through the root view and is only toggled if it is
        // found.
        View container = getView() == null ? null : getView().findViewById(R.id.profile_intimacy_container);
        if (container != null) container.setVisibility(isMe ? View.GONE : View.VISIBLE);

        // 自己的相册、视频、私照库与魅力等级，别人的私照；下面是守护、礼物与评价
        View v = getView();
        v.findViewById(R.id.profile_mine).setVisibility(isMe ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.profile_user_pics).setVisibility(isMe ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.profile_my_album).setOnClickListener(x -> MyPicVideoActivity.start(1, mActivity));
        v.findViewById(R.id.profile_my_video).setOnClickListener(x -> MyPicVideoActivity.start(2, mActivity));
        v.findViewById(R.id.profile_video_wall).setOnClickListener(x -> MyVideoActivity.start(mActivity));
        v.findViewById(R.id.profile_private_pic).setOnClickListener(x -> MyPrivatePicActivity.start(mActivity));
        v.findViewById(R.id.profile_user_pics).setOnClickListener(x -> UserPrivatePicActivity.start(mActivity, userId, null));
        // UserInfoFragment is placed for every profile and CharmValueFragment only for one's own.
        // replace keeps a single instance per container if initView runs again.
        getChildFragmentManager().beginTransaction().replace(R.id.profile_user_info, UserInfoFragment.newInstance(userId)).commit();
        if (isMe) getChildFragmentManager().beginTransaction().replace(R.id.profile_charm, new CharmValueFragment()).commit();
    }

    @Override
    public void initData() {
        // Without a user id there is nothing to fetch, and the profile sections keep their initial
        // text.
        if (userId == null) return;
        ApiManager.getHostProfile(userId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                HostProfileBean bean = GsonUtil.GsonToBean(response, HostProfileBean.class);
                // A response that fails to parse, or one that arrives after the view is gone, is
                // dropped, so showProfile never touches released views.
                if (bean == null || getView() == null) return;
                showProfile(bean);
            }
        });
    }

    private void showProfile(HostProfileBean bean) {
        profileAgeTv.setText(text(bean.getAge()));
        profileHeightTv.setText(text(bean.getHeight()));
        profileOccupationTv.setText(text(bean.getOccupation()));
        profileLocationTv.setText(text(bean.getLocation()));
        profileConstellationTv.setText(text(bean.getConstellation()));
        profileWeightTv.setText(text(bean.getWeight()));
        profileMarriageTv.setText(text(bean.getMarriage()));

        // Lists are cleared and refilled rather than replaced because each adapter was built over
        // these exact list objects. A null list from the server leaves the section empty and shows
        // its empty-state text.
        gifts.clear();
        if (bean.getGiftList() != null) gifts.addAll(bean.getGiftList());
        giftAdapter.notifyDataSetChanged();
        profileGiftEmpty.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);

        // Old tags are removed first so that repeated responses do not stack duplicates. Each
        // label becomes a TextView with 8dp horizontal and 4dp vertical padding.
        profileTaglayout.removeAllViews();
        if (bean.getLabelList() != null) {
            int padding = DensityUtil.dip2px(8, mContext);
            for (String label : bean.getLabelList()) {
                TextView tag = new TextView(mContext);
                tag.setText(label);
                tag.setPadding(padding, padding / 2, padding, padding / 2);
                tag.setBackgroundResource(R.drawable.bg_label_view);
                profileTaglayout.addView(tag);
            }
        }

        intimates.clear();
        if (bean.getIntimateList() != null) intimates.addAll(bean.getIntimateList());
        intimateAdapter.notifyDataSetChanged();
        intimateEmpty.setVisibility(intimates.isEmpty() ? View.VISIBLE : View.GONE);

        GlideUtils.getInstance().loadImg(bean.getIcon(), hostAvatarImg);
        // The second avatar in the intimacy card is the logged-in user's, not the viewed user's.
        GlideUtils.getInstance().loadImg(UserUtils.getUserInfo().getIcon(), hostMeImg);
        intimacyTimeTv.setText("相识于 " + text(bean.getAcquaintanceTime()));
        // Companion days and intimacy are shown as returned, with no placeholder, while
        // acquaintance time falls back through text().
        intimacyDayTv.setText("相伴 " + bean.getCompanionDay() + " 天");
        intimacyTv.setText("亲密度 " + bean.getIntimacy());
    }

    /**
     * Maps null or empty profile fields to "保密", so blank server values never show as empty cells.
     */
    private static String text(String s) {
        return s == null || s.isEmpty() ? "保密" : s;
    }

    /**
     * Dispatches clicks by view id. The WeChat row passes 1 and the QQ row 2 to lookWxQq, the mark
     * text forwards to the hosting MyInfoActivity's sendGift, and the intimacy card opens the web
     * page whose URL is stored under "intimacyRanking".
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profile_wx_look:
                lookWxQq(1);
                break;
            case R.id.profile_qq_look:
                lookWxQq(2);
                break;
            case R.id.profile_mark_tv:
                // 送礼提升亲密度
                if (mActivity instanceof MyInfoActivity) ((MyInfoActivity) mActivity).sendGift(view);
                break;
            case R.id.profile_intimacy_container:
                // If the URL was never saved, the default empty string is passed to the web
                // activity.
                X5WebViewActivity.start(mActivity, (String) SPUtils.getParam("intimacyRanking", ""), false);
                break;
        }
    }

    /**
     * 查看微信(1)/QQ(2)：按服务器返回码提示开通 VIP、没有上传或显示号码。
     */
    private void lookWxQq(final int wxq) {
        ApiManager.viewWxQq(userId, wxq, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 for a missing code or num, so a response without a code
                    // falls to the default branch and shows its message.
                    int code = json.optInt("code");
                    int num = json.optInt("num");
                    switch (code) {
                        case 10001:
                            // Offers the VIP list instead of the contact.
                            new MyConfirmDialog(mActivity).builder()
                                    .setMsg("该主播只对VIP用户开放自己的联系方式")
                                    .setNegative("取消", null)
                                    .setPositive("立即加入", v -> VipListActivity.startActivity(mActivity)).show();
                            break;
                        case 10002:
                        case 10003:
                            // Both codes show the same dialog with the remaining count num; wxq
                            // decides whether the text says 微信 or QQ.
                            new MyConfirmDialog(mActivity).builder()
                                    .setMsg(Html.fromHtml("该主播没有上传" + (wxq == 1 ? "微信" : "QQ")
                                            + "，本次查看不消耗次数<br>当前剩余次数：" + num + "次"))
                                    .setPositive("好的", null).show();
                            break;
                        case 10004:
                        case 10006:
                            // Both codes reveal the contact, which needs a fresh profile fetch
                            // because the number is read from HostProfileBean.
                            showContact(wxq);
                            break;
                        default:
                            // getString throws when message is absent; the catch below only logs
                            // it, so the user then sees nothing.
                            showToast(json.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void showContact(final int wxq) {
        // Requests the whole profile again to read wxNum or qqNum. The dialog is skipped if the
        // bean failed to parse or if the activity is gone or finishing.
        ApiManager.getHostProfile(userId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                HostProfileBean bean = GsonUtil.GsonToBean(response, HostProfileBean.class);
                if (bean == null || mActivity == null || mActivity.isFinishing()) return;
                new MyConfirmDialog(mActivity).builder()
                        .setTitle(wxq == 1 ? "微信：" + bean.getWxNum() : "QQ: " + bean.getQqNum())
                        .setPositive("确定", null).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran, so it is checked before the bound views are
        // released.
        if (unbinder != null) unbinder.unbind();
    }
}
