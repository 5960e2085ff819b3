/*
 * Shows stored broadcast messages in a list under a fixed title. initData attaches an empty
 * adapter and shows a loading state. loadData then reads all messages from BrocastMsgUtil on a new
 * thread, sorts them oldest first on the main thread, and passes them to the adapter. The clear
 * action deletes the stored messages and empties the adapter's list in place. The back key and the
 * back icon both finish the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.SystemMessage;
import com.gartatix.ml.ui.adapter.BroadCastMessageAdapter;
import com.gartatix.ml.util.BrocastMsgUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BroadcastMessageActivity extends WCBaseActivity{

    RecyclerView rcySystemMessage;
    LoadingEmptyLayout loading;
    private BroadCastMessageAdapter broadCastMessageAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BroadcastMessageActivity.class));
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_system_message;
    }

    @Override
    public void initData() {
        ((TextView)findViewById(R.id.tv_title)).setText("官方通知");
        // Loading stays visible until onNext or onError replaces it.
        loading.showLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rcySystemMessage.getContext(), LinearLayoutManager.VERTICAL, false);
        rcySystemMessage.setLayoutManager(linearLayoutManager);
        List<BrocastMsgUtil.MyBroadcastMessage> messages = new ArrayList<>();
        // Starts empty so the list is attached before the background load returns.
        broadCastMessageAdapter = new BroadCastMessageAdapter(messages);
        rcySystemMessage.setAdapter(broadCastMessageAdapter);
        loadData();
    }

    private void loadData() {
        Observable.create(new ObservableOnSubscribe<List<BrocastMsgUtil.MyBroadcastMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BrocastMsgUtil.MyBroadcastMessage>> emitter) throws Exception {
                // Runs on the new thread chosen by subscribeOn. An exception thrown here is
                // delivered to onError, which shows the error state.
                List<BrocastMsgUtil.MyBroadcastMessage> list = BrocastMsgUtil.getInstance(getApplicationContext()).getAllMsg();
                emitter.onNext(list);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BrocastMsgUtil.MyBroadcastMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BrocastMsgUtil.MyBroadcastMessage> messageList) {
                        // Sorts in place by ascending time, so times 300, 100, 200 become 100,
                        // 200, 300 with the oldest at the top. Collections.sort is stable, so
                        // equal times keep their order.
                        if (messageList != null && messageList.size() > 0) {
                            //时间排序
                            Collections.sort(messageList, (o1, o2) -> {
                                //升序
                                if (o1.getTime() > o2.getTime()) {
                                    return 1;
                                } else if (o1.getTime() < o2.getTime()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            });
                        }
                        // Runs for an empty list too, so the screen switches to content instead of
                        // staying on loading.
                        broadCastMessageAdapter.setNewData(messageList);
                        loading.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Replaces the loading state with an error message.
                        loading.showError("发生错误了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        onBack();
        return true;
    }

    public void onBack() {
        finish();
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_system_message_back:
                onBack();
                break;
            case R.id.tv_system_message_clear:
                // Deletes from storage first, then clears the adapter's own list in place and
                // refreshes it, so the screen matches storage without a reload.
                BrocastMsgUtil.getInstance(BroadcastMessageActivity.this).deleteAllMsg();
                broadCastMessageAdapter.getData().clear();
                broadCastMessageAdapter.notifyDataSetChanged();
                break;
        }
    }


    private void testData(boolean isGo) {
        if (isGo) return;
        for (int i = 0; i < 10; i++) {
            long time = System.currentTimeMillis() - (i * 100000);
            new SystemMessage("测试数据", time, 2, 1, null).save();
        }
    }
}
