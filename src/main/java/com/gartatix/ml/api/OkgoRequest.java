/*
 * Sends server requests through OkGo. Each public method builds a GET or POST on Constant.BASE_URL
 * plus a path, attaches the saved token through auth, and hands the request to send with a
 * callback. send unwraps the response envelope with ApiManager.unwrap, routes the outcome to the
 * callback's deliver or failed, and then calls onFinish. The callback subclass picks the result
 * shape: raw text, a parsed object, a parsed list, or just success and code.
 */
package com.gartatix.ml.api;

import android.text.TextUtils;

import com.gartatix.ml.util.Constant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * OkGo 方式的接口（回调都在主线程）。服务端应答 {"code","msg","data"}：成功时回调拿到 data，
 * 被拒绝时为 HTTP 400，回调的 onFail(response) 可读 response.code() 与 body()（含 "error": 业务 code）。
 */
public class OkgoRequest {

    /**
     * The path is concatenated onto Constant.BASE_URL with no separator added, so the two must
     * join correctly on their own.
     */
    private static GetRequest<String> get(String path) {
        return auth(OkGo.<String>get(Constant.BASE_URL + path));
    }

    private static PostRequest<String> post(String path) {
        return auth(OkGo.<String>post(Constant.BASE_URL + path));
    }

    /**
     * The token header is added only when a non-empty token is saved, so requests from a
     * logged-out user go without it. The generic R keeps the concrete request type, so params can
     * still be chained on the result.
     */
    private static <R extends Request<String, ?>> R auth(R request) {
        String token = ApiManager.getToken();
        if (!TextUtils.isEmpty(token)) request.headers(ApiManager.TOKEN_KEY, token);
        return request;
    }

    /** 发出请求，把应答的 data 交给回调（callback 可为 null） */
    private static void send(Request<String, ?> request, final OkgoCallback callback) {
        // execute is asynchronous: this method returns at once, and the callback methods run
        // later.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data;
                try {
                    // ApiManager.unwrap returns the data part. When it throws ApiException, the
                    // server's code and message go to failed and deliver is skipped.
                    data = ApiManager.unwrap(response.body());
                } catch (ApiException e) {
                    if (callback != null) callback.failed(e.getCode(), e.getMessage(), response);
                    return;
                }
                // deliver sits outside the try, so an ApiException thrown from a subclass's
                // deliver is not reported as a server failure.
                if (callback != null) callback.deliver(data, response);
            }

            @Override
            public void onError(Response<String> response) {
                // Every OkGo error gets the same ApiException.NETWORK code and fixed message; the
                // real status and body stay on response for onFail.
                if (callback != null) callback.failed(ApiException.NETWORK, "网络连接失败，请检查网络", response);
            }

