/*
 * Declares the Retrofit contract for the server's endpoints, with each method mapped to a path
 * relative to the base URL of the Retrofit instance built from it. GET methods send their
 * arguments as query parameters, and @FormUrlEncoded POST methods send them as form fields. Every
 * call returns a cold Observable of the raw response text. Nothing is sent until it is subscribed,
 * and each subscription issues a fresh request. Many of these paths are also called through
 * OkgoRequest with the same parameter names, so a server-side rename has to be made in both
 * places.
 */
package com.gartatix.ml.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 服务端接口（Retrofit）。每个方法返回完整的应答文本 {"code":200,"msg":"ok","data":...}；
 * 用 ApiManager.request(...) 或 ApiManager.data(...) 取出 data。登录令牌由 ApiManager 的拦截器加在请求头 x-auth-token 上。
 */
public interface ApiService {

    // ---- start ----
    @GET("config/adSwitch")
    Observable<String> getAdSwitch();

    /**
     * Parameterless GET, so every subscription fetches the values again; a caller that needs them
     * repeatedly has to keep its own copy.
     */
    @GET("config/values")
    Observable<String> getConfigValues();

    /**
     * The version name goes out as the query parameter version; Retrofit drops a null query value,
     * so a null name sends the request without it. OkgoRequest.getVersion hits this path with
     * ApiManager.versionName().
     */
    @GET("version/check")
    Observable<String> getVersion(@Query("version") String versionName);

    /**
     * Posts the version string as a form field; OkgoRequest.ignoreVersion calls the same path
     * without waiting for a result.
     */
    @FormUrlEncoded
    @POST("version/ignore")
    Observable<String> ignoreVersion(@Field("version") String version);

    @GET("config/switchInfo")
    Observable<String> getSwitchInfo();

    /**
     * The key is sent as the query parameter key and selects which value the server returns.
     */
    @GET("config/appKey")
    Observable<String> getAppKey(@Query("key") String key);

    @GET("config/cityList")
    Observable<String> getCityList();

    @GET("help")
    Observable<String> newHelp();

    /** 统计上报：kind 区分来源（robot / statistic），type 为事件号 */
    @FormUrlEncoded
    @POST("stat/record")
    Observable<String> statRecord(@Field("kind") String kind, @Field("type") int type, @Field("userId") String userId);

    /** 上传文件，data 为 {"url": 文件地址} */
    @Multipart
    @POST("upload")
    Observable<String> upload(@Part MultipartBody.Part file);

    // ---- account ----
    // 登录、注册、找回密码、意见反馈；登录类接口的 data 为 {token, userId, isNewUser, isNewUserBindingPhone, showExperienceCard}
    @FormUrlEncoded
    @POST("user/login")
    Observable<String> loginPhone(@Field("phone") String phone, @Field("password") String password);

    /**
     * Returns the same login data shape as loginPhone, but the credential is the code in place of
     * the password.
     */
    @FormUrlEncoded
    @POST("user/loginCode")
    Observable<String> loginCode(@Field("phone") String phone, @Field("code") String code);

    /**
     * Guest login needs no phone: the server is given only the device id and the channel.
     */
    @FormUrlEncoded
    @POST("user/guestLogin")
    Observable<String> youkeLogin(@Field("deviceId") String deviceId, @Field("channel") String channel);

    /** type 1 QQ，2 微信 */
    @FormUrlEncoded
    @POST("user/thirdLogin")
    Observable<String> thirdLogin(@Field("accessToken") String accessToken, @Field("openid") String openid,
                                  @Field("type") int type, @Field("channel") String channel);

