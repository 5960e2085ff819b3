/*
 * Plugs into WCGravityDiaLog through the setLayout() and init() hooks, which fill the etNumber and
 * btSend fields. show() treats a non-null etNumber as the sign that the view has been built.
 * send() checks the typed amount twice before making any request. From the request until its
 * onFinish, send() controls whether the send button is enabled. Results reach the chat through the
 * EventBus and reach the subclass through the abstract sendRedPacket.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.base.WCGravityDiaLog;
import com.gartatix.ml.common.CatchDataUtils;
import com.gartatix.ml.event.UpdateChatMessage;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 聊天里发红包的弹窗：输入金币数（不超过服务器配置的红包上限），服务器扣金币成功后给对方发红包消息并回调 sendRedPacket(金币数)；
 * 金币不足（错误 20001）时关闭并打开购买金币弹窗，其他失败提示服务器的消息。
 * 先用 getTopDialog()/getCenterDialog() 生成界面再 show()（直接 show() 时居中显示）。
 */
public abstract class RedPacketDialog extends WCGravityDiaLog {

    /**
     * Kept apart from getContext() because hiding the keyboard, the finishing check and
     * BuyGoldDialog all take this Activity.
     */
    private final Activity activity;
    private final String userId;
    private final String nickName;
    private EditText etNumber;
    private View btSend;

    /**
     * @param userId   收红包的用户
     * @param nickName 收红包用户的昵称
     */
    public RedPacketDialog(Activity activity, String userId, String nickName) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.nickName = nickName;
    }

    /**
     * 红包已由服务器扣费发出，money 为金币数
     */
    public abstract void sendRedPacket(int money);

    @Override
    public View setLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_redpacket, null);
    }

    @Override
    public void init(View contentView, Dialog dialog) {
        ((TextView) contentView.findViewById(R.id.tv_red_packet_receiver)).setText(nickName == null ? "" : nickName);
        etNumber = contentView.findViewById(R.id.et_red_packet_number);
        // The hint reads the limit when the view is built, and send() reads it again. If the
        // cached limit changes in between, the newer value is the one enforced.
        etNumber.setHint("最多" + CatchDataUtils.Instance().getRedPacketValue() + "金币");
        contentView.findViewById(R.id.iv_red_packet_close).setOnClickListener(v -> close());
        btSend = contentView.findViewById(R.id.bt_send_red_packet);
        btSend.setOnClickListener(v -> send());
    }

    @Override
    public void show() {
        // etNumber stays null until init() has run, so calling show() directly first builds the
        // centred layout. After getTopDialog(), the view is kept as it was built.
        if (etNumber == null) getCenterDialog();
        super.show();
    }

    private void close() {
        // The close icon, the success path and the 20001 path all come here: the keyboard opened
        // by the amount field is hidden, then the dialog is dismissed.
        hideSoftInputView(activity, etNumber);
        dismiss();
    }

    private void send() {
        String text = etNumber.getText().toString().trim();
        // Text that is not a number, an empty field and values beyond int range all throw
        // NumberFormatException, which leaves money at 0. "-5" parses to -5. All of these end at
        // the "请输入金额" toast.
        int money = 0;
        try {
            money = Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }
        if (money <= 0) {
            ToastUtils.showToast(getContext(), "请输入金额");
            return;
        }
        int max = CatchDataUtils.Instance().getRedPacketValue();
        // Example: with a limit of 100, "100" passes and "101" is refused with a toast that names
        // the limit.
        if (money > max) {
            ToastUtils.showToast(getContext(), "红包最多" + max + "金币");
            return;
        }
        // Without a receiver id, the send stops silently and no toast is shown.
        if (TextUtils.isEmpty(userId)) return;
        // The callbacks need an effectively final copy of money.
        final int amount = money;
        // The button is disabled before the request and enabled again only in onFinish, so a
        // second tap cannot start a second send while a request is out.
        btSend.setEnabled(false);
        OkgoRequest.sendRedPacket2(this, userId, UserUtils.getUserId(), String.valueOf(amount), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An answer that arrives after the Activity has begun finishing is dropped: no
                // toast, event or callback runs. onFinish still re-enables the button.
                if (activity == null || activity.isFinishing()) return;
                // Only HTTP 200 counts as success; any other code goes on to read error and
                // message from the body.
                if (response.code() == 200) {
                    close();
                    // The open chat shows the sent row at once (ChatActivity.addSendMessage) and then its send result.
                    EventBus.getDefault().post(IMsendUtil.Instance().getRedPacketChatInfoTo(userId, UserUtils.getUserInfo().getNickName(), amount, amount + "金币",
                            (message, ok) -> EventBus.getDefault().post(new UpdateChatMessage(message, ok))));
                    sendRedPacket(amount);
                    return;
                }
                // If the body is not JSON, the exception is ignored and both defaults stay. If the
                // body lacks "message", optString returns the default. error stays "" in either
                // case, so the 20001 branch is not taken.
                String error = "", msg = "发送失败";
                try {
                    JSONObject body = new JSONObject(response.body());
                    error = body.optString("error");
                    msg = body.optString("message", msg);
                } catch (Exception ignored) {
                }
                if ("20001".equals(error)) {
                    close();
                    new BuyGoldDialog(activity).builder().setCanceledOnTouchOutside(false).show();
                } else {
                    ToastUtils.showToast(getContext(), msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A transport failure only shows a toast; the button comes back through onFinish.
                ToastUtils.showToast(getContext(), "网络连接失败，请检查网络");
            }

            @Override
            public void onFinish() {
                btSend.setEnabled(true);
            }
        });
    }
}
