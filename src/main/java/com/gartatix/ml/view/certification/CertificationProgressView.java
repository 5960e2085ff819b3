/*
 * Shows the four certification steps as one row of titled icons and highlights one of them. The
 * grid has as many columns as there are titles, so all four fit in a single row. select forwards
 * an index to the adapter, which rebinds every item and picks the selected or normal icon and text
 * colour by position.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificationProgressView extends RecyclerView  {

    private CertificationProgressAdapter adapter;
    public CertificationProgressView(Context context) {
        this(context,null);
    }

    public CertificationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        List<String> data = new ArrayList<>();
        data.add("认证介绍");
        data.add("上传封面");
        data.add("录制语音");
        data.add("自拍认证");
        int totalCol = data.size();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),totalCol,GridLayoutManager.VERTICAL,false);
        setLayoutManager(gridLayoutManager);
        adapter = new CertificationProgressAdapter(getContext(),data);
        setAdapter(adapter);
    }

    /**
     * The adapter is created in the constructor; -1, or any index outside 0 to 3, leaves every
     * step unhighlighted.
     */
    public void select(int position) {
        if(adapter == null) {
            return;
        }
        adapter.selecte(position);
    }


    //认证进度适配器
    public static class CertificationProgressAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Both icon arrays are indexed by adapter position and must stay the same length as, and
         * in the same order as, the four titles in initView.
         */
        private int[] imgSelects = new int[]{R.mipmap.renzhengjieshao_sel,R.mipmap.fengmian_sel,R.mipmap.yuyin_sel,R.mipmap.renzheng_sel};
        private int[] imgNormals = new int[]{R.mipmap.renzheng_nor,R.mipmap.fengmian_nor,R.mipmap.yuying_nor,R.mipmap.zipai_nor};
        /**
         * -1 means no step is highlighted until select is called.
         */
        private int selecte = -1;
        private int textSelect;
        private int textNormal;
        public CertificationProgressAdapter(Context context, List<String> data) {
            super(R.layout.adapter_certification_progress, data);
            textSelect = ContextCompat.getColor(context, android.R.color.white);
            textNormal = ContextCompat.getColor(context, R.color.gray_D7);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            final int position = helper.getAdapterPosition();
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            TextView tv_title = helper.getView(R.id.tv_title);
            tv_title.setText(item);
            // The selected step gets its selected icon and a white title at full opacity; the
            // others get the normal icon and a grey title at 0.8 alpha.
            if(selecte == position) {//选中
                GlideUtils.getInstance().loadImg(imgSelects[position], iv_icon);
                tv_title.setTextColor(textSelect);
                tv_title.setAlpha(1.0f);
            }else {
                GlideUtils.getInstance().loadImg(imgNormals[position], iv_icon);
                tv_title.setTextColor(textNormal);
                tv_title.setAlpha(0.8f);
            }
        }

        public void selecte(int position) {
            this.selecte = position;
            notifyDataSetChanged();
        }
    }
}