    /**
     * Registration takes a code rather than a password; resetPassword is the endpoint that takes
     * both a code and a new password.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<String> registerPhone(@Field("phone") String phone, @Field("code") String code, @Field("channel") String channel);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<String> resetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * Retrofit sends each element of imgUrls as its own imgUrls field in list order, so an empty
     * list sends no image field at all, and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("feedback/submit")
    Observable<String> submitSuggest(@Field("content") String content, @Field("contact") String contact, @Field("imgUrls") List<String> imgUrls);

    /**
     * Posts only the phone field; validateSms, loginCode, registerPhone, resetPassword and
     * bindPhone each send a phone together with a code.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<String> sendSms(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("sms/validate")
    Observable<String> validateSms(@Field("phone") String phone, @Field("code") String code);

    /**
     * Same path and fields as OkgoRequest.bindingPhoneNumber, which reports only success or
     * failure.
     */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Observable<String> bindPhone(@Field("phone") String phone, @Field("code") String code);

    /** fields 含 userId 与要修改的资料项 */
    @FormUrlEncoded
    @POST("user/update")
    Observable<String> updateUserInfo(@FieldMap Map<String, String> fields);

    /**
     * Carries no userId, unlike updateUserInfo, so the account that is changed is decided by the
     * auth header alone.
     */
    @FormUrlEncoded
    @POST("user/updateNickName")
    Observable<String> updateNickName(@Field("nickName") String nickName);

    /**
     * Here the userId is sent explicitly as a form field.
     */
    @FormUrlEncoded
    @POST("user/cleanVoice")
    Observable<String> cleanVoice(@Field("userId") String userId);

    /**
     * Both ints are always sent because primitives cannot be null, while a null iconUrl is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("user/changeHeader")
    Observable<String> changeHeader(@Field("flag") int flag, @Field("iconId") int iconId, @Field("iconUrl") String iconUrl);

    @GET("header/list")
    Observable<String> getHeaderList();

    /**
     * Coordinates go out as strings exactly as passed, so the caller sets their precision and
     * format.
     */
    @FormUrlEncoded
    @POST("user/location")
    Observable<String> setLocation(@Field("longitude") String longitude, @Field("latitude") String latitude);

    @POST("user/keyInfo")
    Observable<String> updateKeyInfo();

    /**
     * Also a bodyless POST, so the account is identified only by request headers.
     */
    @POST("user/unregister")
    Observable<String> unRegisterAccount();

    // ---- main ----
    /** 附近的人，type 1 只看主播，其他为全部用户；data 为用户资料数组（有位置时带 distance，单位千米） */
    @GET("find/nearby")
    Observable<String> getNearbyList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    // 发现页列表，data 为用户资料数组
    @GET("find/hot")
    Observable<String> getFindHotList(@Query("mediaType") String mediaType, @Query("page") int page, @Query("size") int size);

    /** data [{pic, url}] */
    @GET("find/banners")
    Observable<String> getFindBanner();

    /**
     * Paged by page and size like the other list endpoints; the values are sent as given, with no
     * bounds check here.
     */
    @GET("follow/list")
    Observable<String> getFollowList(@Query("page") int page, @Query("size") int size);

    /**
     * Uses the same paging parameters as getFollowList.
     */
    @GET("find/new")
    Observable<String> getNewUserList(@Query("page") int page, @Query("size") int size);

    /**
     * OkgoRequest.getUserInfo uses the same path, where the data is the user's profile.
     */
    @GET("user/info")
    Observable<String> getUserInfo(@Query("userId") String userId);

    /**
     * OkgoRequest.getUserWallet reads data of the form {deposit, beans} from this path.
     */
    @GET("user/wallet")
    Observable<String> getUserWallet(@Query("userId") String userId);

    @GET("user/state")
    Observable<String> getUserState(@Query("userId") String userId);

    @GET("user/hostInfo")
    Observable<String> getHostInfo(@Query("userId") String userId);

    @GET("user/randomLikeHost")
    Observable<String> getRandomLikeHost();

    /**
     * OkgoRequest.getHostline parses this data as a list of users.
     */
    @GET("user/hostline")
    Observable<String> getHostline();

