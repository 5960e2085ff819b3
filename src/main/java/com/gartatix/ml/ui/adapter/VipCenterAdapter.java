/*
 * Shows the VIP recharge plans and lets the user highlight one of them. A click goes through the
 * listener set in the constructor to selected(). That method clears the previous row's checked
 * flag, sets the new one and asks the list to rebind both rows. convert() then redraws each row's
 * background from its own checked flag. getSelected() finds the chosen plan by scanning the data.
 * Decorations depend on the adapter position: rows 1 and 2 get a discount badge, and row 2 also
 * gets a time-limit hint.
 */
package com.gartatix.ml.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VipInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * VIP 充值
 */

public class VipCenterAdapter extends BaseQuickAdapter<VipInfo, BaseViewHolder> {
    /**
     * Index of the row last chosen through selected(); -1 means nothing has been chosen yet. No
     * other method in this class changes it.
     */
    private int prePosition = -1;
    private final int bgSelected = R.drawable.shape_corner_solid_red2;
    private final int bgNormal = R.drawable.shape_corner10_stroke_gray;

    public VipCenterAdapter(List<VipInfo> data) {
        super(R.layout.item_vipcenter, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selected(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfo item) {

        // The highlight comes from the item's own checked flag, not from prePosition, so an item
        // that arrives already checked is drawn selected too.
        boolean selected = item.isChecked();
        FrameLayout cl_vip = helper.getView(R.id.ll_vip);
        Drawable drawable = ContextCompat.getDrawable(cl_vip.getContext(), selected ? bgSelected : bgNormal);
        cl_vip.setBackground(drawable);

        final int position = helper.getAdapterPosition();
        // Row 2 gets the time-limit icon and hint, and rows 1 and 2 get the discount hint; every
        // other row hides all three.
        boolean limit = position == 2;
        boolean discounts = position == 1 || limit;
        helper.setVisible(R.id.iv_vip_time_limit, limit);
        helper.setVisible(R.id.tv_vip_lifelong_hint, limit);
        helper.setVisible(R.id.iv_vip_hint_discounts, discounts);

        TextView tv_vip_showprice = helper.getView(R.id.tv_vip_showprice);
        TextView tv_showDesc = helper.getView(R.id.tv_showDesc);
        String showPrice = item.getShowPrice();
        tv_vip_showprice.setText(showPrice == null ? "" : showPrice);
        String showDesc = item.getShowDesc();
        showDesc = showDesc == null ? "" : showDesc;
        if(showDesc != null) {
            // Only the text before the first comma is shown, so "a,b" becomes "a".
            if (showDesc.contains(",")) {
                showDesc = showDesc.split(",")[0];
            }
            tv_showDesc.setText(showDesc);
        }

        float validTime = item.getValidTime();
        TextView tv_price_day = helper.getView(R.id.tv_price_day);
        // A validTime of -1 shows a fixed zero per-day price and skips the division.
        if (validTime == -1) {
            tv_price_day.setText("0元/天");
        } else {
            // Per-day price, rounded up to two decimals: 30 / 7 = 4.2857… becomes 4.29, shown as
            // "4.29元/天". If validTime is 0 the quotient is infinite or NaN and new BigDecimal
            // throws. The catch leaves the text empty.
            float price = item.getPrice() / validTime;
            StringBuilder sb = new StringBuilder();
            try {
                BigDecimal bigDecimal = new BigDecimal(price);
                price = bigDecimal.setScale(2, BigDecimal.ROUND_UP).floatValue();
                sb.append(price+"");
                sb.append("元/天");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_price_day.setText(sb.toString());
        }
        // The first row never shows a per-day price.
        tv_price_day.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ImageView iv_vip_discounts = helper.getView(R.id.iv_vip_discounts);
        // Row 1 hides this image, row 2 shows the discounted image and every other row shows the
        // undiscounted one.
        if(position == 1){
            iv_vip_discounts.setVisibility(View.GONE);
        }else{
            iv_vip_discounts.setVisibility(View.VISIBLE);
            if(limit){
                iv_vip_discounts.setImageResource(R.mipmap.vip_discounts);
            }else{
                iv_vip_discounts.setImageResource(R.mipmap.vip_undiscounts);
            }
        }
    }


    /**
     * A repeat click on the current row does nothing. A position at or past the data size returns
     * without changing anything.
     */
    public void selected(int position) {
        if(prePosition != position){
            if(this.getData() != null){
                int len = getData().size();
                if(position >= len) return;
                // The bounds check guards against the data having shrunk since the previous choice
                // was made.
                if(prePosition >= 0 && prePosition < len){
                    getData().get(prePosition).setChecked(false);
                    notifyItemChanged(prePosition);
                }
                prePosition = position;
                getData().get(position).setChecked(true);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns the first checked item in data order, or null if none is checked. This can differ
     * from prePosition when items arrived already checked.
     */
    public VipInfo getSelected() {
        List<VipInfo> list = getData();

        for (int a = 0; a < list.size(); a++) {
            VipInfo vipInfo = list.get(a);
            if (vipInfo.isChecked()) {
                return vipInfo;
            }
        }
        return null;
    }

}
