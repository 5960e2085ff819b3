/*
 * Reuses HaoListAdapter's row binding unchanged for the charm grade table.
 */
package com.gartatix.ml.ui.adapter;

import com.gartatix.ml.bean.Grade;

import java.util.List;

/**
 * 魅力等级表：与豪气等级表同样的“等级 / 所需数值”行。
 */
public class CharmListAdapter extends HaoListAdapter {

    public CharmListAdapter(List<Grade> data) {
        super(data);
    }
}