    @GET("user/getCall")
    Observable<String> getUserCall();

    @GET("active/conf")
    Observable<String> activeConf(@Query("type") int type);

    @GET("active/infos")
    Observable<String> getActiveConfInfos();

    /** type 1 主播印象标签，2 兴趣标签 */
    @GET("label/list")
    Observable<String> getLabelList(@Query("type") int type);

    /**
     * The labelId is a String here, even though getLabelList selects labels by an int type.
     */
    @GET("label/search")
    Observable<String> searchLabelList(@Query("labelId") String labelId);

    /**
     * star is always sent; labelIds is a single field, so several labels must be joined into one
     * string by the caller.
     */
    @FormUrlEncoded
    @POST("label/submit")
    Observable<String> submitLabel(@Field("userId") String userId, @Field("star") int star, @Field("labelIds") String labelIds);

    /**
     * Following sends both ids; deleteConcern undoes it with the same two fields.
     */
    @FormUrlEncoded
    @POST("follow/add")
    Observable<String> addConcern(@Field("userId") String userId, @Field("ownerUserId") String ownerUserId);

    @FormUrlEncoded
    @POST("follow/delete")
    Observable<String> deleteConcern(@Field("userId") String userId, @Field("ownerUserId") String ownerUserId);

    /**
     * OkgoRequest.getFollowPassive parses this data, whose isPassiveFollow is the text "true" or
     * "false", not a boolean.
     */
    @GET("follow/passive")
    Observable<String> getFollowPassive(@Query("userId") String userId);

    @GET("hello/list")
    Observable<String> getHelloList(@Query("type") int type);

    /**
     * ids is a single string field, unlike the list fields that Retrofit repeats once per element.
     */
    @FormUrlEncoded
    @POST("hello/submit")
    Observable<String> helloSubmit(@Field("position") int position, @Field("ids") String ids);

    @FormUrlEncoded
    @POST("hello/greet")
    Observable<String> greetHi(@Field("userId") String userId);

    @GET("signin/status")
    Observable<String> getIsSignIn();

    @GET("signin/list")
    Observable<String> getSignInList();

    @POST("signin/do")
    Observable<String> signIn();

    /** 免费匹配卡：data {"matchCardId": 卡号，没有时为 ""} */
    @GET("card/match")
    Observable<String> getCardId(@Query("type") int type, @Query("userId") String userId);

    /** 亲密列表，data {"pages":n, "data":[...]} */
    @GET("intimacy/list")
    Observable<String> getMyIntiamcy(@Query("page") int page, @Query("size") int size);

    /**
     * OkgoRequest.getGrade parses this data as a list of {grade, sum}.
     */
    @GET("grade/list")
    Observable<String> getGrade(@Query("type") int type);

    /**
     * A bodyless POST with no arguments.
     */
    @POST("robot/vest")
    Observable<String> vestRobotMessage();

    /**
     * The parameter is named otherUserId but goes out as the userId field;
     * OkgoRequest.requestRobot posts the same field and ignores the reply.
     */
    @FormUrlEncoded
    @POST("robot/request")
    Observable<String> requestRobot(@Field("userId") String otherUserId);

    /**
     * Sends the same userId field as requestRobot, but to robot/commit.
     */
    @FormUrlEncoded
    @POST("robot/commit")
    Observable<String> commitMissage(@Field("userId") String otherUserId);

    // ---- chat ----
    @GET("chat/distance")
    Observable<String> getChatDistance(@Query("location") String latLng, @Query("userId") String otherUserId);

    @GET("chat/hostCommunity")
    Observable<String> getHostCommunityForChat(@Query("userId") String otherUserId);

    /**
     * The int named wxq is sent as the form field type.
     */
    @FormUrlEncoded
    @POST("chat/viewWxQq")
    Observable<String> viewWxQq(@Field("userId") String otherUserId, @Field("type") int wxq);

