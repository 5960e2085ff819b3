/*
 * Shows the user's private photos. Tapping a photo and tapping its delete badge are both passed to
 * a PicDeleteListener the page registers. Nothing happens on either tap until setPicDeleteListener
 * has been called.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.List;

/**
 * 我的私照：点图片查看大图，点删除角标删除（由页面确认）。
 */
public class PrivatePicAdapter extends CommonAdapter<PrivatePicBean> {
    /**
     * Same list object as the rendered data, so the index computed on delete matches the current
     * row.
     */
    private final List<PrivatePicBean> list;
    private PicDeleteListener picDeleteListener;

    public PrivatePicAdapter(Context context, List<PrivatePicBean> datas) {
        super(context, R.layout.item_rv_privatepic, datas);
        list = datas;
    }

    public void setPicDeleteListener(PicDeleteListener picDeleteListener) {
        this.picDeleteListener = picDeleteListener;
    }

    @Override
    protected void convert(ViewHolder holder, final PrivatePicBean bean, final int position) {
        ImageView pic = holder.itemView.findViewById(R.id.iv_pic);
        GlideUtils.getInstance().loadImg(bean.getPicUrl(), pic);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picDeleteListener != null) picDeleteListener.onOpen(bean.getPicUrl());
            }
        });
        holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the position when the tap happens, so earlier deletions don't shift it; a
                // bean already removed gives -1 and is ignored.
                int pos = list.indexOf(bean);
                if (picDeleteListener != null && pos >= 0) picDeleteListener.onDelete(bean.getPrivateId(), pos);
            }
        });
    }

    public interface PicDeleteListener {
        /**
         * Receives the server-side private photo id and the row index, so the page can delete it
         * remotely and then remove the row.
         */
        void onDelete(int id, int pos);

        void onOpen(String url);
    }
}
