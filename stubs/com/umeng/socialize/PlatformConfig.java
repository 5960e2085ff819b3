// Stand-in for the Umeng social SDK (not served here): platform keys are accepted and kept.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> keys = new HashMap<>();

    /**
     * Only the app id is kept; the secret is dropped.
     */
    public static void setWeixin(String appId, String appSecret) { keys.put("WEIXIN", appId); }
    public static void setQQZone(String appId, String appKey) { keys.put("QQ", appId); }
    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) { keys.put("SINA", appKey); }

    public static String getAppId(String platform) { return keys.get(platform); }
}