    /**
     * Same fields as viewWxQq, with wxq again sent as type.
     */
    @FormUrlEncoded
    @POST("chat/viewXQDeposit")
    Observable<String> viewXQDeposist(@Field("userId") String otherUserId, @Field("type") int wxq);

    @GET("chat/hostProfile")
    Observable<String> getHostProfile(@Query("userId") String otherUserId);

    @FormUrlEncoded
    @POST("chat/userChat")
    Observable<String> userChat(@Field("userId") String otherUserId);

    /**
     * type is a String here, unlike the int type parameters elsewhere, and it is sent as given.
     */
    @GET("chat/freeNumber")
    Observable<String> getChatFreeNumber(@Query("type") String type);

    /** type 1 拉黑，2 取消 */
    @FormUrlEncoded
    @POST("black/set")
    Observable<String> setLaHei(@Field("userId") String otherUserId, @Field("type") int type);

    /** data 为 "noRelation" / "bePulledBlack" / "blacklistUser" */
    @GET("black/relation")
    Observable<String> getBlackRelation(@Query("userId") String otherUserId);

    /**
     * OkgoRequest.getTalkingSkill posts the same two fields to this path.
     */
    @FormUrlEncoded
    @POST("chat/talkingSkill")
    Observable<String> talkingSkill(@Field("userId") String otherUserId, @Field("num") int num);

    @GET("chat/simpleMsgList")
    Observable<String> simpleMsgList();

    @GET("chat/spend")
    Observable<String> getChatSpend(@Query("chatId") String chatId);

    // ---- gift-call ----
    // 某用户收到的礼物，同一礼物合计：data [{giftId, giftName, icon, giftNum}]
    @GET("gift/received")
    Observable<String> getReceivedGifts(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);

    /**
     * Retrofit writes the boolean into the query as the text true or false.
     */
    @GET("gift/list")
    Observable<String> getGiftList(@Query("all") boolean all);

