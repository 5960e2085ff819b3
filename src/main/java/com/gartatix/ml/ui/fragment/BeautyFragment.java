/*
 * Bottom sheet with two tabs for live video effects: a horizontal strip of nine named filters and
 * a one-row grid of six buffing levels. Each tab's RecyclerView and adapter are built the first
 * time that tab is shown, and later tab switches only swap which list is visible. A pick is saved
 * to SPUtils under "buffing" or "beauty" and passed to the BuffingChang callback set by start. The
 * saved index is read back to preselect and scroll to that item when the tab is first built.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.base.CheckedObject;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.gartatix.ml.bean.Beauty;
import com.gartatix.ml.ui.adapter.BeautyAdapter;
import com.gartatix.ml.ui.adapter.BuffingAdapter;
import com.gartatix.ml.util.SPUtils;
import com.netease.vcloud.video.effect.VideoEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜
 */
public class BeautyFragment extends WCBaseBottomFragment {

    private RadioButton rbFilter;
    private RadioButton rbBuffing;
    private RecyclerView rcyBeauty;
    private RecyclerView rcyBuffing;

    private BeautyAdapter beautyAdapter;
    private BuffingAdapter buffingAdapter;

    /**
     * Receives every pick; while it is null, taps are neither saved nor forwarded.
     */
    private BuffingChang buffingChang;
    /**
     * Used both as the grid's column count and as the number of buffing levels, so levels 0 to 5
     * all sit in one row.
     */
    private final int count = 6;

    public void setBuffingChang(BuffingChang buffingChang) {
        this.buffingChang = buffingChang;
    }

    /**
     * Creates the sheet, attaches the callback through the setter and shows it tagged with the
     * class name.
     */
    public static void start(FragmentManager fragmentManager, BuffingChang buffingChang) {
        BeautyFragment beautyFragment = new BeautyFragment();
        beautyFragment.setBuffingChang(buffingChang);
        beautyFragment.show(fragmentManager, BeautyFragment.class.toString());
    }

    @Override
    protected View setLayout() {
        return View.inflate(getActivity(), R.layout.fragment_beauty, null);
    }

    @Override
    public void init(View view, Dialog dialog) {
        rbFilter = view.findViewById(R.id.rb_filter);
        rbBuffing = view.findViewById(R.id.rb_buffing);
        rcyBeauty = view.findViewById(R.id.rcy_beauty);
        rcyBuffing = view.findViewById(R.id.rcy_buffing);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), count,
                GridLayoutManager.VERTICAL, false);
        rcyBuffing.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcyBeauty.setLayoutManager(linearLayoutManager);

        rbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beauty();
            }
        });
        rbBuffing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Buffing();
            }
        });

        // setChecked does not fire the click listeners, so Beauty() is called directly and the
        // sheet opens on the filter tab with its list built.
        rbFilter.setChecked(true);
        Beauty();
    }

    /**
     * Shows the buffing grid and hides the filter strip; the grid's adapter is built only on the
     * first call.
     */
    private void Buffing() {
        rcyBuffing.setVisibility(View.VISIBLE);
        // Because the adapter is created once, the saved level is restored only on the first
        // visit; later visits keep whatever the user last tapped.
        if (buffingAdapter == null) {
            List<CheckedObject> data = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                data.add(new CheckedObject(i));
            }
            buffingAdapter = new BuffingAdapter(data) {
                @Override
                public void selectedItem(int i) {
                    if (buffingChang == null) {
                        return;
                    }
                    SPUtils.setParam("buffing", i);
                    buffingChang.selectedItem(i);
                }
            };
            rcyBuffing.setAdapter(buffingAdapter);
            // Posted to the view's queue so the saved level is applied after init returns and the
            // adapter is attached. With nothing saved it defaults to 3, the fourth of the six
            // levels.
            rcyBuffing.post(new Runnable() {
                @Override
                public void run() {
                    int buffing = ((Integer) SPUtils.getParam(MyApplication.getContext(),
                            "buffing", 3));
                    buffingAdapter.setChecked(buffing);
                    rcyBuffing.scrollToPosition(buffing);
                }
            });
        }
        rcyBeauty.setVisibility(View.GONE);
    }

    /**
     * Same pattern as Buffing for the filter strip, hiding the grid instead.
     */
    private void Beauty() {
        rcyBeauty.setVisibility(View.VISIBLE);
        if (beautyAdapter == null) {
            beautyAdapter = new BeautyAdapter(getData()) {
                @Override
                public void selectedItem(int i, Beauty beauty) {
                    if (buffingChang == null) {
                        return;
                    }
                    // A filter pick saves its index under "beauty", which the post below reads
                    // back, then sends the filter type.
                    SPUtils.setParam("beauty", i);
                    buffingChang.selectedFilterType(beauty.getFilterType());
                }
            };
            rcyBeauty.setAdapter(beautyAdapter);
            rcyBeauty.post(new Runnable() {
                @Override
                public void run() {
                    // With nothing saved the default 0 selects the first entry, the nature filter.
                    int beauty = ((Integer) SPUtils.getParam(MyApplication.getContext(),
                            "beauty", 0));
                    beautyAdapter.setSelected(beauty);
                    rcyBeauty.scrollToPosition(beauty);
                }
            });
        }
        rcyBuffing.setVisibility(View.GONE);
    }

    /**
     * 滤镜列表
     */
    private List<Beauty> getData() {
        // List order defines the index saved under "beauty", so inserting or reordering entries
        // changes which filter a saved index restores. For example, a saved 2 maps to calm.
        List<Beauty> list = new ArrayList<>();
        list.add(new Beauty(VideoEffect.FilterType.nature, "无", R.mipmap.filter_nature));
        list.add(new Beauty(VideoEffect.FilterType.brooklyn, "布鲁克林", R.mipmap.filter_brooklyn));
        list.add(new Beauty(VideoEffect.FilterType.calm, "平静", R.mipmap.filter_calm));
        list.add(new Beauty(VideoEffect.FilterType.clean, "干净", R.mipmap.filter_clean));
        list.add(new Beauty(VideoEffect.FilterType.fairytale, "童话", R.mipmap.filter_fairytale));
        list.add(new Beauty(VideoEffect.FilterType.healthy, "健康", R.mipmap.filter_healthy));

        list.add(new Beauty(VideoEffect.FilterType.pixar, "皮克斯", R.mipmap.filter_pixar));
        list.add(new Beauty(VideoEffect.FilterType.tender, "温柔", R.mipmap.filter_tender));
        list.add(new Beauty(VideoEffect.FilterType.whiten, "美白", R.mipmap.filter_whiten));

        return list;
    }

    /**
     * 美颜tab 监听
     */
    public interface BuffingChang {
        /**
         * Called with the buffing level index, 0 to 5, after it has been saved.
         */
        void selectedItem(int i);

        /**
         * Called with the tapped entry's filter type after its list index has been saved.
         */
        void selectedFilterType(VideoEffect.FilterType filterType);
    }
}
