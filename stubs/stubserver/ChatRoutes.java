// Stand-in for the app's HTTP server (not served here): chat paths (distance, a host's posts, contact views, paid text chat, blocking, call bills).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Router r) {
        // location "lat,lng" of the caller against the other user's last reported location
        r.on("chat/distance", q -> {
            JsonObject other = q.store.needUser(q.need("userId"));
            String[] ll = q.p("location", "").split(",");
            if (ll.length != 2 || s(other, "latitude").isEmpty()) return o("distanceString", "");
            double km = km(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.parseDouble(s(other, "latitude")), Double.parseDouble(s(other, "longitude")));
            return o("distance", km, "distanceString", km < 1 ? Math.max(10, Math.round(km * 1000)) + "m" : String.format("%.1fkm", km));
        });
        // the other user's city and posts, as the chat header shows them: type 1 (a post), sourceType 1 images / 2 video
        r.on("chat/hostCommunity", q -> {
            String id = q.need("userId");
            JsonObject u = q.store.needUser(id);
            JsonArray list = new JsonArray();
            for (JsonObject d : q.store.list("dynamics")) {
                if (!s(d, "userId").equals(id)) continue;
                JsonArray src = d.has("findSourceList") ? d.getAsJsonArray("findSourceList") : new JsonArray();
                JsonObject first = src.size() > 0 ? src.get(0).getAsJsonObject() : new JsonObject();
                JsonObject item = o("findId", n(d, "findId"), "type", 1, "sourceType", n(d, "type") == 3 ? 2 : 1, "title", s(d, "findTextContent"),
                        "photoUrl", s(first, "findSourceUrl"), "videoUrl", s(d, "videoUrl"), "videoImageUrl", s(d, "videoImgUrl"));
                item.add("source", first);
                list.add(item);
            }
            JsonObject out = o("city", s(u, "locationCity"));
            out.add("list", list);
            return out;
        });
        // type 1 WeChat / 2 QQ → {code, num, message}: 10001 VIP only, 10002/10003 none uploaded, 10004 seen before,
        // 10006 seen now (num views left today), 10005 no free views left (pay coins through chat/viewXQDeposit)
        r.on("chat/viewWxQq", q -> {
            String me = q.me(), id = q.need("userId");
            int type = q.i("type", 1);
            JsonObject host = q.store.needUser(id);
            int left = Math.max(0, q.store.cfgInt("vipContactViews", 3) - q.store.counter(me, "contactViews"));
            if (!q.store.isVip(me)) return o("code", 10001, "num", left, "message", "仅对VIP开放");
            if (s(host, type == 1 ? "wxNum" : "qqNum").isEmpty()) return o("code", type == 1 ? 10002 : 10003, "num", left, "message", "未上传");
            if (unlocked(q.store, me, id, type)) return o("code", 10004, "num", left, "message", "已查看");
            if (left <= 0) return o("code", 10005, "num", 0, "message", "今日免费次数已用完");
            q.store.count(me, "contactViews", 1);
            unlock(q.store, me, id, type);
            return o("code", 10006, "num", left - 1, "message", "查看成功");
        });
        // pays coins for a contact view: failure 20062 when the balance is short
        r.on("chat/viewXQDeposit", q -> {
            String me = q.me(), id = q.need("userId");
            int type = q.i("type", 1);
            if (s(q.store.needUser(id), type == 1 ? "wxNum" : "qqNum").isEmpty()) throw new Router.ApiError(10002, "对方没有上传联系方式");
            if (!unlocked(q.store, me, id, type)) {
                int price = q.store.cfgInt("contactPrice", 50);
                if (q.store.deposit(me) < price) throw new Router.ApiError(20062, "寻币不足");
                q.store.spend(me, price, "查看联系方式");
                unlock(q.store, me, id, type);
            }
            return o("deposit", q.store.deposit(me));
        });
        // the user's profile details, gifts, labels and closest users; the contact only once the caller has unlocked it
        r.on("chat/hostProfile", q -> {
            String me = q.me(), id = q.need("userId");
            JsonObject u = q.store.needUser(id);
            boolean own = me.equals(id);
            JsonObject out = o("userId", id, "wxNum", own || unlocked(q.store, me, id, 1) ? s(u, "wxNum") : "",
                    "qqNum", own || unlocked(q.store, me, id, 2) ? s(u, "qqNum") : "", "icon", s(u, "icon"), "age", age(s(u, "birthday")),
                    "height", s(u, "height"), "weight", s(u, "weight"), "occupation", s(u, "occupation"), "location", s(u, "locationCity"),
                    "constellation", s(u, "constellation"), "marriage", s(u, "marriage"));
            Integer close = q.store.intimacy.get(me.compareTo(id) < 0 ? me + "|" + id : id + "|" + me);
            out.addProperty("intimacy", close == null ? 0 : close);
            out.add("giftList", MainRoutes.hostInfo(q.store, id, me).get("userGiftList"));
            JsonArray labels = new JsonArray(), close5 = new JsonArray();
            if (u.has("labelIds") && u.get("labelIds").isJsonArray()) for (JsonElement l : u.getAsJsonArray("labelIds")) {
                JsonObject lb = q.store.find("labels", "labelId", l.getAsString());
                if (lb != null) labels.add(s(lb, "labelName"));
            }
            out.add("labelList", labels);
            for (java.util.Map.Entry<String, Integer> e : q.store.intimacy.entrySet()) {
                String[] ab = e.getKey().split("\\|");
                JsonObject other = ab[0].equals(id) ? q.store.user(ab[1]) : ab[1].equals(id) ? q.store.user(ab[0]) : null;
                if (other != null && close5.size() < 5) close5.add(q.store.userView(s(other, "userId"), me));
            }
            out.add("intimateList", close5);
            return out;
        });
        // one text message from a non-VIP user: free messages first, then coins (20058: no coins at all, 20057: too few)
        r.on("chat/userChat", q -> {
            String me = q.me(), id = q.need("userId");
            q.store.needUser(id);
            if (q.store.blocked(id, me)) throw new Router.ApiError(20056, "对方已将你拉黑");
            if (q.store.isVip(me) || q.store.counter(me, "freeChats") < q.store.cfgInt("freeChats", 0)) {
                if (!q.store.isVip(me)) q.store.count(me, "freeChats", 1);
                return o("deposit", q.store.deposit(me));
            }
            int price = q.store.cfgInt("textMsgPrice", 2);
            if (q.store.deposit(me) <= 0) throw new Router.ApiError(20058, "开通VIP即可畅聊");
            if (q.store.deposit(me) < price) throw new Router.ApiError(20057, "寻币余额不足");
            q.store.spend(me, price, "文字聊天");
            return o("deposit", q.store.deposit(me));
        });
        r.on("chat/freeNumber", q -> {
            String me = q.me();
            int total = q.store.cfgInt("freeChats", 0);
            return o("type", q.p("type", "numberOfChats"), "total", total, "number", Math.max(0, total - q.store.counter(me, "freeChats")));
        });
        // type 1 block / 2 unblock
        r.on("black/set", q -> {
            String me = q.me(), id = q.need("userId");
            q.store.needUser(id);
            if (q.i("type", 1) == 1) q.store.blacks.add(me + ">" + id);
            else q.store.blacks.remove(me + ">" + id);
            return null;
        });
        // "noRelation" | "blacklistUser" (the caller blocked userId) | "bePulledBlack" (userId blocked the caller)
        r.on("black/relation", q -> {
            String me = q.me(), id = q.need("userId");
            return q.store.blocked(me, id) ? "blacklistUser" : q.store.blocked(id, me) ? "bePulledBlack" : "noRelation";
        });
        r.on("black/list", q -> {
            String me = q.me();
            List<JsonObject> out = new ArrayList<>();
            for (String k : q.store.blacks) if (k.startsWith(me + ">")) {
                JsonObject u = q.store.user(k.substring(me.length() + 1));
                if (u != null) out.add(q.store.userView(s(u, "userId"), me));
            }
            return out;
        });
        // messages sent to a user so far (num = the app's count after this one)
        r.on("chat/talkingSkill", q -> {
            String me = q.me(), id = q.need("userId");
            JsonObject rec = null;
            for (JsonObject t : q.store.list("messageCounts")) if (s(t, "from").equals(me) && s(t, "to").equals(id)) rec = t;
            if (rec == null) q.store.list("messageCounts").add(rec = o("from", me, "to", id, "num", 0));
            rec.addProperty("num", Math.max(n(rec, "num") + 1, q.i("num", 0)));
            return o("num", n(rec, "num"));
        });
        r.on("chat/simpleMsgList", q -> q.store.list("simpleMsgs"));
        // the bill of a finished call: {chatId, callTime "mm:ss", spend}
        r.on("chat/spend", q -> {
            JsonObject c = q.store.calls.get(q.need("chatId"));
            if (c == null) throw new Router.ApiError(10001, "通话记录不存在");
            return c;
        });
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears());
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean unlocked(Store st, String me, String id, int type) {
        for (JsonElement e : st.list("contactViews")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "userId").equals(me) && s(v, "hostId").equals(id) && n(v, "type") == type) return true;
        }
        return false;
    }

    private static void unlock(Store st, String me, String id, int type) {
        st.list("contactViews").add(o("userId", me, "hostId", id, "type", type, "time", System.currentTimeMillis()));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
