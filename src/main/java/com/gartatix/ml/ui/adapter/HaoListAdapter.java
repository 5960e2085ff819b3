/*
 * Binds each Grade into an item_hao_specific row: a grade label on an orange rounded background
 * and a sum on white. A null grade or sum is shown as empty text.
 */
package com.gartatix.ml.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Grade;

import java.util.List;

public class HaoListAdapter extends BaseQuickAdapter<Grade, BaseViewHolder> {

    public HaoListAdapter(List<Grade> data) {
        super(R.layout.item_hao_specific, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, Grade grade) {
        TextView tvGrade = (TextView) holder.getView(R.id.tv_grade);
        TextView tvSum = (TextView) holder.getView(R.id.tv_amount);
        FrameLayout flGrade = (FrameLayout) holder.getView(R.id.fl_grade);

        // Backgrounds are set again on every bind, so recycled rows always get the same look.
        int white=ContextCompat.getColor(tvGrade.getContext(),R.color.white);
        tvGrade.setBackgroundResource(R.drawable.shape_corner_solid_orange);
        tvSum.setBackgroundColor(white);
        flGrade.setBackgroundColor(white);

        tvGrade.setText(grade.getGrade() == null ? "" : grade.getGrade());
        tvSum.setText(grade.getSum() != null ? grade.getSum() : "");
    }
}
