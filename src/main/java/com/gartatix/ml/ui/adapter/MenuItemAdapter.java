/*
 * Binds menu entries: a Glide-loaded icon, a title coloured by its checked state, and a badge used
 * only by the "消息" and "我的" items. selected keeps one entry checked by unchecking the previous
 * index stored in perPosition, checking the new one and calling the abstract onseleted.
 * setMessageCount updates the "消息" item, whose badge then shows the count on rebind.
 */
package com.gartatix.ml.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.MenuItemInfo;
import com.gartatix.ml.common.StatusUtils;

import java.util.List;

public abstract class MenuItemAdapter extends BaseQuickAdapter<MenuItemInfo, BaseViewHolder> {
    /**
     * An index of -1 means nothing is selected yet. Selecting the current index again returns
     * early, so onseleted is not repeated.
     */
    private int perPosition = -1;
    private int tvNormalColor = R.color.bar_text_2;
    private int tvCheckedColor = R.color.gray_33;
    /**
     * Glide is bound to the application context, so its loads are not tied to an activity's
     * lifecycle.
     */
    private RequestManager manager = Glide.with(MyApplication.getContext());
    private int minSize;
    private int maxSize;

    public MenuItemAdapter(List<MenuItemInfo> data) {
        super(R.layout.item_menu, data);
        // Badge sizes in pixels: 7dp for the plain update dot and 16dp for the count badge.
        minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,7, MyApplication.getContext().getResources().getDisplayMetrics());
        maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, MyApplication.getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder holder, MenuItemInfo info) {
        final int position = holder.getAdapterPosition();
        final TextView tvMessageCount = (TextView) holder.getView(R.id.tv_system_message_count);
        // Hidden first on every bind so a recycled view never keeps a badge that belongs to
        // another title.
        tvMessageCount.setVisibility(View.GONE);
        // 主图片
        ImageView ivMain = (ImageView) holder.getView(R.id.iv_classify_main);
        boolean chekced = info.isChekced();//判断是否选中
        manager.load(info.getResource()).into(ivMain);
        //多级分类主标题
        TextView tvMainTitle = (TextView) holder.getView(R.id.tv_classify_title);
        String title = info.getTitle();
        if (title != null) {
            tvMainTitle.setText(title);
            tvMainTitle.setTextColor(ContextCompat.getColor(tvMainTitle.getContext(), chekced ? tvCheckedColor : tvNormalColor));
            // The message badge uses the large size with the count as text. An empty or null count
            // hides it.
            if(title.equals("消息")){
                String messageCount = info.getMessageCount();
                if(TextUtils.isEmpty(messageCount)){
                    tvMessageCount.setVisibility(View.GONE);
                }else{
                    changOval(tvMessageCount, true);
                    tvMessageCount.setVisibility(View.VISIBLE);
                    tvMessageCount.setText(messageCount);
                }
            }else if("我的".equals(title)){
                // Shows a small empty dot while StatusUtils reports a pending update.
                if(StatusUtils.Instance().isHaveUpdating()){
                    changOval(tvMessageCount, false);
                    tvMessageCount.setVisibility(View.VISIBLE);
                    tvMessageCount.setText("");
                }else{
                    tvMessageCount.setVisibility(View.GONE);
                }
            }
        }

        holder.getView(R.id.fl_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(position);
            }
        });

    }
    /**
     * Makes the badge a square of the chosen size. It needs the view to already have layout
     * params.
     */
    private void changOval(View oval, boolean isBigRedPoint){
        if(oval == null){
            return;
        }else{
            ViewGroup.LayoutParams layoutParams = oval.getLayoutParams();
            int mainSize = isBigRedPoint ? maxSize: minSize;
            layoutParams.height = mainSize;
            layoutParams.width = mainSize;
            oval.setLayoutParams(layoutParams);
        }
    }

    public void selected(int position) {
        if (perPosition == position) return;
        List<MenuItemInfo> data = getData();
        if (data == null || data.size() == 0) return;
        int size = data.size();
        // The previous index is range-checked before it is cleared and rebound.
        if (perPosition < size && perPosition >= 0) {
            data.get(perPosition).setChekced(false);
            notifyItemChanged(perPosition);
        }
        if (position < size) {
            getData().get(position).setChekced(true);
            notifyItemChanged(position);
        }
        // Reports the new title and position, then records the position so the next call can
        // uncheck it.
        onseleted(getData().get(position).getTitle(), position);
        perPosition = position;
    }

    public void setMessageCount(String messageCount){
        List<MenuItemInfo> data = getData();
        if(data == null){
            return;
        }
        for (int i=0; i<data.size(); i++) {
            MenuItemInfo menuItemInfo = data.get(i);
            if("消息".equals(menuItemInfo.getTitle())){
                // A null count is stored as "", which convert treats as empty and hides the badge.
                // Only the first "消息" item is updated.
                menuItemInfo.setMessageCount(messageCount == null ? "" : messageCount);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public abstract void onseleted(String title, int position);
}
