/*
 * Dialog for sending a red packet to another user. start creates the fragment, puts the receiver's
 * id in its arguments, keeps the receiver profile and result handler in fields, and then shows it.
 * initData reads the id back, wires the close and send buttons, and opens the keyboard on the
 * amount field. A send goes through sendRedPacket, which on HTTP 200 calls getRedPacketConvert,
 * and that passes the amount and the fetched rate to HandlerRedPacket. A 400 reply carrying error
 * 20001 opens TopUpHintFragment instead.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.RateBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.SPUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 发红包的dialog
 */
public class RedPacketFragment extends WCShowFragment {

    /**
     * Argument key under which start stores the receiver's id and handleIntent reads it back.
     */
    public static final String INUSERID = "inUserId";

    ImageView ivUserIcon;
    ImageView ivRedPacketClose;
    TextView tvRedPacketReceiver;
    EditText etRedPacketNumber;
    Button btSendRedPacket;
    FrameLayout flRedPacket;
    /**
     * Receiver profile shown in the header. It is set only through this setter from start and is
     * not part of the arguments, so it stays null if the fragment is created any other way, and
     * initData then leaves the header unfilled.
     */
    private UserInfoBean ortherUse;
    private HandlerRedPacket       handlerRedPacket;
    private ImmersionBar           immersionBar;
    /**
     * Receiver id read from the arguments in initData; sendRedPacket sends nothing while it is
     * null or empty.
     */
    private String                 inUserId;

    public void setHandlerRedPacket(HandlerRedPacket handlerRedPacket) {
        this.handlerRedPacket = handlerRedPacket;
    }

    public void setOrtherUse(UserInfoBean ortherUse) {
        this.ortherUse = ortherUse;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Transparent window background, so that only the layout's own drawing shows around the
        // dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    public static void start(FragmentManager manager, String inUserId, UserInfoBean ortherUse, HandlerRedPacket handlerRedPacket) {
        RedPacketFragment fragment = new RedPacketFragment();
        fragment.setHandlerRedPacket(handlerRedPacket);
        fragment.setOrtherUse(ortherUse);
        Bundle bundle = new Bundle();
        bundle.putString(INUSERID, inUserId);
        fragment.setArguments(bundle);
        FragmentUtils.showStart(fragment, manager);
    }

    @Override
    public void initData() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(android.R.color.darker_gray)
                .init();
        // Must run before any click can reach sendRedPacket, because that method checks inUserId.
        handleIntent();
        ivRedPacketClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputView(etRedPacketNumber);
                RedPacketFragment.this.dismiss();
            }
        });
        btSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String moneyNumber = etRedPacketNumber.getText().toString().trim();
                // Only empty input and the exact text "0" are rejected with a toast; any other
                // text is sent as typed.
                if (TextUtils.isEmpty(moneyNumber) || moneyNumber.equals("0")) {
                    Toast.makeText(view.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    sendRedPacket(moneyNumber);
                }
            }
        });

        // Posting defers focus and the keyboard request until the field is attached and laid out;
        // a request made earlier can leave the keyboard closed.
        etRedPacketNumber.post(new Runnable() {
            @Override
            public void run() {
                etRedPacketNumber.requestFocus();
                showSoftInputView(etRedPacketNumber);
            }
        });
        // Puts the cursor after any text the field already holds.
        etRedPacketNumber.setSelection(etRedPacketNumber.getText().toString().length());
        // Without a receiver profile, the icon and nickname stay as the layout defines them.
        if (ortherUse == null)
            return;
        Glide.with(MyApplication.getContext()).load(ortherUse.getIcon()).into(ivUserIcon);
        tvRedPacketReceiver.setText(ortherUse.getNickName());
    }

    /**
     * 显示键盘
     */
    public void showSoftInputView(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //弹出键盘
        imm.showSoftInput(editText, 0);
    }

    /**
     * 发送红包
     */
    public void sendRedPacket(final String moneyNumber) {
        // The keyboard is hidden before the id check, so an empty inUserId closes the keyboard and
        // sends nothing.
        hideSoftInputView(etRedPacketNumber);
        // The sender id comes from stored preferences and defaults to an empty string, which is
        // passed on unchecked.
        String userId = (String) SPUtils.getParam("user_id", "");
        if (TextUtils.isEmpty(inUserId))
            return;
        OkgoRequest.sendRedPacket2(this, inUserId, userId, moneyNumber, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // response.code() is the HTTP status. Only 200 and 400 are handled; any other
                // status leaves the dialog open with no message.
                int code = response.code();
                if (code == 200) {
                    getRedPacketConvert(moneyNumber);
                    dismiss();
                } else if (code == 400) {
                    String result = response.body();
                    // A body that fails to parse leaves errorMessage null, and the method then
                    // returns without feedback.
                    ErrorMessage errorMessage = null;
                    try {
                        Gson gson = new Gson();
                        errorMessage = gson.fromJson(result, ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMessage == null) return;
                    // Only the error value 20001 leads to the top-up hint; other 400 errors change
                    // nothing.
                    if ("20001".equals(errorMessage.getError())) {
                        TopUpHintFragment.start(getActivity());
                        dismiss();
                    }
                }
            }
        });

    }

    /**
     * 获取汇率
     */
    public void getRedPacketConvert(final String moneyNumber) {
        // Runs asynchronously after a successful send, while sendRedPacket calls dismiss right
        // after starting it. The handler therefore receives the amount and rate after the dialog
        // has been told to close.
        OkgoRequest.getConvertRate(new ResultGsonCallback<RateBean>(RateBean.class) {
            @Override
            public void onResultObject(RateBean resultObj) {
                if (handlerRedPacket != null)
                    handlerRedPacket.sendRedPacketSuccessful(moneyNumber,resultObj.getRate());
                dismiss();
            }
        });

    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView(EditText edittext) {
        // A null field is ignored.
        if (edittext == null) return;
        InputMethodManager manager = ((InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
        manager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This second pass hides the keyboard from whichever view holds focus in the activity,
        // unless the window's soft-input mode is SOFT_INPUT_STATE_HIDDEN.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void handleIntent() {
        Bundle arguments = this.getArguments();
        if (arguments == null) return;
        // A missing key yields an empty string; missing arguments leave inUserId null.
        // sendRedPacket treats both the same way.
        inUserId = arguments.getString(INUSERID, "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the status-bar setup made in initData.
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_redpacket;
    }

    /**
     * dialog处理red数据的回调
     */
    public interface HandlerRedPacket{

        /**
         * Receives the amount text as the user typed it and the rate string from the rate request.
         */
        void sendRedPacketSuccessful(String number,String rate);

    }
}