            @Override
            public void onFinish() {
                // OkGo calls this after onSuccess or onError, so onFinish follows the result on
                // both paths.
                if (callback != null) callback.onFinish();
            }
        });
    }

    // ---- start ----

    /** data {version, haveUpdating, forceUpdate, content, downloadUrl} */
    public static <T> void getVersion(ResultGsonCallback<T> callback) {
        // The version comes from ApiManager.versionName(), not from the caller.
        send(get("version/check").params("version", ApiManager.versionName()), callback);
    }

    /** 忽略该版本，之后不再提示（强制更新除外） */
    public static void ignoreVersion(String version) {
        // A null callback makes this fire-and-forget: the reply and any failure are discarded.
        send(post("version/ignore").params("version", version), null);
    }

    // ---- account ----

    public static void sendSMS(String phone, ResultCodeCallback callback) {
        send(post("sms/send").params("phone", phone), callback);
    }

    public static void bindingPhoneNumber(String phone, String code, ResultCodeCallback callback) {
        send(post("user/bindPhone").params("phone", phone).params("code", code), callback);
    }

    // ---- main ----

    /** data 为用户资料（UserInfoBean 的字段，含 isFollow；查自己时含 userWallet） */
    public static <T> void getUserInfo(String userId, ResultGsonCallback<T> callback) {
        // These three overloads send the same request and differ only in callback type, chosen at
        // compile time; a bare null callback would not compile because the call is ambiguous.
        send(get("user/info").params("userId", userId), callback);
    }

    public static void getUserInfo(String userId, ResultCallback callback) {
        send(get("user/info").params("userId", userId), callback);
    }

    /** 只看该 ID 是否存在 */
    public static void getUserInfo(String userId, ResultCodeCallback callback) {
        // ResultCodeCallback ignores the data, so only success or failure reaches the caller.
        send(get("user/info").params("userId", userId), callback);
    }

    /** data {deposit, beans} */
    public static void getUserWallet(String userId, ResultCallback callback) {
        send(get("user/wallet").params("userId", userId), callback);
    }

    /**
     * Sends the same request as the ResultCallback overload above, but parses the data into the
     * given class.
     */
    public static <T> void getUserWallet(String userId, ResultGsonCallback<T> callback) {
        send(get("user/wallet").params("userId", userId), callback);
    }

    /** data [用户] 在线主播 */
    public static <T> void getHostline(ResultGsonListCallback<T> callback) {
        // Parsed with ResultGsonListCallback, so the data must be a JSON array or the call fails
        // with ApiException.PARSE.
        send(get("user/hostline"), callback);
    }

    /** data {userId}：可接通视频的主播（没有时为 ""） */
    public static void getUserCall(ResultCallback callback) {
        send(get("user/getCall"), callback);
    }

    /** data {isPassiveFollow: "true"|"false"}：对方是否关注了我 */
    public static <T> void getFollowPassive(String otherUserId, ResultGsonCallback<T> callback) {
        send(get("follow/passive").params("userId", otherUserId), callback);
    }

    /** data [{grade, sum}] */
    public static <T> void getGrade(int type, ResultGsonListCallback<T> callback) {
        // The int type goes in as a query parameter.
        send(get("grade/list").params("type", type), callback);
    }

    public static void requestRobot(String otherUserId) {
        // Posts with no callback, so the caller learns nothing of the outcome.
        send(post("robot/request").params("userId", otherUserId), null);
    }

    public static void commitMissage(String otherUserId, ResultCallback callback) {
        send(post("robot/commit").params("userId", otherUserId), callback);
    }

    // ---- chat ----

    /** data 为 "noRelation" / "bePulledBlack" / "blacklistUser" */
    public static void getBlackList(String otherUserId, ResultCallback callback) {
        send(get("black/relation").params("userId", otherUserId), callback);
    }

    /** 上报发给对方的消息数 */
    public static void getTalkingSkill(String otherUserId, int num, ResultCodeCallback callback) {
        send(post("chat/talkingSkill").params("userId", otherUserId).params("num", num), callback);
    }

    // ---- gift-call ----

    /** data [礼物] */
    public static void getGiftList(boolean all, ResultCallback callback) {
        // all is sent as the text true or false.
        send(get("gift/list").params("all", all), callback);
    }

    /** data {value} 红包上限 */
    public static <T> void getRedPacketDis(ResultGsonCallback<T> callback) {
        send(get("config/redPacketDis"), callback);
    }

    /** data {type, value}；type 6 为悄悄话每条价格 */
    public static <T> void getConvert(int type, ResultGsonCallback<T> callback) {
        send(get("config/convert").params("type", type), callback);
    }

    /** data {rate} */
    public static <T> void getConvertRate(ResultGsonCallback<T> callback) {
        send(get("config/convertRate"), callback);
    }

    /** type 2 私密图片，3 小视频；data {type, value} */
    public static <T> void getPrice(int type, ResultGsonCallback<T> callback) {
        send(get("config/price").params("type", type), callback);
    }

    /** isImg true 为图片价格，false 为小视频价格 */
    public static <T> void getPrice(boolean isImg, ResultGsonCallback<T> callback) {
        // Maps the flag to the type codes of the other overload: getPrice(true, cb) requests type
        // 2 and getPrice(false, cb) requests type 3.
        getPrice(isImg ? 2 : 3, callback);
    }

    /** type 1 图片 3 小视频；寻币不足时 onFail 的 body error 为 "20001" */
    public static void buyImg(String userId, String inUserId, int type, ResultCodeCallback callback) {
        send(post("buy/img").params("userId", userId).params("inUserId", inUserId).params("type", type), callback);
    }

    public static void buyVocie(String userId, String inUserId, ResultCodeCallback callback) {
        send(post("buy/voice").params("userId", userId).params("inUserId", inUserId), callback);
    }

    /** 发红包：callback 直接拿到应答（成功 code 200；被拒绝 code 400，body 的 error 为业务 code，"20001" 为寻币不足） */
    public static void sendRedPacket2(Object tag, String inUserId, String userId, String moneyNumber, StringCallback callback) {
        // Bypasses send, so nothing is unwrapped: callback receives the raw envelope and must read
        // code and error itself. The tag lets OkGo cancel this request by tag.
        post("redpacket/send").tag(tag).params("inUserId", inUserId).params("userId", userId).params("moneyNumber", moneyNumber).execute(callback);
    }

    // ---- profile ----

    /** 主播认证：照片地址、语音地址与时长、自拍地址 */
    public static void postCertification(List<String> imgUrls, String audioUrl, String audioTime, String selfieUrl, ResultCodeCallback callback) {
        // addUrlParams adds one imgUrls entry per list element, beside the single-valued params.
        send(post("certification/submit").addUrlParams("imgUrls", imgUrls).params("audioUrl", audioUrl)
                .params("audioTime", audioTime).params("selfieUrl", selfieUrl), callback);
    }

    // ---- wallet ----

    /** data [{coinId, price, showPrice, coin, showCoin}] */
    public static void getCoinprice(ResultCallback callback) {
        send(get("coin/prices"), callback);
    }

    // ---- community ----

    /** 发布图文动态（videosUrl 可为 null） */
    public static void addDynamic(String content, List<String> imgUrls, String videosUrl, ResultCodeCallback callback) {
        // Adds the same repeated imgUrls entries as postCertification.
        send(post("dynamic/add").params("content", content).addUrlParams("imgUrls", imgUrls).params("videoUrl", videosUrl), callback);
    }

    public static void addVideoDynamic(String content, String videosUrl, String videoImgUrl, String videoTime, String width, String height,
                                       ResultCodeCallback callback) {
        // All six values are strings and are sent as the caller formats them.
        send(post("dynamic/addVideo").params("content", content).params("videoUrl", videosUrl).params("videoImgUrl", videoImgUrl)
                .params("videoTime", videoTime).params("width", width).params("height", height), callback);
    }

    public static void commitReport(String dynamicId, String content, ResultCodeCallback callback) {
        // The dynamic's id is sent under the field name findId, as the other dynamic/ paths
        // expect.
        send(post("dynamic/report").params("findId", dynamicId).params("content", content), callback);
    }

    public static void commitDelete(String dynamicId, ResultCodeCallback callback) {
        // Also sends the id as findId.
        send(post("dynamic/delete").params("findId", dynamicId), callback);
    }
}
