package com.gartatix.ml.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 发现页的轮播条目：图片加一行标签文字（标签为空时隐藏）。
 */
public class FindSliderView extends BaseSliderView {

    public FindSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_find, null);
        ImageView target = (ImageView) v.findViewById(R.id.slider_image);
        TextView label = (TextView) v.findViewById(R.id.slider_label);
        bindEventAndShow(v, target, label);
        return v;
    }
}
