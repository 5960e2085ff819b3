// Stand-in for the app's HTTP server (not served here): the catalogues and settings a fresh server starts with.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static stubserver.Store.o;

/** Fills a new Store; a seed file may override any of it. URLs point back at the same server. */
final class Defaults {
    /** A 1x1 PNG served for the preset avatars, gift icons and banners. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Defaults() {
    }

    static void fill(Store st) {
        String b = st.baseUrl;
        JsonObject c = st.config;
        c.add("adSwitch", o("giftLuckyBag", true, "voiceTab", true, "meetByChance", true, "thirdParty", false,
                "community", true, "mySpace", true));
        c.add("configValues", o("xunxunBaby", b + "page/xunxunBaby", "gameHall2", b + "page/gameHall", "luckDrawPrize", b + "page/luckDraw",
                "userLevel", b + "page/userLevel", "isGameHall", true, "intimacyRanking", b + "page/intimacyRanking"));
        // The newest app version; a client older than it is told to update (forced if forceUpdate).
        c.add("version", o("version", "1.0", "forceUpdate", false, "content", "修复了一些问题", "downloadUrl", b + "file/app.apk"));
        c.add("switchInfo", o("isShowChat", 1, "isShowGift", 1, "isShowLuck", 1));
        c.add("appKeys", o("greatHostUserUrl", "完成女神认证，开启更多收益", "officialUser", "", "kefuWx", "ml_kefu",
                "gongzhonghao", "寻寻交友", "qqGroup", "123456789"));
        c.addProperty("helpNovice", b + "page/help");
        c.addProperty("priceImg", "20");        // coins to open a private image in chat
        c.addProperty("priceVideo", "30");      // coins to open a short video in chat
        c.addProperty("convert6", "10");        // coins per whispered voice message
        c.addProperty("convertRate", "10");     // diamonds the receiver gets per red-packet coin
        c.addProperty("redPacketDis", "588");   // red-packet upper limit
        c.addProperty("globalGiftCoins", 520);  // a gift costing this many coins or more is announced to everybody
        c.addProperty("textMsgPrice", 2);       // coins per text message for non-VIP users
        c.addProperty("freeChats", 5);          // free text messages a day for non-VIP users
        c.addProperty("contactPrice", 50);      // coins to see a host's WeChat/QQ once the free views are used
        c.addProperty("vipContactViews", 3);    // free WeChat/QQ views a day for VIP users
        c.addProperty("helloPerDay", 10);       // greetings a day
        c.addProperty("freeMatchCards", 1);     // free match-call cards for a new account
        c.add("pages", o("clause", "用户协议", "privacy", "隐私政策", "help", "新手帮助", "vipClause", "会员服务协议",
                "xunxunBaby", "寻寻宝贝", "gameHall", "游戏大厅", "luckDraw", "幸运抽奖", "userLevel", "等级说明",
                "intimacyRanking", "亲密榜", "invite", "邀请有礼", "activity", "活动"));

        String[] hostLabels = {"温柔", "可爱", "幽默", "性感", "知性", "活泼"};
        String[] tags = {"音乐", "旅行", "美食", "电影", "健身", "游戏"};
        List<JsonObject> labels = st.list("labels");
        for (int i = 0; i < hostLabels.length; i++) labels.add(o("labelId", i + 1, "labelName", hostLabels[i], "type", 1, "selected", false));
        for (int i = 0; i < tags.length; i++) labels.add(o("labelId", i + 11, "labelName", tags[i], "type", 2, "selected", false));

        int[][] coins = {{1, 6, 60, 0}, {2, 30, 300, 0}, {3, 98, 980, 20}, {4, 298, 2980, 100}, {5, 598, 5980, 300}};
        for (int[] p : coins)
            st.list("coinPrices").add(o("coinId", p[0], "price", p[1], "showPrice", String.valueOf(p[1]), "coin", p[2], "giveCoin", p[3],
                    "showCoin", p[2] + "寻币", "giveDesc", p[3] > 0 ? "送" + p[3] + "寻币" : "", "selected", false));

        Object[][] vips = {{1, 1, "VIP会员", 30, 30, 0}, {2, 1, "VIP会员", 88, 90, 100}, {3, 2, "至尊会员", 198, 90, 300}, {4, 3, "铂金会员", 398, 180, 800}};
        for (Object[] v : vips)
            st.list("vipInfos").add(o("vipId", v[0], "vipClassification", v[1], "vipName", v[2], "price", v[3], "showPrice", v[3] + "",
                    "newPrice", v[3], "validTime", v[4], "showDesc", v[2] + "" + v[4] + "天", "isLoanOriginationFee", 0,
                    "payGivePrize", v[5], "payGiveBeans", v[5]));

        // the last one is a lucky gift (type 4)
        String[] gifts = {"玫瑰", "棒棒糖", "爱心", "香水", "跑车", "城堡", "幸运星"};
        int[] giftPrices = {10, 20, 52, 99, 520, 1314, 10};
        for (int i = 0; i < gifts.length; i++)
            st.list("gifts").add(o("giftId", i + 1, "giftName", gifts[i], "icon", b + "file/gift" + (i + 1) + ".png", "price", giftPrices[i],
                    "vipPrice", giftPrices[i] * 9 / 10, "effect", b + "file/gift" + (i + 1) + ".svga", "appearanceStyle", 1, "type", i == 6 ? 4 : 1,
                    "number", 1, "description", gifts[i] + "，价值" + giftPrices[i] + "寻币", "redPacket", false, "checked", false));

        st.list("activeConfs").add(o("id", 1, "type", 4, "status", 1, "site", 0, "title", "邀请有礼", "website", b + "page/invite",
                "displayResources", b + "file/banner1.png"));
        st.list("activeConfs").add(o("id", 2, "type", 1, "status", 1, "site", 1, "title", "活动", "website", b + "page/activity",
                "displayResources", b + "file/banner2.png", "jumpType", 1));
        st.list("activeConfs").add(o("id", 3, "type", 1, "status", 1, "site", 2, "title", "热门活动", "website", b + "page/activity",
                "displayResources", b + "file/banner3.png", "jumpType", 1));

        for (int i = 1; i <= 8; i++) st.list("headers").add(o("iconId", i, "iconUrl", b + "file/header" + i + ".png"));

        Object[][] cities = {{"北京", "北京"}, {"上海", "上海"}, {"广东", "广州,深圳,珠海,佛山"}, {"浙江", "杭州,宁波,温州"}, {"四川", "成都,绵阳"}};
        for (Object[] p : cities) {
            JsonArray l = new JsonArray();
            for (String s : ((String) p[1]).split(",")) l.add(s);
            st.list("cities").add(o("name", p[0], "city", l));
        }

        for (int d = 1; d <= 7; d++) {
            boolean vip = d == 7;
            st.list("signInRewards").add(o("day", d, "showDay", "第" + d + "天", "goodsName", vip ? "VIP体验" : "寻豆", "number", vip ? 1 : d * 10,
                    "type", vip ? 2 : 1, "icon", b + "file/gift1.png", "isSignIn", false));
        }

        for (String m : new String[]{"你好呀", "在干嘛呢", "可以视频聊聊吗", "你真好看", "很高兴认识你"})
            st.list("simpleMsgs").add(o("message", m));

        int[] sums = {0, 100, 500, 2000, 8000, 20000};
        for (int i = 0; i < sums.length; i++) st.list("grades").add(o("type", 1, "grade", String.valueOf(i + 1), "sum", String.valueOf(sums[i])));

        for (int i = 1; i <= 8; i++) putFile(st, "header" + i + ".png");
        for (int i = 1; i <= gifts.length; i++) {
            putFile(st, "gift" + i + ".png");
            // the gift's effect: a placeholder, which the SVGA stand-in plays for its fixed clip length
            st.files.put("gift" + i + ".svga", ("effect of " + gifts[i - 1]).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        for (int i = 1; i <= 3; i++) putFile(st, "banner" + i + ".png");
    }

    private static void putFile(Store st, String name) {
        st.files.put(name, PNG);
        st.fileTypes.put(name, "image/png");
    }
}
