package com.gartatix.ml.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.AffinitMateContract;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 亲密匹配：匹配中轮流显示随机主播的模糊头像和契合度，MATCH_DELAY 后向服务端要一位空闲主播，
 * 再核对寻币是否够一分钟通话；够则定格为该主播（getMateAccount），不够或没有主播则 matchFailed。
 */
public class AffinitMatePresenter extends AffinitMateContract.IPresenter {

    private static final long MATCH_DELAY = 3000;
    private static final long SHUFFLE_PERIOD = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<HostItemBean> candidates = new ArrayList<>();
    private Disposable randomTimer;
    //每次匹配的编号，取消后旧请求的结果直接丢弃
    private int matchId;
    private String mateAccount;

    public String getMateAccount() {
        return mateAccount;
    }

    @Override
    public void updateMateUser(final boolean isVideo) {
        cancleRandomTimer();
        removeTasks();
        final int id = matchId;
        mateAccount = null;
        ApiManager.getRandomLikeHost(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                List<HostItemBean> list = GsonUtil.GsonToList(data, HostItemBean.class);
                if (id != matchId || list == null) return;
                candidates.clear();
                candidates.addAll(list);
                startRandomTimer();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findHost(id, isVideo);
            }
        }, MATCH_DELAY);
    }

    private void startRandomTimer() {
        if (candidates.isEmpty()) return;
        randomTimer = Observable.interval(0, SHUFFLE_PERIOD, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (getView() == null || candidates.isEmpty()) return;
                    getView().showMateAvatar(candidates.get(random.nextInt(candidates.size())).getIcon());
                    getView().showFitNess(fitness());
                });
    }

    private String fitness() {
        return (60 + random.nextInt(40)) + "%";
    }

    private void findHost(final int id, final boolean isVideo) {
        ApiManager.request(ApiManager.getService().getUserCall(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                String hostId = null;
                try {
                    hostId = new JSONObject(data).optString("userId");
                } catch (Exception ignored) {
                }
                if (id != matchId) return;
                if (TextUtils.isEmpty(hostId)) {
                    failed(0, "暂时没有空闲的主播，请稍后再试");
                    return;
                }
                checkPrice(id, hostId, isVideo);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (id == matchId) failed(code, msg);
            }
        });
    }

    /**
     * 寻币不少于主播一分钟的价格才算匹配成功
     */
    private void checkPrice(final int id, final String hostId, final boolean isVideo) {
        ApiManager.getUserInfo(hostId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                final UserInfoBean host = GsonUtil.GsonToBean(data, UserInfoBean.class);
                if (id != matchId || host == null) return;
                ApiManager.getUserWallet(UserUtils.getUserId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(String walletData) {
                        if (id != matchId) return;
                        UserWalletBean wallet = GsonUtil.GsonToBean(walletData, UserWalletBean.class);
                        int price = toInt(isVideo ? host.getVideoPrice() : host.getChatPrice());
                        if (wallet == null || wallet.getDeposit() < price) {
                            failed(20001, "寻币不足，请充值");
                            return;
                        }
                        cancleRandomTimer();
                        mateAccount = hostId;
                        if (getView() == null) return;
                        getView().showMateAvatar(host.getIcon());
                        getView().showFitNess(fitness());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (id == matchId) failed(code, msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (id == matchId) failed(code, msg);
            }
        });
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private void failed(int code, String msg) {
        cancleRandomTimer();
        if (getView() != null) getView().matchFailed(code, msg);
    }

    public void cancleRandomTimer() {
        if (randomTimer != null && !randomTimer.isDisposed()) randomTimer.dispose();
        randomTimer = null;
    }

    /**
     * 取消还没执行的匹配步骤，已发出的请求结果也不再处理
     */
    public void removeTasks() {
        handler.removeCallbacksAndMessages(null);
        matchId++;
    }

    @Override
    public void detachView() {
        cancleRandomTimer();
        removeTasks();
        super.detachView();
    }
}
