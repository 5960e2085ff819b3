// Stand-in for the Umeng social SDK (not served here): only the members this app calls. There is no WeChat or QQ
// here, so signing in answers with the account of this device for that platform: a local id kept in the
// SharedPreferences file "umeng_socialize_accounts" under the platform's name (made once, or set beforehand by a
// run or a test), from which the openid/uid, token and profile are built. Listeners are called on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    public static final String ACCOUNTS = "umeng_socialize_accounts";
    private static UMShareAPI instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Empty in this stub: results come from answer on the main looper, while the real API reads
     * the platform's returned result in this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true in this stub, where the real UMShareAPI checks that the platform's client
        // app is installed.
        return true;
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, ACTION_AUTHORIZE);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, ACTION_GET_PROFILE);
    }

    public void release() { }

    private void answer(final SHARE_MEDIA platform, final UMAuthListener listener, final int action) {
        if (listener == null) return;
        listener.onStart(platform);
        final Map<String, String> data = account(platform);
        main.post(() -> listener.onComplete(platform, action, data));
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
        String id = sp.getString(platform.name(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform.name(), id).apply();
        }
        String openid = platform.name().toLowerCase() + "_" + id;
        Map<String, String> m = new HashMap<>();
        m.put("uid", openid);
        m.put("openid", openid);
        if (platform == SHARE_MEDIA.WEIXIN) m.put("unionid", openid);
        m.put("access_token", "token_" + openid);
        m.put("accessToken", "token_" + openid);
        m.put("expiration", String.valueOf(System.currentTimeMillis() + 7200_000L));
        m.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + id.substring(0, Math.min(6, id.length())));
        m.put("iconurl", "");
        m.put("gender", "男");
        return m;
    }
}
