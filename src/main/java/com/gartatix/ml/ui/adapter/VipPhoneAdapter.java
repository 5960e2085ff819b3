/*
 * Binds the high-quality call list: each row shows a user's avatar, name, call icon and price. The
 * call type comes from the user's voice and video flags plus callType. The chosen type sets both
 * the icon and the price, and the price text decides whether the free or the paid panel shows.
 * Tapping the row passes the user id, the call type and the displayed price to callPhone, which
 * subclasses must implement. startAnim staggers the row animations.
 */
package com.gartatix.ml.ui.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.ObjectUtils;
import com.gartatix.ml.util.TextUtil;

import java.util.List;

/**
 * 高品质语音电话的adapter
 */

public abstract class VipPhoneAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    /**
     * Both helpers are fetched from their singletons in the constructor and reused on every bind.
     */
    private GlideUtils utils = null;
    private ObjectUtils objectUtils = null;

    public VipPhoneAdapter(List<UserInfoBean> list) {
        super(R.layout.adapter_vip_phone, list);
        utils = GlideUtils.getInstance();
        objectUtils = ObjectUtils.Instace();
    }

    @Override
    protected void startAnim(Animator anim, int index) {
        super.startAnim(anim, index);
        if (index < getData().size()) {
            // The delay grows with the row index and is also used as the duration. Row 0 waits and
            // runs 200 ms, and row 2 waits and runs 1400 ms.
            long delay = 200 + index * 600;
            anim.setStartDelay(delay);
            anim.setDuration(delay);

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_host_name, objectUtils.getNoNullString(item.getNickName()));

        final ImageView imgView = helper.getView(R.id.iv_user_img);
        // Avatar source falls back in order: cover URL, then picture URL, then icon.
        String photoUrl = objectUtils.getNoNullString(item.getUserCoverUrl());
        if (TextUtil.isNull(photoUrl)) {
            photoUrl = objectUtils.getNoNullString(item.getPicUrl());
        }
        if (TextUtil.isNull(photoUrl)) {
            photoUrl = objectUtils.getNoNullString(item.getIcon());
        }
        utils.loadImg(photoUrl, imgView);

        TextView tv_host_name = helper.getView(R.id.tv_host_name);
        tv_host_name.setText(item.getNickName() == null ? "" : item.getNickName());

        ImageView iv_call_phone = helper.getView(R.id.iv_call_phone);
        boolean isVoice_ring, isVideo_ring;
        isVoice_ring = item.getIsCall() == 1;
        isVideo_ring = item.getIsVideo() == 1;
        int callType = item.getCallType();//callType = 2 视频电话,callType = 1 语音电话
        boolean voiceOnly = false;
        TextView tv_price = helper.getView(R.id.tv_price);
        // If both call types are enabled, callType 2 picks video and callType 1 picks voice; any
        // other callType falls through to video. Video-only, or neither enabled, also picks video,
        // and voice-only picks voice. The last branch's condition is always true when it is
        // reached.
        if (isVoice_ring && isVideo_ring && callType == 2) {
            utils.loadImg(R.mipmap.call_phone_video, iv_call_phone);
            String price = objectUtils.getNoNullString(item.getVideoPrice());
            tv_price.setText(price);
        } else if (isVoice_ring && isVideo_ring && callType == 1) {
            utils.loadImg(R.mipmap.call_phone_voice, iv_call_phone);
            String price = objectUtils.getNoNullString(item.getChatPrice());
            tv_price.setText(price);
            voiceOnly = true;
        } else if (isVideo_ring || (!isVoice_ring && !isVideo_ring)) {
            utils.loadImg(R.mipmap.call_phone_video, iv_call_phone);
            String price = objectUtils.getNoNullString(item.getVideoPrice());
            tv_price.setText(price);
        } else if (isVoice_ring) {
            utils.loadImg(R.mipmap.call_phone_voice, iv_call_phone);
            String price = objectUtils.getNoNullString(item.getChatPrice());
            tv_price.setText(price);
            voiceOnly = true;
        }
        // The price is read back from the view so that it matches whichever branch ran. Only the
        // exact text "0" shows the free panel; "" or "0.0" shows the paid one.
        String price = tv_price.getText().toString();
        View ll_need_money = helper.getView(R.id.ll_need_money);
        View ll_no_money = helper.getView(R.id.ll_no_money);
        if ("0".equals(price)) {
            ll_need_money.setVisibility(View.GONE);
            ll_no_money.setVisibility(View.VISIBLE);
        } else {
            ll_need_money.setVisibility(View.VISIBLE);
            ll_no_money.setVisibility(View.GONE);
        }

        final boolean isCallVideo = !voiceOnly;
        // The listener captures the bind-time position, the call type and the price. The user id
        // is looked up from the data at click time.
        helper.getView(R.id.cv_vip_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(getData().get(position).getUserId(), isCallVideo, price);
            }
        });
    }

    /**
     * Receives the tapped user's id, true for a video call or false for voice, and the displayed
     * price text.
     */
    public  abstract void callPhone(String callId, boolean isCallVideo, String price);
}