    /**
     * Both maps come from the caller. The headers are added to this request alongside the auth
     * header, and the fields become the form body. Retrofit rejects a null map, or a null entry in
     * either map, with IllegalArgumentException when the call is built.
     */
    @FormUrlEncoded
    @POST("gift/send")
    Observable<String> sendGift(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * moneyNumber is a String, so its formatting is up to the caller; OkgoRequest.sendRedPacket2
     * posts the same three fields.
     */
    @FormUrlEncoded
    @POST("redpacket/send")
    Observable<String> sendRedPacket(@Field("inUserId") String inUserId, @Field("userId") String userId, @Field("moneyNumber") String moneyNumber);

    /**
     * OkgoRequest.getConvertRate reads data of the form {rate} from this path.
     */
    @GET("config/convertRate")
    Observable<String> getConvertRate();

    @GET("config/redPacketDis")
    Observable<String> getRedPacketDis();

    @GET("config/convert")
    Observable<String> getConvert(@Query("type") int type);

    /** type 2 私密图片价格，3 小视频价格 */
    @GET("config/price")
    Observable<String> getPrice(@Query("type") int type);

    /**
     * OkgoRequest.buyImg posts the same three fields to this path.
     */
    @FormUrlEncoded
    @POST("buy/img")
    Observable<String> buyImg(@Field("userId") String userId, @Field("inUserId") String inUserId, @Field("type") int type);

    /**
     * Sends the same userId and inUserId pair as buyImg, without a type.
     */
    @FormUrlEncoded
    @POST("buy/voice")
    Observable<String> buyVoice(@Field("userId") String userId, @Field("inUserId") String inUserId);

    // ---- profile ----
    /** 举报用户：reason 为选择的原因，content 为补充说明 */
    @FormUrlEncoded
    @POST("user/report")
    Observable<String> reportUser(@Field("userId") String userId, @Field("reason") String reason, @Field("content") String content);

    /** 封面 data [{coverUrl}] */
    @GET("cover/list")
    Observable<String> getCoverList(@Query("userId") String userId);

    /** top 1：放在最前（设为主页背景） */
    @FormUrlEncoded
    @POST("cover/add")
    Observable<String> addCovers(@Field("coverUrls") List<String> coverUrls, @Field("top") int top);

    /**
     * The cover is identified by its URL, as listed by getCoverList, rather than by an id.
     */
    @FormUrlEncoded
    @POST("cover/delete")
    Observable<String> deleteCover(@Field("coverUrl") String coverUrl);

    /** 相册 type 0 全部 1 公开 2 私密；data {pages, total, page, price, data:[{privateId, userId, picUrl, type, isBuy}]} */
    @GET("privatePic/list")
    Observable<String> getPrivatePicList(@Query("userId") String userId, @Query("type") int type, @Query("page") int page, @Query("size") int size);

    /** type 1 公开，2 私密 */
    @FormUrlEncoded
    @POST("privatePic/add")
    Observable<String> addPrivatePics(@Field("picUrls") List<String> picUrls, @Field("type") int type);

    /**
     * privateId is the value taken from an entry of getPrivatePicList.
     */
    @FormUrlEncoded
    @POST("privatePic/buy")
    Observable<String> buyPrivatePic(@Field("privateId") int privateId);

    /** 视频墙 data {pages, total, page, data:[{videoId, videoUrl, coverUrl, ...}]} */
    @GET("video/userList")
    Observable<String> getUserVideoList(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);

    /**
     * A null describe or coverUrl is left out of the form, because Retrofit skips null field
     * values.
     */
    @FormUrlEncoded
    @POST("video/add")
    Observable<String> addVideo(@Field("videoUrl") String videoUrl, @Field("coverUrl") String coverUrl, @Field("describe") String describe);

    /**
     * videoId is a String here, while addZan and getVideoCommentList take an int.
     */
    @FormUrlEncoded
    @POST("video/delete")
    Observable<String> deleteVideo(@Field("videoId") String videoId);

    /** 座驾 data [{id, name, pic, grade, isOwn, isUse}] */
    @GET("car/list")
    Observable<String> getCars();

    /**
     * carId is an id from the getCars list.
     */
    @FormUrlEncoded
    @POST("car/select")
    Observable<String> selectCar(@Field("carId") int carId);
    /**
     * Unlike the privatePic/ paths, deletion goes through user/deletePrivatePic and names the
     * picture by an int picId.
     */
    @FormUrlEncoded
    @POST("user/deletePrivatePic")
    Observable<String> deletePrivatePic(@Field("userId") String userId, @Field("picId") int picId);

    /**
     * imgUrls becomes one field per element and the other three are single fields;
     * OkgoRequest.postCertification sends the same set.
     */
    @FormUrlEncoded
    @POST("certification/submit")
    Observable<String> postCertification(@Field("imgUrls") List<String> imgUrls, @Field("audioUrl") String audioUrl,
                                         @Field("audioTime") String audioTime, @Field("selfieUrl") String selfieUrl);

    @FormUrlEncoded
    @POST("video/like")
    Observable<String> addZan(@Field("videoId") int videoId);

    // ---- wallet ----
    /** 明细 type 1 寻豆，2 寻币；data {pages, total, page, data:[{id, remark, amount, createTime}]} */
    @GET("wallet/records")
    Observable<String> getWalletRecords(@Query("type") int type, @Query("page") int page, @Query("size") int size);
    /**
     * OkgoRequest.getCoinprice reads the same path.
     */
    @GET("coin/prices")
    Observable<String> getGoldPrice();

    @GET("vip/infos")
    Observable<String> getVipInfos();

    @GET("vip/records")
    Observable<String> getVipRecord();

    /** type 1 寻币（productId = coinId），2~4 VIP（productId = vipId）；payType 1 支付宝，2 微信 */
    @FormUrlEncoded
    @POST("pay/order")
    Observable<String> getPayInfo(@Field("payType") int payType, @Field("type") int type, @Field("settingType") int settingType,
                                  @Field("productId") int productId, @Field("version") String versionName,
                                  @Field("robotType") int robotType, @Field("source") int source);

    // ---- community ----
    /** isVip 1 VIP 视频，0 社区视频；data [{videoId, userId, nickName, icon, city, lineStatus, videoPrice, describe, coverUrl, vidUrl, love, commentNum, userLike, userFollow}] */
    @GET("video/list")
    Observable<String> getVideoList(@Query("page") int page, @Query("size") int size, @Query("isVip") int isVip);

    /** data 一条动态 */
    @GET("dynamic/detail")
    Observable<String> getDynamicDetail(@Query("findId") String findId);

    /** data [{commentId, findId, userId, nickName, icon, content, createTime}] */
    @GET("dynamic/commentList")
    Observable<String> getDynamicComments(@Query("findId") String findId, @Query("page") int page, @Query("size") int size);

    /**
     * findId is a String here, while communityLike and dynamicLike take it as an int.
     */
    @FormUrlEncoded
    @POST("dynamic/comment")
    Observable<String> addDynamicComment(@Field("findId") String findId, @Field("content") String content);

    /** isLike 1 点赞，0 取消；data {findId, isLike, likeNumber} */
    @FormUrlEncoded
    @POST("dynamic/setLike")
    Observable<String> communityLike(@Field("findId") int findId, @Field("isLike") int isLike);

    /** data 评论 + replyList */
    @GET("dynamic/commentDetail")
    Observable<String> getCommentDetail(@Query("commentId") String commentId);

    /**
     * commentId names the comment being replied to, as returned by getDynamicComments.
     */
    @FormUrlEncoded
    @POST("dynamic/reply")
    Observable<String> replyComment(@Field("commentId") String commentId, @Field("content") String content);

    /** 小视频评论（分页），data {pages, total, page, data:[{commentId, videoId, userId, nickName, icon, content, createTime}]} */
    @GET("video/commentList")
    Observable<String> getVideoCommentList(@Query("videoId") int videoId, @Query("page") int page, @Query("size") int size);

    /** 评论小视频，data {comment, commentNum} */
    @FormUrlEncoded
    @POST("video/comment")
    Observable<String> addVideoComment(@Field("videoId") int videoId, @Field("content") String content);

    /** type 1 发现，2 关注，3 附近；data {pages, total, page, list:[动态]} */
    @GET("dynamic/list")
    Observable<String> getDynamicList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    /** 点赞/取消，data {findId, isLike (1 已赞 2 未赞), likeNumber} */
    @FormUrlEncoded
    @POST("dynamic/like")
    Observable<String> dynamicLike(@Field("findId") int findId);
    /**
     * imgUrls repeats once per element, and a null videoUrl is left out of the form;
     * OkgoRequest.addDynamic posts the same fields.
     */
    @FormUrlEncoded
    @POST("dynamic/add")
    Observable<String> addDynamic(@Field("content") String content, @Field("imgUrls") List<String> imgUrls, @Field("videoUrl") String videoUrl);

    /**
     * Duration, width and height travel as strings, exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("dynamic/addVideo")
    Observable<String> addVideoDynamic(@Field("content") String content, @Field("videoUrl") String videoUrl, @Field("videoImgUrl") String videoImgUrl,
                                       @Field("videoTime") String videoTime, @Field("width") String width, @Field("height") String height);

    /**
     * OkgoRequest.commitReport posts the same fields to this path.
     */
    @FormUrlEncoded
    @POST("dynamic/report")
    Observable<String> commitReport(@Field("findId") String findId, @Field("content") String content);

    @FormUrlEncoded
    @POST("dynamic/delete")
    Observable<String> commitDelete(@Field("findId") String findId);
}
