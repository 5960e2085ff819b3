/*
 * Shows stored system messages from the LitePal database in a list that runs from oldest at the
 * top to newest at the bottom. An empty state appears when no messages exist. Leaving through the
 * back key or the back icon marks every stored message as read before finishing. The clear button
 * deletes all messages from the database and from the list.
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
import com.gartatix.ml.ui.adapter.SystemMessageAdapter;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 系统消息页面
 */
public class SystemMessageActivity extends WCBaseActivity {

    RecyclerView rcySystemMessage;
    LoadingEmptyLayout loading;
    TextView tv_title;

    private SystemMessageAdapter systemMessageAdapter;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SystemMessageActivity.class));
    }

    @Override
    public void initData() {
        testData(true);
        tv_title.setText("官方小助手");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(rcySystemMessage.getContext(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setStackFromEnd(true);//值为true时，从底部开始布局
        rcySystemMessage.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty list and receives the loaded rows afterwards through
        // setNewData.
        List<SystemMessage> systemMessageList = new ArrayList<>();
        systemMessageAdapter = new SystemMessageAdapter(systemMessageList);
        rcySystemMessage.setAdapter(systemMessageAdapter);

        List<SystemMessage> datas = LitePal.findAll(SystemMessage.class);
        if (datas == null) {
            loading.showEmpty();
            return;
        }
        if (datas.size() > 0) {
            // Sorting by ascending time puts the newest message last. For example, times 300 and
            // 100 compare as 1, so 100 comes first. Comparing with > and < avoids narrowing the
            // difference of two long times into an int.
            Collections.sort(datas, (o1, o2) -> o1.getTime() > o2.getTime() ? 1 :
                    (o1.getTime() < o2.getTime() ? -1 : 0));
        }
        systemMessageAdapter.setNewData(datas);
        if (datas.size() > 0) {
            loading.showContent();
            // Scrolls to the last and newest message so it is visible when the screen opens.
            mLayoutManager.scrollToPositionWithOffset(datas.size() - 1, Integer.MIN_VALUE);
        } else {
            loading.showEmpty();
        }
    }

    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving always goes through onBack and marks
        // the messages read.
        onBack();
        return true;
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_system_message;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_system_message_back:
                onBack();
                break;
            case R.id.tv_system_message_clear:
                // The database rows and the adapter's own list are both emptied, so the screen and
                // the storage stay in step.
                LitePal.deleteAll(SystemMessage.class);
                systemMessageAdapter.getData().clear();
                systemMessageAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void onBack() {
        // Reloads all rows and saves only those not yet marked 1, so messages that are already
        // read cost no write.
        List<SystemMessage> systemMessage_sets = LitePal.findAll(SystemMessage.class);
        for (int i = 0; i < systemMessage_sets.size(); i++) {
            SystemMessage message = systemMessage_sets.get(i);
            if (message.getReadtype() != 1) {
                message.setReadtype(1);
                message.save();
            }
        }
        finish();
    }

    private void testData(boolean release) {
        if (release) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            long messageTime = System.currentTimeMillis() - i * 100000;
            SystemMessage message = new SystemMessage("测试数据", messageTime, 2, 1, null);
            message.save();
        }
    }
}
