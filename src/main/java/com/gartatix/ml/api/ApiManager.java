/*
 * Builds one shared OkHttp client and Retrofit service that return raw response text, and turns
 * every call into either the data field or an ApiException. Raw observables pass through data(),
 * which maps transport errors with toApiException and strips the envelope with unwrap. run
 * subscribes on the io scheduler and delivers to a Sink on the main thread; request, call and
 * sendGift adapt that Sink to their callback types. The client's interceptor reads the token from
 * SPUtils on every request, so logging in or out needs no rebuild.
 */
package com.gartatix.ml.api;

import android.text.TextUtils;
import android.util.Log;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.helper.EnCallBack;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.VersionUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 服务端接口入口。
 * <ul>
 * <li>getService()：Retrofit 接口，返回完整应答 {"code","msg","data"}；</li>
 * <li>request(observable, HttpCallback)：io 线程请求、主线程回调，只把 data 交给调用方；</li>
 * <li>返回 Observable&lt;String&gt; 的方法（getHeaderList() 等）已去掉外层，发出的就是 data，失败时发出 ApiException；</li>
 * <li>带 SimpleCallback 的方法：onBefore 立即调用，随后在主线程 onSuccess(data) / onFailed(code, msg)，最后 onAfter。</li>
 * </ul>
 * 服务端约定：code == 200 成功，其余为失败，msg 由调用方提示。
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    public static final String TOKEN_KEY = "x-auth-token";

    /**
     * Both are created lazily under the class lock with double-checked locking; volatile makes the
     * fully built instance visible to other threads.
     */
    private static volatile ApiService service;
    private static volatile OkHttpClient client;

    /** 带登录令牌的 OkHttp 客户端（令牌取自 SPUtils 的 "x-auth-token"） */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (ApiManager.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                // The token is looked up on every request rather than at build
                                // time, so a login that happens after the client exists still
                                // takes effect.
                                Request.Builder b = chain.request().newBuilder();
                                String token = getToken();
                                // A header set by the caller wins: the stored token is added only
                                // when the request has none. sendGift relies on this when it
                                // passes its own headers.
                                if (!TextUtils.isEmpty(token) && chain.request().header(TOKEN_KEY) == null) b.header(TOKEN_KEY, token);
                                return chain.proceed(b.build());
                            })
                            .build();
                }
            }
        }
        return client;
    }

    public static String getToken() {
        Object t = SPUtils.getParam(TOKEN_KEY, "");
        // Any stored type is turned into text, and a missing value gives an empty string, which
        // callers treat as logged out.
        return t == null ? "" : t.toString();
    }

    public static ApiService getService() {
        if (service == null) {
            synchronized (ApiManager.class) {
                if (service == null) {
                    // The scalars converter hands each response body over as a plain String,
                    // leaving all JSON handling to unwrap and the callers.
                    service = new Retrofit.Builder()
                            .baseUrl(Constant.BASE_URL)
                            .client(getClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return service;
    }

    // ------------------------------------------------------------------ 应答处理

    /** 取出应答的 data：对象/数组为 JSON 文本，普通值为其文本，null 为 ""；code != 200 抛出 ApiException */
    public static String unwrap(String body) {
        JsonObject o;
        try {
            // Anything that is not a JSON object, including a top-level array, becomes a PARSE
            // failure.
            o = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiException(ApiException.PARSE, "数据解析错误");
        }
        // A missing code counts as PARSE. That is non-200, so it is thrown with the msg or the
        // default text.
        int code = o.has("code") ? o.get("code").getAsInt() : ApiException.PARSE;
        if (code != 200) {
            String msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : "请求失败";
            // The one-argument constructor sets status 400; for example, {"code":10001,"msg":"x"}
            // throws ApiException(10001, "x") with status 400.
            throw new ApiException(code, msg);
        }
        JsonElement d = o.get("data");
        // For code 200, data {"a":1} gives the text {"a":1}, data 5 gives "5", and a missing or
        // null data gives "".
        return d == null || d.isJsonNull() ? "" : d.isJsonPrimitive() ? d.getAsString() : d.toString();
    }

    /** 把各种错误统一成 ApiException：服务端拒绝（HTTP 400 带应答体）、网络错误、其他 */
    public static ApiException toApiException(Throwable e) {
        // Errors that are already converted pass through unchanged, including those unwrap throws
        // inside data().
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            try {
                // The error body is run through unwrap only to read its code and msg; its return
                // value is not used.
                String body = he.response() == null || he.response().errorBody() == null ? "" : he.response().errorBody().string();
                unwrap(body);
            } catch (ApiException a) {
                // Keeps the server's code and message together with the real HTTP status. For
                // example, HTTP 400 with {"code":20001,...} becomes (20001, msg, 400), and a
                // non-JSON body ends up here as PARSE.
                return new ApiException(a.getCode(), a.getMessage(), he.code());
            } catch (Exception ignored) {
            }
            // Reached when unwrap threw no ApiException, such as for a body with code 200 or one
            // that could not be read, so only the status code is reported.
            return new ApiException(he.code(), "服务器异常(" + he.code() + ")", he.code());
        }
        // IOException covers timeouts and failed connections; there is no HTTP status, so -1 is
        // used.
        if (e instanceof IOException) return new ApiException(ApiException.NETWORK, "网络连接失败，请检查网络", -1);
        Log.e(TAG, "request error", e);
        // Anything else, such as a non-numeric code making getAsInt throw inside unwrap, is logged
        // and reported as PARSE with its own message or a default.
        return new ApiException(ApiException.PARSE, e.getMessage() == null ? "请求失败" : e.getMessage(), -1);
    }

    /** 应答 → data（出错时为 ApiException），不切换线程 */
    public static Observable<String> data(Observable<String> raw) {
        // Upstream failures are converted before the map step, so map only ever sees response
        // text. The ApiException that unwrap throws inside map then travels downstream as is. No
        // scheduler is set, so the caller chooses the threads.
        return raw.onErrorResumeNext((Function<Throwable, ObservableSource<String>>) e -> Observable.error(toApiException(e)))
                .map(ApiManager::unwrap);
    }

    /** io 线程请求、主线程回调 */
    public static void request(Observable<String> observable, final HttpCallback callback) {
        // HttpCallback gets no onBefore; onAfter follows either onSuccess or onFailed, and all
        // three run on the main thread.
        run(observable, new Sink() {
            @Override
            public void ok(String data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void fail(ApiException e) {
                // onFailed receives only the code and message; the HTTP status stays in the
                // ApiException, which only sendGift passes on.
                if (callback != null) callback.onFailed(e.getCode(), e.getMessage());
            }

            @Override
            public void after() {
                if (callback != null) callback.onAfter();
            }
        });
    }

    private static void call(Observable<String> observable, final SimpleCallback callback) {
        // onBefore runs synchronously on the calling thread before the request is subscribed, so
        // anything it sets up is in place before any result arrives.
        if (callback != null) callback.onBefore();
        run(observable, new Sink() {
            @Override
            public void ok(String data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void fail(ApiException e) {
                if (callback != null) callback.onFailed(e.getCode(), e.getMessage());
                else Log.w(TAG, "failed " + e.getCode() + ": " + e.getMessage());
            }

            @Override
            public void after() {
                if (callback != null) callback.onAfter();
            }
        });
    }

    /**
     * The common target for the three callback styles: run calls ok for each emitted item, fail on
     * error, and after once at termination.
     */
    private interface Sink {
        void ok(String data);

        void fail(ApiException e);

        void after();
    }

    private static void run(Observable<String> observable, final Sink sink) {
        // subscribeOn moves the network call to the io scheduler, and observeOn moves every
        // callback back to the Android main thread.
        data(observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        sink.ok(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // after sits in finally, so the caller's closing step, such as hiding a
                        // progress view, still runs even if fail throws.
                        try {
                            sink.fail(toApiException(e));
                        } finally {
                            sink.after();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // For a successful call completion comes after onNext, so after follows
                        // ok.
                        sink.after();
                    }
                });
    }

    // ---- start ----

    /** 功能开关，data {giftLuckyBag, voiceTab, meetByChance, thirdParty, community, mySpace}（布尔） */
    public static void getAdSwitch(HttpCallback callback) {
        // Delivered through request, so the HttpCallback receives the data object as JSON text,
        // for example {"voiceTab":true,...}.
        request(getService().getAdSwitch(), callback);
    }

    /** 取配置并存入 SPUtils（xunxunBaby、gameHall2、luckDrawPrize、userLevel、isGameHall、intimacyRanking 等），键名与服务端相同 */
    public static void initConfigValue() {
        request(getService().getConfigValues(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Booleans keep their type in SPUtils, other primitives are stored as text,
                // objects and arrays as JSON text, and nulls are skipped. For example,
                // {"isGameHall":true,"userLevel":3} stores true and "3".
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) SPUtils.setParam(e.getKey(), v.getAsBoolean());
                    else if (!v.isJsonNull()) SPUtils.setParam(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        });
    }

    /** 检查新版本，把是否强制更新存入 SPUtils "forceupdate" */
    public static void getVersion() {
        // versionName() is evaluated on the calling thread before the request is built.
        request(getService().getVersion(versionName()), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                // An absent forceUpdate stores false, so a response without the flag clears an
                // earlier forced update.
                SPUtils.setParam("forceupdate", o.has("forceUpdate") && o.get("forceUpdate").getAsBoolean());
            }
        });
    }

    static String versionName() {
        try {
            return VersionUtils.getVersionName(MyApplication.getContext());
        } catch (Exception e) {
            return "";
        }
    }

    /** data {isShowChat, ...} */
    public static void getSwitchInfo(HttpCallback callback) {
        request(getService().getSwitchInfo(), callback);
    }

    /** data {key, value} */
    public static void getAppKey1(String key, SimpleCallback callback) {
        call(getService().getAppKey(key), callback);
    }

    /** data [{name, city:[...]}] */
    public static Observable<String> getCityList() {
        // The request is not sent until the caller subscribes. Each subscription sends it again,
        // and the caller must choose schedulers because data() sets none.
        return data(getService().getCityList());
    }

    /** data {helpNovice: url} */
    public static Observable<String> newHelp() {
        return data(getService().newHelp());
    }

    public static void statistic(int type, SimpleCallback callback) {
        // statistic and robotStatistics share one endpoint and are told apart by the first
        // argument; statistic sends no user id.
        call(getService().statRecord("statistic", type, null), callback);
    }

    public static void robotStatistics(int type, String userId) {
        // No callback is given, so a failure only leaves a log warning.
        call(getService().statRecord("robot", type, userId), null);
    }

    /** 上传文件，data {"url": 可访问的地址} */
    public static void uploadFile(File file, SimpleCallback callback) {
        // Sent as a multipart part named file, with the file's own name and a generic binary media
        // type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        call(getService().upload(part), callback);
    }

    // ---- account ----

    // 登录类接口的 data 为 {token, userId, isNewUser, isNewUserBindingPhone, showExperienceCard}
    public static void loginPhone(String phone, String password, SimpleCallback callback) {
        call(getService().loginPhone(phone, password), callback);
    }

    public static void loginCode(String phone, String code, SimpleCallback callback) {
        call(getService().loginCode(phone, code), callback);
    }

    public static void youkeLogin(String deviceId, String channel, SimpleCallback callback) {
        call(getService().youkeLogin(deviceId, channel), callback);
    }

    public static void thirdLogin(String accessToken, String openid, int type, String channel, SimpleCallback callback) {
        call(getService().thirdLogin(accessToken, openid, type, channel), callback);
    }

    /** 用手机号和验证码注册并登录 */
    public static void registerPhone(String phone, String code, String channel, SimpleCallback callback) {
        call(getService().registerPhone(phone, code, channel), callback);
    }

    /** 用验证码重设密码并登录 */
    public static void resetPassword(String phone, String code, String password, SimpleCallback callback) {
        call(getService().resetPassword(phone, code, password), callback);
    }

    public static void submitSuggest(String content, String contact, java.util.List<String> imgUrls, SimpleCallback callback) {
        call(getService().submitSuggest(content, contact, imgUrls), callback);
    }

    /** 发送短信验证码 */
    public static void getPhoneCode(String phone, SimpleCallback callback) {
        call(getService().sendSms(phone), callback);
    }

    public static void validatePhoneCode(String phone, String code, SimpleCallback callback) {
        call(getService().validateSms(phone, code), callback);
    }

    /** 修改资料：map 的键为资料项（nickName、signature、voiceSignature、voiceSignatureTime ...），data 为新的资料 */
    public static void updateUserInfo(String userId, Map<String, ?> map, SimpleCallback callback) {
        Map<String, String> fields = new HashMap<>();
        // Null values are dropped and the rest become strings. For example, {nickName:"a",
        // voiceSignatureTime:12} sends nickName=a and voiceSignatureTime=12.
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) if (e.getValue() != null) fields.put(e.getKey(), String.valueOf(e.getValue()));
        // Put last, so the userId argument always replaces any userId key in map.
        fields.put("userId", userId);
        call(getService().updateUserInfo(fields), callback);
    }

    public static void updateNackName(String nickName, SimpleCallback callback) {
        call(getService().updateNickName(nickName), callback);
    }

    public static void cleanVoice(String userId, SimpleCallback callback) {
        call(getService().cleanVoice(userId), callback);
    }

    /** flag 1 预设头像（iconId），2 上传的图片（iconUrl） */
    public static void changeHeader(int flag, int iconId, String iconUrl, SimpleCallback callback) {
        call(getService().changeHeader(flag, iconId, iconUrl), callback);
    }

    /** data [{iconId, iconUrl}] */
    public static Observable<String> getHeaderList() {
        return data(getService().getHeaderList());
    }

    public static void setLocation(String longitude, String latitude, SimpleCallback callback) {
        call(getService().setLocation(longitude, latitude), callback);
    }

    /** 回到主页时上报在线 */
    public static void updateKeyInfo() {
        // Without a stored token no request is made at all.
        if (TextUtils.isEmpty(getToken())) return;
        call(getService().updateKeyInfo(), null);
    }

    public static void unRegisterAccount(HttpCallback callback) {
        request(getService().unRegisterAccount(), callback);
    }

    // ---- main ----
    /** 附近的人（有位置的按距离由近到远，其余在后）；type 1 只看主播，其他为全部用户；page 从 1 开始 */
    public static void getNearbyList(int type, int page, int size, SimpleCallback callback) {
        call(getService().getNearbyList(type, page, size), callback);
    }

    // 发现页：热门主播（mediaType video/voice）、轮播图、我关注的人、新人；page 从 1 开始
    public static void getFindHotList(String mediaType, int page, int size, SimpleCallback callback) {
        call(getService().getFindHotList(mediaType, page, size), callback);
    }

    public static void getFindBanner(SimpleCallback callback) {
        call(getService().getFindBanner(), callback);
    }

    public static void getFollowList(int page, int size, SimpleCallback callback) {
        call(getService().getFollowList(page, size), callback);
    }

    public static void getNewUserList(int page, int size, SimpleCallback callback) {
        call(getService().getNewUserList(page, size), callback);
    }

    /** 按 ID 查用户，data 为用户资料；不存在时 onFailed(10001, ...) */
    public static void getUserInfo(String userId, SimpleCallback callback) {
        // An unknown id takes the non-200 path in unwrap, so callers see 10001 in onFailed rather
        // than an empty success.
        call(getService().getUserInfo(userId), callback);
    }

    /** data {deposit, beans} */
    public static void getUserWallet(String userId, SimpleCallback callback) {
        call(getService().getUserWallet(userId), callback);
    }

    /** data {receiveVideo, receiveCall, lineStatus} */
    public static void getUserState(String userId, SimpleCallback callback) {
        call(getService().getUserState(userId), callback);
    }

    /** data {user, userGuardList, userGiftList, userAssessList} */
    public static Observable<String> getHostInfo(String userId) {
        return data(getService().getHostInfo(userId));
    }

    /** data [用户] 随机主播 */
    public static void getRandomLikeHost(HttpCallback callback) {
        request(getService().getRandomLikeHost(), callback);
    }

    /** data [{status, site, website, displayResources, ...}] */
    public static void getActiveConfInfos(SimpleCallback callback) {
        call(getService().getActiveConfInfos(), callback);
    }

    /** data [{labelId, labelName, type}] */
    public static Observable<String> getLabelList(int type) {
        return data(getService().getLabelList(type));
    }

    /** 主播印象标签 data [{labelId, labelName, selected}] */
    public static void getHostLabelList(HttpCallback callback) {
        // Fixed to label type 1, while getLabelList takes the type from the caller.
        request(getService().getLabelList(1), callback);
    }

    /** data [用户] 带该标签的用户 */
    public static Observable<String> searchLabelList(String labelId) {
        return data(getService().searchLabelList(labelId));
    }

    /** 通话后给主播的评价：星级与标签 id（"3,7"） */
    public static void submitLabel(String userId, int star, String labelIds) {
        // No callback is given, so the rating is sent and no result reaches the caller.
        call(getService().submitLabel(userId, star, labelIds), null);
    }

    public static void addConcern(String userId, String ownerUserId, SimpleCallback callback) {
        call(getService().addConcern(userId, ownerUserId), callback);
    }

    public static void deleteConcern(String userId, String ownerUserId, SimpleCallback callback) {
        call(getService().deleteConcern(userId, ownerUserId), callback);
    }

    /** data {callNumber, data:[用户]} */
    public static Observable<String> getHelloList(int type) {
        return data(getService().getHelloList(type));
    }

    /** ids 以逗号分隔 */
    public static Observable<String> helloSubmit(int position, String ids) {
        // Each subscription sends the submission again, because the request starts when the
        // observable is subscribed.
        return data(getService().helloSubmit(position, ids));
    }

    public static void greetHi(String userId, HttpCallback callback) {
        request(getService().greetHi(userId), callback);
    }

    /** data {isSignIn} */
    public static Observable<String> getIsSignIn() {
        return data(getService().getIsSignIn());
    }

    /** data [{day, showDay, goodsName, number, type, icon, isSignIn}] */
    public static Observable<String> getSignInList() {
        return data(getService().getSignInList());
    }

    public static Observable<String> signIn() {
        return data(getService().signIn());
    }

    public static void vestRobotMessage(SimpleCallback callback) {
        call(getService().vestRobotMessage(), callback);
    }

    // ---- chat ----

    /** data {distanceString}（未知时为 ""） */
    public static void getChatDistance(String latLng, String otherUserId, HttpCallback callback) {
        request(getService().getChatDistance(latLng, otherUserId), callback);
    }

    /** data {city, list:[{type, sourceType, source, findId, photoUrl, videoImageUrl, videoUrl, title}]} */
    public static void getHostCommunityForChat(String otherUserId, SimpleCallback callback) {
        call(getService().getHostCommunityForChat(otherUserId), callback);
    }

    /** wxq 1 微信 2 QQ，data {code, num, message} */
    public static void viewWxQq(String otherUserId, int wxq, SimpleCallback callback) {
        call(getService().viewWxQq(otherUserId, wxq), callback);
    }

    /** 花寻币查看联系方式，寻币不足 onFailed(20062, ...) */
    public static void viewXQDeposist(String otherUserId, int wxq, SimpleCallback callback) {
        // The 20062 shortage arrives through onFailed like any other non-200 code, without an HTTP
        // status.
        call(getService().viewXQDeposist(otherUserId, wxq), callback);
    }

    /** data {wxNum, qqNum} */
    public static void getHostProfile(String otherUserId, HttpCallback callback) {
        request(getService().getHostProfile(otherUserId), callback);
    }

    /** 非 VIP 发一条文字消息（免费条数或寻币），失败 20058 / 20057 */
    public static void userChat(String otherUserId, SimpleCallback callback) {
        call(getService().userChat(otherUserId), callback);
    }

    public static void getChatFreeNumber(String type, SimpleCallback callback) {
        call(getService().getChatFreeNumber(type), callback);
    }

    /** type 1 拉黑 2 取消 */
    public static void setLaHei(String otherUserId, int type, SimpleCallback callback) {
        call(getService().setLaHei(otherUserId, type), callback);
    }

    /** data [{message}] */
    public static void simpleMsgList(SimpleCallback callback) {
        call(getService().simpleMsgList(), callback);
    }

    /** data {callTime, spend} */
    public static void getChatSend(String chatId, SimpleCallback callback) {
        call(getService().getChatSpend(chatId), callback);
    }

    // ---- gift-call ----

    // 某用户收到的礼物 [{giftId, giftName, icon, giftNum}]
    public static void getReceivedGifts(String userId, int page, int size, SimpleCallback callback) {
        call(getService().getReceivedGifts(userId, page, size), callback);
    }

    /**
     * 送礼：headers 为额外请求头（x-auth-token、ranReqPk），map 为 giftId、inUserId、outUserId、num。
     * 寻币不足 onFailed(400, 20001, msg)。
     */
    public static void sendGift(String spendType, String ranReqStr, Map<String, String> headers, Map<String, Object> map, final EnCallBack callback) {
        Map<String, String> h = new HashMap<>();
        // Caller headers are copied without null values, so the caller's map is not modified.
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) if (e.getValue() != null) h.put(e.getKey(), e.getValue());
        // ranReqStr only fills ranReqPk when headers lacks that key, so an explicit header value
        // wins.
        if (!h.containsKey("ranReqPk") && ranReqStr != null) h.put("ranReqPk", ranReqStr);
        // An empty token header is dropped so that the client interceptor, which adds its token
        // only when the header is absent, can supply the stored one.
        if (TextUtils.isEmpty(h.get(TOKEN_KEY))) h.remove(TOKEN_KEY);
        Map<String, String> fields = new HashMap<>();
        // Body fields follow the same rule as updateUserInfo: nulls are dropped and other values
        // are turned into strings with String.valueOf.
        if (map != null) for (Map.Entry<String, Object> e : map.entrySet()) if (e.getValue() != null) fields.put(e.getKey(), String.valueOf(e.getValue()));
        // spendType is always sent and overrides any spendType key in map; null becomes an empty
        // string.
        fields.put("spendType", spendType == null ? "" : spendType);
        run(getService().sendGift(h, fields), new Sink() {
            @Override
            public void ok(String data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void fail(ApiException e) {
                if (callback == null) return;
                // Only transport failures (NETWORK) go to onError, and everything else, including
                // parse failures, calls onFailed with status, code and message. For example, code
                // 20001 inside an HTTP 200 body gives (400, 20001, msg) through the one-argument
                // constructor.
                if (e.getCode() == ApiException.NETWORK) callback.onError();
                else callback.onFailed(e.getHttpStatus(), e.getCode(), e.getMessage());
            }

            @Override
            public void after() {
                // handleCommon is the closing step for every outcome and takes the place of
                // onAfter; EnCallBack gets no call before the request.
                if (callback != null) callback.handleCommon();
            }
        });
    }

    // ---- profile ----
    /** 举报用户 */
    public static void reportUser(String userId, String reason, String content, SimpleCallback callback) {
        call(getService().reportUser(userId, reason, content), callback);
    }

    /** 用户的封面 data [{coverUrl}] */
    public static void getCoverList(String userId, SimpleCallback callback) {
        call(getService().getCoverList(userId), callback);
    }

    /** 添加封面（已上传的地址），top 为 true 时放在最前；data 为新的封面列表 */
    public static void addCovers(java.util.List<String> coverUrls, boolean top, SimpleCallback callback) {
        call(getService().addCovers(coverUrls, top ? 1 : 0), callback);
    }

    /** 删除封面，data 为新的封面列表 */
    public static void deleteCover(String coverUrl, SimpleCallback callback) {
        call(getService().deleteCover(coverUrl), callback);
    }

    /** 用户相册（分页），type 0 全部 1 公开 2 私密；isBuy 1 为可看 */
    public static void getPrivatePicList(String userId, int type, int page, int size, SimpleCallback callback) {
        call(getService().getPrivatePicList(userId, type, page, size), callback);
    }

    /** 照片存入自己的相册，type 1 公开 2 私密 */
    public static void addPrivatePics(java.util.List<String> picUrls, int type, SimpleCallback callback) {
        call(getService().addPrivatePics(picUrls, type), callback);
    }

    /** 花寻币解锁私照，寻币不足 onFailed(20001, ...) */
    public static void buyPrivatePic(int privateId, SimpleCallback callback) {
        call(getService().buyPrivatePic(privateId), callback);
    }

    /** 用户的视频墙（分页） */
    public static void getUserVideoList(String userId, int page, int size, SimpleCallback callback) {
        call(getService().getUserVideoList(userId, page, size), callback);
    }

    /** 视频存入自己的视频墙（已上传的地址） */
    public static void addVideo(String videoUrl, String coverUrl, String describe, SimpleCallback callback) {
        call(getService().addVideo(videoUrl, coverUrl, describe), callback);
    }

    public static void deleteVideo(String videoId, SimpleCallback callback) {
        call(getService().deleteVideo(videoId), callback);
    }

    /** 座驾列表 */
    public static void getCars(SimpleCallback callback) {
        call(getService().getCars(), callback);
    }

    /** 设置使用的座驾，等级不够 onFailed */
    public static void selectCar(int carId, SimpleCallback callback) {
        call(getService().selectCar(carId), callback);
    }

    public static void deletePrivatePic(String userId, int picId, SimpleCallback callback) {
        call(getService().deletePrivatePic(userId, picId), callback);
    }

    /** 视频点赞/取消，data {missage: "add"|"del", love} */
    public static void addZan(int videoId, SimpleCallback callback) {
        call(getService().addZan(videoId), callback);
    }

    // ---- wallet ----
    /** 明细：type 1 寻豆，2 寻币；data {pages, total, page, data:[{remark, amount, createTime}]} */
    public static void getWalletRecords(int type, int page, int size, SimpleCallback callback) {
        call(getService().getWalletRecords(type, page, size), callback);
    }

    /** data [{coinId, price, showPrice, coin, showCoin, ...}] */
    public static void getGoldPrice(SimpleCallback callback) {
        call(getService().getGoldPrice(), callback);
    }

    /** 充值弹窗的档位，与 getGoldPrice 相同 */
    public static void getBuyGoldDialog(SimpleCallback callback) {
        // Sends the same request as getGoldPrice; only the name differs for the caller.
        call(getService().getGoldPrice(), callback);
    }

    /** data [{vipId, vipClassification, price, showPrice, showDesc, validTime, ...}] */
    public static void getVipInfos(SimpleCallback callback) {
        call(getService().getVipInfos(), callback);
    }

    /** data [{nickName, showDesc}] */
    public static void getVipRecord(HttpCallback callback) {
        request(getService().getVipRecord(), callback);
    }

    /** 寻币下单：type 1，productId 为 coinId；data 为订单（orderId 与支付参数），交给 PayUtils */
    public static void getPayInfo(int payType, int type, int productId, String versionName, int robotType, int source, SimpleCallback callback) {
        // settingType is fixed at 1 here; the other overload lets the caller choose it.
        call(getService().getPayInfo(payType, type, 1, productId, versionName, robotType, source), callback);
    }

    /** VIP 下单：type 为 VIP 类别（2~4），productId 为 vipId */
    public static void getPayInfo(int payType, int type, int settingType, int productId, String versionName, int robotType, int source, SimpleCallback callback) {
        call(getService().getPayInfo(payType, type, settingType, productId, versionName, robotType, source), callback);
    }

    // ---- community ----
    /** 视频网格：isVip 1 为 VIP 视频，0 为社区视频；data [视频]（VideoListBean，含 userLike、userFollow） */
    public static void getVideoList(int page, int pageSize, int isVip, SimpleCallback callback) {
        call(getService().getVideoList(page, pageSize, isVip), callback);
    }

    /** 动态详情，data 为一条动态（DynamicListBean.ListBean，含 sourceList、likeUserIcons、commentNumber、isFollow） */
    public static void getDynamicDetail(String findId, SimpleCallback callback) {
        call(getService().getDynamicDetail(findId), callback);
    }

    /** 动态的评论（分页，最新在前），data [评论]（CommunitySpecificActivity.CommentBean） */
    public static void getDynamicComments(String findId, int page, int pageSize, SimpleCallback callback) {
        call(getService().getDynamicComments(findId, page, pageSize), callback);
    }

    /** 评论动态，data 为新评论 */
    public static void addDynamicComment(String findId, String content, SimpleCallback callback) {
        call(getService().addDynamicComment(findId, content), callback);
    }

    /** 点赞（isLike 1）或取消（0），data {findId, isLike (1 已赞 2 未赞), likeNumber} */
    public static void communityLike(int findId, int isLike, SimpleCallback callback) {
        call(getService().communityLike(findId, isLike), callback);
    }

    /** 评论详情，data 为一条评论，replyList 为它的回复（最早在前） */
    public static void getCommentDetail(String commentId, SimpleCallback callback) {
        call(getService().getCommentDetail(commentId), callback);
    }

    /** 回复评论，data 为新回复 */
    public static void replyComment(String commentId, String content, SimpleCallback callback) {
        call(getService().replyComment(commentId, content), callback);
    }

    /** 小视频的评论（分页，最新在前），data {pages, total, page, data:[评论]} */
    public static void getVideoCommentList(int videoId, int page, int size, SimpleCallback callback) {
        call(getService().getVideoCommentList(videoId, page, size), callback);
    }

    /** 评论小视频，data {comment, commentNum}（commentNum 为评论后的总数） */
    public static void addVideoComment(int videoId, String content, SimpleCallback callback) {
        call(getService().addVideoComment(videoId, content), callback);
    }

    /** 社区动态：type 1 发现，2 关注，3 附近；data {pages, total, page, list:[动态]} */
    public static void getDynamicList(int type, int page, int size, SimpleCallback callback) {
        call(getService().getDynamicList(type, page, size), callback);
    }

    /** 点赞/取消点赞，data {findId, isLike, likeNumber} */
    public static void dynamicLike(int findId, SimpleCallback callback) {
        // Unlike communityLike, no like state is sent, so the server decides whether to add or
        // remove the like.
        call(getService().dynamicLike(findId), callback);
    }
}
