/*
 * Shows the profile photo wall from a list of image URLs. The delete badge posts an
 * EditInfoAddPicsEvent on the default EventBus with the photo's current index and leaves the
 * actual removal to whoever receives the event.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.event.EditInfoAddPicsEvent;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 资料编辑页的照片墙（图片地址列表）。删除角标发出 EditInfoAddPicsEvent(位置)，由页面交给 presenter 删除。
 */
public class PicsWallAdapter extends CommonAdapter<String> {
    /**
     * The same list object the base adapter renders, so indexOf sees its current contents.
     */
    private final List<String> list;

    public PicsWallAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_rv_picswall, datas);
        list = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final String url, int position) {
        GlideUtils.getInstance().loadImg(url, (ImageView) holder.itemView.findViewById(R.id.iv_pic));
        holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time because the bound position can be stale after removals;
                // with duplicate URLs, the first match's index is sent.
                int pos = list.indexOf(url);
                if (pos >= 0) EventBus.getDefault().post(new EditInfoAddPicsEvent(pos));
            }
        });
    }
}
