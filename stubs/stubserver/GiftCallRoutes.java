// Stand-in for the app's HTTP server (not served here): gift, red-packet, paid-content and call paths.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class GiftCallRoutes {
    private GiftCallRoutes() {
    }

    static void register(Router r) {
        // the gifts a user received, one entry per gift with the total number, most received first; page/size
        r.on("gift/received", q -> {
            String id = q.need("userId");
            q.store.needUser(id);
            java.util.Map<String, JsonObject> agg = new java.util.LinkedHashMap<>();
            for (JsonObject g : q.store.list("giftRecords")) {
                if (!s(g, "inUserId").equals(id)) continue;
                JsonObject a = agg.get(s(g, "giftId"));
                if (a == null) agg.put(s(g, "giftId"), a = o("giftId", n(g, "giftId"), "giftName", s(g, "giftName"), "icon", s(g, "icon"), "giftNum", 0));
                a.addProperty("giftNum", n(a, "giftNum") + n(g, "num"));
            }
            java.util.List<JsonObject> l = new java.util.ArrayList<>(agg.values());
            l.sort((a, b) -> n(b, "giftNum") - n(a, "giftNum"));
            int size = Math.max(1, q.i("size", 20)), from = (Math.max(1, q.i("page", 1)) - 1) * size;
            return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
        });
        r.on("gift/list", q -> q.store.list("gifts"));
        // giftId, inUserId, num (outUserId is the signed-in user): coins go (VIP price for VIPs), the receiver gets beans; 20001 when short.
        // Then broadcasts "A 送给 B" to everybody, a global notice when it cost globalGiftCoins or more, a luck notice for a type 4 gift
        r.on("gift/send", q -> {
            String me = q.me(), to = q.need("inUserId");
            if (me.equals(to)) throw new Router.ApiError(400, "不能给自己送礼物");
            q.store.needUser(to);
            JsonObject gift = q.store.find("gifts", "giftId", q.need("giftId"));
            if (gift == null) throw new Router.ApiError(10001, "礼物不存在");
            int num = Math.max(1, q.i("num", 1));
            int cost = (q.store.isVip(me) ? n(gift, "vipPrice") : n(gift, "price")) * num;
            q.store.spend(me, cost, "赠送" + s(gift, "giftName"));
            q.store.addBeans(to, cost);
            q.store.addIntimacy(me, to, cost);
            q.store.list("giftRecords").add(0, o("outUserId", me, "inUserId", to, "giftId", n(gift, "giftId"), "giftName", s(gift, "giftName"),
                    "icon", s(gift, "icon"), "num", num, "coins", cost, "ranReqPk", q.header("ranReqPk"), "time", System.currentTimeMillis()));
            JsonObject from = q.store.user(me);
            String what = s(from, "nickName") + " 送给 " + s(q.store.user(to), "nickName") + " 的" + s(gift, "giftName") + "×" + num;
            broadcast(o("type", "gift", "nickName", s(from, "nickName"), "icon", s(from, "icon"), "toNickName", s(q.store.user(to), "nickName"),
                    "giftName", s(gift, "giftName"), "giftIcon", s(gift, "icon"), "number", num));
            if (cost >= q.store.cfgInt("globalGiftCoins", 520)) broadcast(o("type", "global", "content", what + "，全服可见"));
            if (n(gift, "type") == 4) broadcast(o("type", "luck", "content", what + "，好运降临"));
            return o("deposit", q.store.deposit(me));
        });
        // inUserId, moneyNumber: coins from the sender; the receiver gets them times the rate in beans; 20001 when short
        r.on("redpacket/send", q -> {
            String me = q.me(), to = q.need("inUserId");
            q.store.needUser(to);
            int money = q.i("moneyNumber", 0);
            if (money <= 0) throw new Router.ApiError(400, "请输入红包金额");
            if (money > q.store.cfgInt("redPacketDis", 588)) throw new Router.ApiError(20005, "红包金额超出上限");
            q.store.spend(me, money, "发红包");
            q.store.addBeans(to, money * q.store.cfgInt("convertRate", 1));
            q.store.addIntimacy(me, to, money);
            q.store.list("redPackets").add(0, o("outUserId", me, "inUserId", to, "money", money, "time", System.currentTimeMillis()));
            return o("deposit", q.store.deposit(me));
        });
        // the call SDK's copy of a connected call (chatId, callerId, calleeId, type 1 voice / 2 video, duration s): the
        // non-host pays the host's price for each started minute (as far as the coins go); the bill is read by chat/spend
        r.on("nim/avchat", q -> {
            String caller = q.need("callerId"), callee = q.need("calleeId");
            JsonObject a = q.store.needUser(caller), b = q.store.needUser(callee);
            boolean hostCalled = n(b, "isHost") == 1 && n(a, "isHost") != 1, hostCalls = n(a, "isHost") == 1 && n(b, "isHost") != 1;
            String payer = hostCalled ? caller : callee, host = hostCalled ? callee : caller;
            int sec = q.i("duration", 0), price = 0;
            try {
                price = Integer.parseInt(s(hostCalled ? b : a, q.i("type", 1) == 2 ? "videoPrice" : "chatPrice"));
            } catch (NumberFormatException ignored) {
            }
            int spend = hostCalled || hostCalls ? Math.min(q.store.deposit(payer), price * Math.max(1, (sec + 59) / 60)) : 0;
            if (spend > 0) {
                q.store.addCoins(payer, -spend, q.i("type", 1) == 2 ? "视频通话" : "语音通话");
                q.store.addBeans(host, spend);
                q.store.addIntimacy(payer, host, spend);
            }
            JsonObject c = o("chatId", q.need("chatId"), "callerId", caller, "calleeId", callee, "callTime", String.format("%02d:%02d", sec / 60, sec % 60), "spend", String.valueOf(spend));
            q.store.calls.put(q.need("chatId"), c);
            return c;
        });
        r.on("config/convertRate", q -> o("rate", q.store.cfgString("convertRate", "1")));
        r.on("config/redPacketDis", q -> o("value", q.store.cfgString("redPacketDis", "588")));
        // type 6: coins per whispered voice message
        r.on("config/convert", q -> o("type", q.i("type", 0), "value", q.store.cfgString("convert" + q.i("type", 0), "")));
        // type 2: price of a private image, 3: of a short video
        r.on("config/price", q -> o("type", q.i("type", 2), "value", q.store.cfgString(q.i("type", 2) == 2 ? "priceImg" : "priceVideo", "")));
        // buying a locked image (type 1) or short video (type 3) sent by inUserId; 20001 when short
        r.on("buy/img", q -> buy(q, q.i("type", 1) == 1 ? "priceImg" : "priceVideo", q.i("type", 1) == 1 ? "解锁图片" : "解锁视频"));
        r.on("buy/voice", q -> buy(q, "convert6", "偷听悄悄话"));
    }

    /**
     * A site-wide notice through the IM cloud's broadcast channel. Both the IM cloud (LocalImStore) and this server are
     * stand-ins living in the app's JVM (the tests start the server in-process), so the server hands it over directly.
     */
    private static void broadcast(JsonObject notice) {
        com.netease.nimlib.sdk.LocalImStore.get().broadcast(notice.toString());
    }

    private static Object buy(Req q, String priceKey, String what) {
        String me = q.me(), from = q.need("inUserId");
        q.store.needUser(from);
        int price = q.store.cfgInt(priceKey, 0);
        q.store.spend(me, price, what);
        q.store.addBeans(from, price);
        q.store.list("purchases").add(o("userId", me, "inUserId", from, "what", what, "price", price, "time", System.currentTimeMillis()));
        return o("deposit", q.store.deposit(me));
    }
}
