/*
 * Bottom-sheet gift panel aimed at one recipient. start puts the recipient id and nickname into
 * the arguments and keeps the SendGifInfo callback in a field. initData runs on every start: it
 * always refreshes the balance, but it builds the grid, listeners and gift list only once, using
 * giftAdapter being null as the marker. Sending goes through IMGiftMessageUtils. On success the
 * callback gets the gift (lucky gifts also get an effect map) and the panel closes; when the call
 * finishes, the spinner closes and the balance reloads. The red-packet cell starts
 * RedPacketFragment and closes this panel; the packet's result is then sent as a chat message and
 * reported to the callback.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.common.CatchDataUtils;
import com.gartatix.ml.common.InfoData;
import com.gartatix.ml.event.SendMessageEvent;
import com.gartatix.ml.im.IMGiftMessageUtils;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.adapter.GiftAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼面板（底部弹窗）：礼物网格、余额、充值、赠送。赠送先经服务器扣费，成功后回调页面发出礼物消息。
 * 幸运礼物（type 4）回调 sendLuckGift；红包格打开 RedPacketFragment。
 */
public class SendGiftFragment extends WCShowFragment {
    private static final String USER_ID = "userId";
    private static final String NICK_NAME = "nickName";
    /**
     * Not kept in the arguments, so it is set only when the panel is created through start. Every
     * use checks it for null first.
     */
    private SendGifInfo sendGifInfo;
    private GiftAdapter giftAdapter;
    private TextView tvBalance;
    /**
     * Filled from the arguments in initData. It is the recipient for both gifts and red packets.
     */
    private String userId;

    public static void start(FragmentManager manager, String userId, String nickName, SendGifInfo sendGifInfo) {
        SendGiftFragment fragment = new SendGiftFragment();
        fragment.sendGifInfo = sendGifInfo;
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(NICK_NAME, nickName);
        fragment.setArguments(bundle);
        FragmentUtils.showStart(fragment, manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window lets the layout's own background show, and bottom gravity
            // docks the panel to the screen edge.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /**
     * 用页面的 inflater 生成界面：GiftAdapter 把列表的 context 当作 Activity 使用。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // The size is set in onStart, once the dialog window exists, so the panel spans the full
        // width but is only as tall as its content.
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_send_gift;
    }

    /**
     * WCShowFragment 每次 onStart 都会调用；界面只建一次，之后只刷新余额（如充值回来）。
     */
    @Override
    public void initData() {
        getBalance();
        // A non-null adapter means the view was already built, so later starts stop here after the
        // balance request.
        if (giftAdapter != null) return;
        View root = getView();
        Bundle args = getArguments();
        // With no arguments, userId stays null and the title reads "送给 " with nothing after it.
        userId = args == null ? null : args.getString(USER_ID);
        String nickName = args == null ? null : args.getString(NICK_NAME);
        ((TextView) root.findViewById(R.id.tv_gift_title)).setText("送给 " + (nickName == null ? "" : nickName));
        tvBalance = root.findViewById(R.id.tv_balance);
        final RecyclerView rcyGift = root.findViewById(R.id.rcy_gift);
        // The grid shows four gifts per row.
        rcyGift.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final ViewGroup rootView = root.findViewById(R.id.fl_send_gift);
        giftAdapter = new GiftAdapter(new ArrayList<GiftListInfo>(), 0) {
            private boolean rootSet;

            @Override
            protected void convert(BaseViewHolder helper, GiftListInfo item) {
                // 幸运礼物提示条挂在面板根布局上；要等第一行生成（mContext 就绪）后才能设置
                if (!rootSet) {
                    rootSet = true;
                    setRootView(rootView);
                }
                super.convert(helper, item);
            }

            @Override
            public void selectedGift(GiftListInfo glb, int position, int type) {
            }

            @Override
            public void sendRedPacket() {
                showRedPacket();
            }
        };
        rcyGift.setAdapter(giftAdapter);
        // Recharge opens the purse page. When the user comes back, onStart runs initData again,
        // which reloads the balance.
        root.findViewById(R.id.tv_recharge).setOnClickListener(v -> MyPurseActivity2.start(1, getActivity()));
        root.findViewById(R.id.bt_send_gift).setOnClickListener(v -> sendGift());
        loadGifts();
    }

    private void loadGifts() {
        // A cached, non-empty list is copied into the adapter, so adapter changes do not touch the
        // cache. An empty or missing cache falls through to the network request.
        List<GiftListInfo> cached = CatchDataUtils.Instance().getGiftInfo();
        if (cached != null && !cached.isEmpty()) {
            giftAdapter.setNewData(new ArrayList<>(cached));
            return;
        }
        // The fetched list is shown but not written back to CatchDataUtils.
        OkgoRequest.getGiftList(true, new ResultCallback() {
            @Override
            public void onResult(String result) {
                List<GiftListInfo> list = GsonUtil.GsonToList(result, GiftListInfo.class);
                // A reply that fails to parse leaves the grid as it was.
                if (list != null && giftAdapter != null) giftAdapter.setNewData(list);
            }
        });
    }

    private void getBalance() {
        // The balance shows the wallet's deposit, not its beans, e.g. deposit 350 reads
        // "余额：350金币".
        OkgoRequest.getUserWallet(UserUtils.getUserInfo().getUserId(), new ResultGsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onResultObject(UserWalletBean wallet) {
                if (tvBalance != null && wallet != null) tvBalance.setText("余额：" + wallet.getDeposit() + "金币");
            }
        });
    }

