/*
 * Binds gift tiles for a gift grid. A red-packet item gets a fixed image and only calls
 * sendRedPacket on click. Other items show name, price and an optional VIP price, and one of them
 * can be checked at a time. Tapping an unchecked gift clears every check, checks it, shows a
 * floating tip above it inside the view passed to setRootView, and redraws the list. Tapping the
 * checked gift steps its quantity through items. Both taps then report the bean, its position and
 * the constructor's page to selectedGift.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.SVGANormalUtils;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.util.DensityUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;

import java.util.List;

public abstract class GiftAdapter extends BaseQuickAdapter<GiftListInfo, BaseViewHolder> {

    /**
     * Quantity tiers that getNumber steps through when an already checked gift is tapped again.
     */
    final int[] items = new int[]{1, 9, 18, 66, 99, 520, 1314};

    private TextView tip_tv;
    private ViewGroup rootView;
    /**
     * Passed unchanged as the third argument of selectedGift.
     */
    private int page;
    private int offset_top;
    private int tipWidth;
    private int tipHeight;

    public GiftAdapter(List<GiftListInfo> datas, int page) {
        super(R.layout.item_send_gift, datas);
        this.page = page;
    }

    /**
     * Stores the container that receives the tip view and converts the tip geometry to pixels: a
     * 93dp vertical offset and a 104x30dp tip. Until this is called, showLuckTip only hides the
     * tip.
     */
    public void setRootView(ViewGroup parent) {
        rootView = parent;
        offset_top = DensityUtil.dip2px(93, mContext);
        tipWidth = DensityUtil.dip2px(104, mContext);
        tipHeight = DensityUtil.dip2px(30, mContext);
    }

    //幸运礼物展示提示信息
    private void showLuckTip(Activity activity, View itemView, String tip) {
        // A gift with no description hides any tip left over from an earlier gift, so a stale tip
        // never stays over a new selection.
        if (rootView == null || TextUtils.isEmpty(tip)) {
            if (tip_tv != null) tip_tv.setVisibility(View.GONE);
            return;
        }
        // Requires the clicked view to be a direct child of the RecyclerView; otherwise this cast
        // fails.
        RecyclerView parent = (RecyclerView) itemView.getParent();
        int x, y;
        AppLog.printDebug("打印子系参数：\n" +
                "-w:" + itemView.getMeasuredWidth() + "\n" +
                "-h:" + itemView.getMeasuredHeight() + "\n" +
                "-t:" + itemView.getTop() + "\n" +
                "-b:" + itemView.getBottom() + "\n" +
                "父系参数：" + "t:" + parent.getTop() + ", bottom:" + parent.getBottom());
        // Centres the tip over the item and clamps it at 0, adding the RecyclerView's left and top
        // as if they were offsets inside rootView. Example in pixels: item left 240, list left 30,
        // item width 180, tip width 312 gives 240 + 30 + 90 - 156 = 204.
        x = Math.max(itemView.getLeft() + parent.getLeft() + itemView.getMeasuredWidth() / 2 - tipWidth / 2, 0);
        y = offset_top + itemView.getTop() + parent.getTop();
        AppLog.printDebug("初步测算 x:" + x + "\ny:" + y);

        FrameLayout.LayoutParams params;
        // The tip is created and added to rootView once. Later calls reuse it and only change its
        // margins, text and visibility.
        if (tip_tv == null) {
            params = new FrameLayout.LayoutParams(tipWidth, tipHeight);
            tip_tv = new TextView(activity);
            tip_tv.setId(R.id.luck_tip);
            tip_tv.setTextColor(mContext.getResources().getColor(R.color.gray_33));
            tip_tv.setGravity(Gravity.CENTER);
            tip_tv.setPadding(0, 0, 0, DensityUtil.dip2px(2, mContext));
            tip_tv.setTextSize(10);
            tip_tv.setBackgroundResource(R.mipmap.ic_luck_tip);
            rootView.addView(tip_tv);
        } else {
            params = (FrameLayout.LayoutParams) tip_tv.getLayoutParams();
            tip_tv.setVisibility(View.VISIBLE);
        }

        params.leftMargin = x;
        params.topMargin = y;
        tip_tv.setLayoutParams(params);
        tip_tv.setText(tip);
        tip_tv.requestLayout();
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListInfo item) {
        final SVGAImageView iv_gift = helper.getView(R.id.iv_gift);
        // svg礼物
        View ll_gift_number = helper.getView(R.id.ll_gift_number); // 礼物数量
        View vipLayout= helper.getView(R.id.ll_vip_price);
        LinearLayout llGift = (LinearLayout) helper.getView(R.id.ll_gift);
        final boolean isRedPacket = item.isRedPacket();
        //红包礼物
        if (isRedPacket) {
            GlideUtils.getInstance().loadImg(R.mipmap.red_packet, iv_gift);
            ll_gift_number.setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.ll_price, false);
            vipLayout.setVisibility(View.GONE);
            llGift.setBackgroundColor(ContextCompat.getColor(llGift.getContext(), android.R.color.transparent));
            llGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRedPacket();
                }
            });
        } else {
            // The position is captured at bind time, and the click listener uses it to read the
            // bean from getData().
            final int position = helper.getAdapterPosition();
            ll_gift_number.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.ll_price, true);
            helper.setText(R.id.tv_gift_name, item.getGiftName());
            int price = item.getPrice();
            helper.setText(R.id.tv_gift_price, String.valueOf(price));
            if (item.isChecked()) {
                llGift.setBackground(ContextCompat.getDrawable(llGift.getContext(), R.drawable.shape_stoke_red));
                GlideUtils.getInstance().loadImg(item.getIcon(), iv_gift);
                // The icon is loaded first. If the SVGA effect cannot be loaded, the icon is
                // loaded again so the tile is not left blank.
                boolean effect = SVGANormalUtils.getInstance().loadUrl(item.getEffect(), iv_gift);
                if (!effect) {
                    GlideUtils.getInstance().loadImg(item.getIcon(), iv_gift);
                }
                ll_gift_number.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_gift_number, String.valueOf(item.getNumber()));
            } else {
                // Unchecked gifts fall back to quantity 1. Checking another gift rebinds the whole
                // list, so the previous gift loses its chosen quantity.
                item.setNumber(1);
                ll_gift_number.setVisibility(View.INVISIBLE);
                llGift.setBackgroundColor(ContextCompat.getColor(llGift.getContext(), android.R.color.transparent));
                GlideUtils.getInstance().loadImg(item.getIcon(), iv_gift);
            }

            llGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GiftListInfo bean = getData().get(position);
                    boolean isSelect = bean.isChecked();
                    int type = bean.getType();
                    if (isSelect) {
                        // Gifts of type 4 keep their quantity. Any other type moves to the next
                        // tier and only its own row is rebound.
                        if (type != 4) {
                            bean.setNumber(getNumber(bean.getNumber()));
                            notifyItemChanged(position);
                        }
                    } else {
                        // The tip is placed from the view's current layout, before the full
                        // refresh rebinds every row.
                        showLuckTip((Activity) mContext, view, bean.getDescription());
                        changData();
                        bean.setChecked(!isSelect);
                        Logger.i("okgo :   id :" + bean.getGiftId() + " name :" + bean.getGiftName());
                        notifyDataSetChanged();

                    }

                    selectedGift(bean, position, page);
                }
            });

            // The VIP price is shown only when it differs from the normal price and the type is
            // not 4. INVISIBLE keeps the row height the same.
            int vipPrice=item.getVipPrice();
            if(vipPrice!=price&&item.getType()!=4){
                vipLayout.setVisibility(View.VISIBLE);
                TextView tvVipPrice=(TextView) helper.getView(R.id.tv_vip_price);
                tvVipPrice.setText(String.valueOf(vipPrice));
            }else {
                vipLayout.setVisibility(View.INVISIBLE);
            }



        }

    }

    /**
     * Only clears the flags. Callers must notify the adapter themselves.
     */
    private void changData() {
        List<GiftListInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(false);
        }

    }

    public void clearSelected() {
        changData();
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked gift, or null when nothing is checked.
     */
    public GiftListInfo getSelected() {
        List<GiftListInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            GiftListInfo bean = data.get(i);
            if (bean.isChecked()) return bean;
        }
        return null;
    }

    // 选中礼物再次点击时切换到下一档数量，最大档回到第一档
    private int getNumber(final int number) {
        // Examples: 18 gives 66, 1314 wraps to 1, and a value outside items, such as 5, is
        // returned unchanged.
        final int lastIndex = items.length - 1;
        for (int index = 0; index < items.length; index++) {
            if (number == items[lastIndex]) return items[0];
            if (number == items[index]) {
                index += 1;
                return index <= lastIndex ? items[index] : number;
            }
        }
        return number;
    }

    public abstract void selectedGift(GiftListInfo glb, int position, int type);

    public abstract void sendRedPacket();
}
