/*
 * Hosts the discovery tabs: a ViewPager of child pages with a sliding tab strip, a promotional
 * banner, search and ranking shortcuts, and a greeting dialog. initView builds the page list and
 * its matching titles, with fewer pages in audit mode and an extra voice page when the stored flag
 * is set; getTitles must stay aligned with that list. initData loads activity configuration to
 * fill the banner and the hot page, then shows the greeting dialog. The dialog's callbacks send
 * chat messages to the chosen users and report them to the server together with the selected page
 * index. Refresh requests reach child pages through EventBus.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.event.FindListRefreshEvent;
import com.gartatix.ml.event.FindRefreshEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.ui.activity.SearchActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.LocationUtils;
import com.gartatix.ml.presenter.FindNewPresenter;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UMUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;
import com.gartatix.ml.util.tablayout.listener.OnTabSelectListener;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.dialog.Hello2Dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment implements Hello2Dialog.Listener {
    Unbinder unbinder;
    /**
     * Titles for the four non-audit pages without the voice tab; getTitles copies this array
     * rather than editing it.
     */
    private final String[] COMMON_TITLES = new String[]{"关注", "约聊", "热线", "附近"};
    ViewPager vpContainer;
    CustomSlidingTabLayout stl;
    ImageView ivRank;
    ImageView rob_chat_main_image;
    ImageView ivSearch;

    /**
     * Child pages in tab order; FindAdapter and onHiddenChanged both index into it, so its order
     * defines each tab's position.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * User ids from the last picture greeting, kept until the picked image comes back in
     * onActivityResult.
     */
    private List<String> idlist = new ArrayList<>();
    private Fragment fragment_concern;
    private Fragment fragment_online;
    private Fragment fragment_city;
    private Hello2Dialog hello2Dialog;
    ActiveConfBean mConfBean;
    private boolean isAudit;
    private boolean isOVocieTab;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    private void updateLocation() {   //定位城市信息
        // With no tabs there is no title to replace.
        int len = stl.getLen();
        if (len == 0) {
            return;
        }
        LocationUtils utils = LocationUtils.getInstance(mContext);
        String city = utils.getCity(utils.showLocation());
        if (TextUtil.isNull(city)) {
            return;
        }
        // A trailing 市 is dropped, so a three-character name ending in it becomes two characters;
        // names still longer than four characters never reach the tab.
        if (city.charAt(city.length() - 1) == '市') {
            city = city.substring(0, city.length() - 1);
        }
        int length = city.length();
        if (length > 0 && length <= 4) {
            // The last tab is the one overwritten; in the non-audit layouts that is the city page.
            stl.setTitle(len - 1, city);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Binding happens before EventBus registration, and both are undone together in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        getActiveInfo();
        // The dialog uses the child fragment manager and reports back through sayHello and
        // helloPic.
        hello2Dialog = new Hello2Dialog(mContext, getChildFragmentManager(), 1).builder().setListener(this);
        hello2Dialog.show();
    }

    @Override
    public void sayHello(List<String> userIds, String msg) {
        // Each recipient gets the text separately; the server is then given the ids as one
        // comma-joined string, so two ids a and b become a,b.
        for (String id : userIds) IMsendUtil.Instance().getChatText(msg, id, null);
        postData(String.join(",", userIds));
    }

    @Override
    public void helloPic(List<String> userIds) {
        idlist = userIds;
        PermissionUtils.requestPicturePermission(this);
    }

    private void getActiveInfo() {

        ApiManager.getActiveConfInfos(new SimpleCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                // The response can arrive after the user has left, so views are touched only while
                // the activity is still alive.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                if (getActivity().isDestroyed()) {
                    return;
                }
                List<ActiveConfBean> confBeans = GsonUtil.GsonToList(data, ActiveConfBean.class);
                if (confBeans == null || confBeans.size() < 1) {
                    return;
                }

                List<ActiveConfBean> fullList = new ArrayList<>();
                List<ActiveConfBean> hotList = new ArrayList<>();
                // Only entries with status 1 are used; site 1 goes to the banner list, site 2 to
                // the hot list, and other sites are ignored.
                for (ActiveConfBean confBean : confBeans) {
                    if (confBean.getStatus() == 1) {
                        if (confBean.getSite() == 1) {
                            fullList.add(confBean);
                        } else if (confBean.getSite() == 2) {
                            hotList.add(confBean);
                        }
                    }
                }
                if (hotList.size() > 0) {
                    // Only the first entry of each list is used. fragment_online is created in
                    // initView as a FindHotFragment, so the cast holds once initView has run.
                    ActiveConfBean hotActiveBean = hotList.get(0);
                    if (fragment_online != null) {
                        ((FindHotFragment) fragment_online).setHotAdBean(hotActiveBean);
                    }
                }
                if (fullList.size() > 0) {
                    // mConfBean is what the banner click passes to activeJump; if no site 1 entry
                    // arrives it stays null and the banner is never made visible here.
                    mConfBean = fullList.get(0);
                    rob_chat_main_image.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageFitCenter(mConfBean.getDisplayResources(), getActivity(), rob_chat_main_image);
                }
            }


            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FindListRefreshEvent event) {
        // A non-click refresh of the selected tab; refreshList only acts on tabs 0 and 1.
        int index = stl.getCurrentTab();
        refreshList(index, false);
    }

    @Override
    public void initView() {
        // Both flags must be set before the pages and titles are built, since they decide how many
        // of each there are.
        isAudit = CommonUtil.isAduit();
        isOVocieTab = (boolean) SPUtils.getParam("voiceTab", false);

        // Page order is follow, hot, hotline, optional voice, then city. It must line up index for
        // index with getTitles.
        fragment_concern = FindNewFragment.newInstance(FindNewPresenter.TYPE_FOLLOW, false);//我关注
        fragment_online = FindHotFragment.newInstance("video");
        fragment_city = LocalFragment.newInstance(2);
        list.add(fragment_concern);
        list.add(fragment_online);
        // Audit mode keeps only the first two pages, matching the two audit titles.
        if (!isAudit) {
            list.add(RobToChatFragment.getInstance());
            if (isOVocieTab) {
                list.add(FindHotFragment.newInstance("voice"));
            }
            list.add(fragment_city);
        }
        findAdapter = new FindAdapter(getChildFragmentManager());
        vpContainer.setAdapter(findAdapter);
        // Titles are passed explicitly, so their count must equal list.size().
        stl.setViewPager(vpContainer, getTitles());
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Reselects that TimeCommonUtils reports as a fast double click are ignored;
                // otherwise the tab's list is refreshed as a user click.
                Log.e("onTabReselect" + position);
                //获取刷新的数据
                if (TimeCommonUtils.isFastDoubleClick()) {
                    return;
                }
                refreshList(position, true);

            }
        });
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Analytics events are sent only for indexes 0 to 3.
                switch (position) {
                    case 0:
                        UMUtils.onEvent(mContext, "xunxun_concern");
                        break;
                    case 1:
                        UMUtils.onEvent(mContext, "xunxun_hot");
                        break;
                    case 2:
                        UMUtils.onEvent(mContext, "xunxun_find");
                        break;
                    case 3:
                        UMUtils.onEvent(mContext, "xunxun_local");
                        break;
                }
                // The selected index is kept for postData and onHiddenChanged.
                FindFragment.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rob_chat_main_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                ApiManager.statistic(1, null);

                // The click is counted first, then the stored banner config decides the target.
                CommonUtil.activeJump(getActivity(), mConfBean);

            }
        });

        // Opens on the second page. The page listener is already attached, so this also sets
        // position to 1 and logs that page's event.
        vpContainer.setCurrentItem(1);
        // Runs after setViewPager so the tab strip already holds its titles.
        updateLocation();

    }

    private String[] getTitles() {
        if (isAudit) {
            return new String[]{"关注", "新人"};
        }

        if (!isOVocieTab) {
            return COMMON_TITLES;
        }

        // With the voice tab, the last title moves right and the new one takes its place. {关注, 约聊,
        // 热线, 附近} becomes {关注, 约聊, 热线, 聊场, 附近}, matching the page order in initView.
        String[] titles = Arrays.copyOf(COMMON_TITLES, COMMON_TITLES.length + 1);
        titles[titles.length - 1] = titles[titles.length - 2];
        titles[titles.length - 2] = "聊场";
        return titles;
    }

    /**
     * Pages are hidden rather than detached when they leave the pager, so each child keeps its
     * view and state. The show and hide transactions use commitAllowingStateLoss, so they do not
     * throw after state is saved.
     */
    class FindAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;


        public FindAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }


        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup vg, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(vg, position);
            // Shows the page again in case destroyItem hid it earlier.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup vg, int position, Object object) {
            // super.destroyItem is not called, so the fragment stays attached and only becomes
            // hidden.
            Fragment fragment = list.get(position);
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    private FindAdapter findAdapter;
    /**
     * Index of the last selected page, sent as the first argument of helloSubmit; it starts at 0
     * until a page is selected.
     */
    private int position = 0;

    private void postData(String ids) {
        // The request runs on an IO thread and its result is handled on the main thread, so the
        // dialog can be updated in onSuccess; failures are ignored.
        ApiManager.helloSubmit(position, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onBefore(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        hello2Dialog.initData();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onAfter() {

                    }
                }));
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess2() {
        // Opens the single-image picker without the camera option; request code 0 is what
        // onActivityResult checks for.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);

        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);

        // 选择模式
        intent.putExtra("select_count_mode", 0);

        startActivityForResult(intent, 0);

    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail2() {
        PermissionUtils.needPermissonDialog(mContext, PermissionUtils.CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 0 is handled, and only the first returned path
        // is used.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList == null || pathList.size() <= 0)
                return;
            String path = pathList.get(0);
            File file = new File(path);
            StringBuilder ids = new StringBuilder();
            // The same image goes to each stored id; the id string is built with a trailing comma,
            // so ids a and b become a,b, here.
            for (int i = 0; i < idlist.size(); i++) {
                ids.append(idlist.get(i)).append(",");
                IMsendUtil.Instance().getImageChatInfoTo(idlist.get(i), file, false, null);
            }
            postData(ids.toString());
            ToastUtils.showToast(mContext, R.layout.toast_hello);
        }

    }

    private void refreshList(int index, boolean isClick) {
        // Only tabs 0 and 1 post refresh events; other indexes do nothing.
        switch (index) {
            case 0:
                EventBus.getDefault().post(new FindRefreshEvent(FindNewPresenter.TYPE_FOLLOW, isClick));
                break;
            case 1:
                EventBus.getDefault().post(new FindRefreshEvent(FindNewPresenter.TYPE_NEW, isClick));
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields and click listeners, and unregistering stops events
        // that would touch them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked() {
        // Opens the ranking page whose URL is kept in shared preferences.
        String url = (String) SPUtils.getParam("intimacyRanking", "");
        X5WebViewActivity.start(mActivity, url, false);
    }

    public void onViewClicked1() {
        SearchActivity.start(mActivity);
    }

    /**
     * Child pages are not told by the framework when their parent is hidden, so the current page
     * is notified directly; the size check skips a position past the end of the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.printDebug("find parent hiden__" + hidden);
        if (list.size() > position) {
            list.get(position).onHiddenChanged(hidden);
        }
    }

}