    private void sendGift() {
        // With nothing selected the user gets a prompt and no request is made.
        final GiftListInfo gift = giftAdapter.getSelected();
        if (gift == null) {
            showInfo("请选择礼物");
            return;
        }
        final FragmentActivity activity = getActivity();
        showLoading();
        // The quantity comes from the gift item itself. The activity is captured before the
        // asynchronous call.
        IMGiftMessageUtils.getInstance().sendGift(activity, userId, gift, gift.getNumber(), new SendMessageEvent() {
            @Override
            public void sendGiftSuccessful(GiftListInfo info, int number) {
                if (sendGifInfo != null) {
                    // Type 4 is the lucky gift. Its single effect is put at key 0, so the callback
                    // plays exactly one entry.
                    if (info.getType() == 4) {
                        SparseArray<String> effect = new SparseArray<>();
                        effect.put(0, info.getEffect());
                        sendGifInfo.sendLuckGift(info, number, effect);
                    } else {
                        sendGifInfo.sendGift(info, number);
                    }
                }
                // dismissAllowingStateLoss is used because the reply may arrive after the activity
                // has saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFinishEvent() {
                // The balance is reloaded here so the amount charged for the gift shows on the
                // panel.
                closeLoading();
                getBalance();
            }
        });
    }

    private void showRedPacket() {
        if (sendGifInfo != null) sendGifInfo.onShowRedPakcet();
        RedPacketFragment.start(getFragmentManager(), userId, null, (number, rate) -> {
            // A non-numeric amount leaves money at 0. For example, "50" gives 50 and the text
            // "50金币", while "abc" gives 0 and "0金币".
            int money = 0;
            try {
                money = Integer.parseInt(number);
            } catch (NumberFormatException ignored) {
            }
            IMsendUtil.Instance().getRedPacketChatInfoTo(userId, UserUtils.getUserInfo().getNickName(), money, money + "金币", null);
            if (sendGifInfo != null) {
                // The animation image is looked up by the amount before the callback is told the
                // red-packet view closed.
                sendGifInfo.sendRedPacket(InfoData.Instance().getRedPacketImg(money));
                sendGifInfo.onCloseRedPakcet();
            }
        });
        // The panel closes right after RedPacketFragment is started on the same fragment manager,
        // so only the red-packet dialog stays on screen.
        dismissAllowingStateLoss();
    }

    /**
     * 送礼结果回调。普通礼物走 sendGift，幸运礼物走 sendLuckGift（effect 按 0..n-1 依次播放），
     * 红包走 sendRedPacket(动画地址)。
     */
    public interface SendGifInfo {
        void sendGift(GiftListInfo giftListInfo, int number);

        /**
         * By default a lucky gift is treated as a normal gift and the effect map is ignored.
         */
        default void sendLuckGift(GiftListInfo giftListInfo, int number, SparseArray<String> effect) {
            sendGift(giftListInfo, number);
        }

        /**
         * Empty by default, so implementers that do not handle red packets play no animation.
         */
        default void sendRedPacket(String giftUrl) {
        }

        /**
         * Called only after a red packet has been sent, never when the red-packet dialog is
         * dismissed without sending.
         */
        void onCloseRedPakcet();

        /**
         * Called before the red-packet dialog opens.
         */
        void onShowRedPakcet();
    }
}
