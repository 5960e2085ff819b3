/*
 * Activity that receives WeChat payment results. It hands each incoming intent to the WeChat API,
 * and for payment responses it posts a PayResultEvent on the default EventBus and closes itself
 * without a transition. Success, user cancel and every other result code map to three fixed
 * outcomes.
 */
package com.gartatix.ml.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.util.log.Log;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created before any intent is handled, so both onCreate and onNewIntent
        // can route intents through it to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled; other response types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Any code other than success and user cancel is reported as a failure.
                case BaseResp.ErrCode.ERR_OK:
                    Log.e("微信支付成功:" + resp.errStr);
                    EventBus.getDefault().post(new PayResultEvent(true, "支付成功"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.e("用户取消:" + resp.errStr);
                    EventBus.getDefault().post(new PayResultEvent(false, "支付取消"));
                    break;
                default:
                    Log.e("微信支付失败:" + resp.errCode);
                    Log.e("微信支付失败:" + resp.errStr);
                    EventBus.getDefault().post(new PayResultEvent(false, "支付失败"));
                    break;
            }
            // The activity finishes only after the event is posted, and both animations are set to
            // 0 so it closes without a visible transition.
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
