/*
 * Builds label chips as plain centred TextViews and lets the user select up to three of them. On
 * each bind, until the first accepted click, the selection is overwritten with defaults: the first
 * three labels in theme 1, only the first otherwise. The submit button passed to setButton is
 * enabled whenever at least one label is selected. setButton must be called before binding or
 * clicking, because both use the button.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.LabelBean;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.ToastUtils;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.LabelHolder>{
    /**
     * 默认处理点击事件
     */
    private boolean isDefaultEnable = true;

    private Context mContext;
    private List<LabelBean> mLabelList;

    private Button mSubmitBtn;//提交按钮

    //Item宽高
    private int itemHeight, itemWidth;
    //bottomMargin
    private int bottomMargin;

    /**
     * Theme 1 selects the narrower width, larger margin, second background, three defaults and the
     * limit toast. Any other value uses the other branch.
     */
    private int mThemeType ;


    public LabelListAdapter(Context mContext, List<LabelBean> labelList) {
        this(mContext, labelList, 0);
    }

    public LabelListAdapter(Context mContext, List<LabelBean> labelList, int mThemeType) {
        this.mThemeType = mThemeType;
        this.mContext = mContext;
        this.mLabelList = labelList;
        if (mThemeType == 1) {
            itemWidth = DensityUtil.dip2px(94, mContext);
            bottomMargin = DensityUtil.dip2px(20, mContext);
        } else {
            itemWidth = DensityUtil.dip2px(126, mContext);
            bottomMargin = DensityUtil.dip2px(13, mContext);
        }
        itemHeight = DensityUtil.dip2px(36, mContext);
    }

    public List<LabelBean> getItems() {
        return mLabelList;
    }

    public void setButton(Button btn) {
        mSubmitBtn = btn;
    }

    public class LabelHolder extends RecyclerView.ViewHolder {

        private LabelHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts the selected beans, then refuses to select a fourth label (with a toast only in theme
     * 1). Deselecting is always allowed. Example: with three selected, tapping a selected one
     * leaves two and the button enabled; removing the last one disables it.
     */
    private View.OnClickListener itemClickListener = view -> {
        int count = 0;
        for (int i = 0; i < getItemCount(); i ++) {
            boolean isSelected = mLabelList.get(i).isSelected();
            if (isSelected) count ++;
        }
        AppLog.printDebug("item count__" + count);
        if (count >= 3 && !view.isSelected()) {
            if (mThemeType == 1) {
                ToastUtils.showCCenterToast(mContext, "最多可选择三项");
            }
            return;
        }
        isDefaultEnable = false;
        LabelBean bean = (LabelBean) view.getTag();
        if(view.isSelected()){
            count--;
            view.setSelected(false);
            bean.setSelected(false);
        }else{
            count++;
            view.setSelected(true);
            bean.setSelected(true);
        }
        mSubmitBtn.setEnabled(count > 0);
    };

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView labelTxt = new TextView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        layoutParams.bottomMargin = bottomMargin;
        labelTxt.setLayoutParams(layoutParams);
        labelTxt.setBackground(mContext.getResources()
                .getDrawable(mThemeType == 1 ? R.drawable.bg_label_view2 : R.drawable.bg_label_view));
        // The first matching state wins, so selected chips get white text and the empty state
        // array gives gray_33 to all others.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {mContext.getResources().getColor(R.color.white), mContext.getResources().getColor(R.color.gray_33)};
        ColorStateList colorList = new ColorStateList(states, colors);
        labelTxt.setTextColor(colorList);
        labelTxt.setGravity(Gravity.CENTER);
        return new LabelHolder(labelTxt);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        if (mLabelList != null && mLabelList.size() > 0) {
            LabelBean info = mLabelList.get(position);
            if (info != null) {
                ((TextView) holder.itemView).setText(info.getLabelName());
                holder.itemView.setOnClickListener(itemClickListener);
                holder.itemView.setTag(info);
                if (isDefaultEnable) {
                    boolean isDefault;
                    if (mThemeType == 1) {
                        isDefault = position == 0 || position == 1 || position == 2;
                    } else {
                        isDefault = position == 0;
                    }
                    info.setSelected(isDefault);
                    // Defaults can only enable the button here. Disabling happens in the click
                    // listener.
                    if (isDefault) mSubmitBtn.setEnabled(true);
                }
                // The view state is taken from the bean, so recycled views show the right
                // selection.
                holder.itemView.setSelected(info.isSelected());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mLabelList != null ? mLabelList.size() : 0;
    }
}
