/*
 * Builds the home screen's bottom tabs. getMenuData returns icon pairs and titles, and
 * getFragmentList returns one new fragment per tab in the same order. The menu list has four
 * entries when audit is true, while the fragment list always has five.
 */
package com.gartatix.ml.common;

import android.support.v4.app.Fragment;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.MenuItemInfo;
import com.gartatix.ml.ui.fragment.AffinityMateFragment;
import com.gartatix.ml.ui.fragment.Community3Fragment;
import com.gartatix.ml.ui.fragment.FindFragment;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.gartatix.ml.ui.fragment.Mine4Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部tab：菜单项和各tab对应的界面。界面下标0-4与 MainActivity.onViewClicked 里的标题一一对应：
 * 寻寻、发现、""（亲密匹配，图标由 affinity_tab 单独显示）、消息、我的。
 */
public class MainInfos {

    /**
     * @param audit 过审状态下不显示亲密匹配
     */
    public static List<MenuItemInfo> getMenuData(boolean audit) {
        List<MenuItemInfo> list = new ArrayList<>();
        list.add(new MenuItemInfo(R.mipmap.main_xunxun_nor, R.mipmap.main_xunxun_sel, "寻寻"));
        list.add(new MenuItemInfo(R.mipmap.main_find_nor, R.mipmap.main_find_sel, "发现"));
        // The middle entry uses main_mate_nor for both the normal and the selected icon, and has
        // an empty title.
        if (!audit) list.add(new MenuItemInfo(R.mipmap.main_mate_nor, R.mipmap.main_mate_nor, ""));
        list.add(new MenuItemInfo(R.mipmap.main_msg_nor, R.mipmap.main_msg_sel, "消息"));
        list.add(new MenuItemInfo(R.mipmap.main_mine_nor, R.mipmap.main_mine_sel, "我的"));
        return list;
    }

    /**
     * 每次调用都新建一组界面
     */
    public static List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<>();
        list.add(new FindFragment());
        list.add(new Community3Fragment());
        list.add(new AffinityMateFragment());
        list.add(new MessageMainFragment());
        list.add(new Mine4Fragment());
        return list;
    }
}
