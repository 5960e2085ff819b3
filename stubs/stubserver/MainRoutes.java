// Stand-in for the app's HTTP server (not served here): main screen, discover and mine paths (users, labels, follows, greetings, sign-in, match cards, intimacy).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class MainRoutes {
    private MainRoutes() {
    }

    /** One page (1-based "page", "size") of the users, as the caller sees them. */
    static List<JsonObject> userPage(Req q, List<JsonObject> users) {
        int size = Math.max(1, q.i("size", 20)), from = (Math.max(1, q.i("page", 1)) - 1) * size;
        List<JsonObject> out = new ArrayList<>();
        for (int i = from; i < users.size() && i < from + size; i++) out.add(q.store.userView(s(users.get(i), "userId"), q.meOrNull()));
        return out;
    }

    static void register(Router r) {
        // people near the caller: other users not blocked either way (type 1 hosts only); when both locations are known
        // they carry "distance" (km) and come first, nearest first; the rest follow by userId. A page of profiles (FindHotBean)
        r.on("find/nearby", q -> {
            String me = q.meOrNull();
            JsonObject mine = q.store.user(me);
            boolean hostsOnly = q.i("type", 2) == 1;
            List<JsonObject> l = q.store.usersWhere(u -> !s(u, "userId").equals(me) && (!hostsOnly || n(u, "isHost") == 1)
                    && (me == null || !q.store.blocked(me, s(u, "userId")) && !q.store.blocked(s(u, "userId"), me)));
            Map<String, Double> dist = new LinkedHashMap<>();
            for (JsonObject u : l) {
                try {
                    dist.put(s(u, "userId"), ChatRoutes.km(Double.parseDouble(s(mine, "latitude")), Double.parseDouble(s(mine, "longitude")),
                            Double.parseDouble(s(u, "latitude")), Double.parseDouble(s(u, "longitude"))));
                } catch (NumberFormatException ignored) {
                    // no location on one side
                }
            }
            l.sort((a, b) -> {
                Double da = dist.get(s(a, "userId")), db = dist.get(s(b, "userId"));
                if (da != null && db != null) return Double.compare(da, db);
                if (da != null || db != null) return da != null ? -1 : 1;
                return s(a, "userId").compareTo(s(b, "userId"));
            });
            List<JsonObject> out = userPage(q, l);
            for (JsonObject u : out) if (dist.containsKey(s(u, "userId"))) u.addProperty("distance", Math.round(dist.get(s(u, "userId")) * 100) / 100.0);
            return out;
        });
        // ---- discover lists. Hot hosts who take video (mediaType video) or voice calls, online first
        r.on("find/hot", q -> {
            boolean voice = "voice".equals(q.p("mediaType", "video"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : hosts(q.store, q.meOrNull(), false)) if (n(u, voice ? "isCall" : "isVideo") == 1) l.add(u);
            l.sort((a, b) -> n(b, "isLine") - n(a, "isLine"));
            return userPage(q, l);
        });
        r.on("find/banners", q -> q.store.list("findBanners"));
        // the people the caller follows, latest first
        r.on("follow/list", q -> {
            String me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (String k : q.store.follows) if (k.startsWith(me + ">") && q.store.user(k.substring(me.length() + 1)) != null) l.add(0, q.store.user(k.substring(me.length() + 1)));
            return userPage(q, l);
        });
        // newest accounts other than the caller
        r.on("find/new", q -> {
            String me = q.meOrNull();
            List<JsonObject> l = q.store.usersWhere(u -> !s(u, "userId").equals(me));
            l.sort((a, b) -> Long.compare(b.has("createTime") ? b.get("createTime").getAsLong() : 0, a.has("createTime") ? a.get("createTime").getAsLong() : 0));
            return userPage(q, l);
        });
        // a user's profile as the caller sees it (UserInfoBean / FindHotBean fields, isFollow, own wallet)
        r.on("user/info", q -> q.store.userView(q.need("userId"), q.meOrNull()));
        r.on("user/wallet", q -> {
            String id = q.p("userId", q.me());
            q.store.needUser(id);
            return q.store.wallet(id);
        });
        r.on("user/state", q -> {
            JsonObject u = q.store.needUser(q.need("userId"));
            return o("receiveVideo", n(u, "isVideo") == 1, "receiveCall", n(u, "isCall") == 1, "lineStatus", n(u, "isLine"));
        });
        r.on("user/hostInfo", q -> hostInfo(q.store, q.need("userId"), q.meOrNull()));
        // hosts other than the caller, in random order (at most 10)
        r.on("user/randomLikeHost", q -> {
            String me = q.meOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : q.store.shuffled(hosts(q.store, me, false))) if (out.size() < 10) out.add(q.store.userView(s(u, "userId"), me));
            return out;
        });
        r.on("user/hostline", q -> {
            String me = q.meOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : hosts(q.store, me, true)) out.add(q.store.userView(s(u, "userId"), me));
            return out;
        });
        // a host who can take a video call now: {"userId": id} ("" when nobody is free)
        r.on("user/getCall", q -> {
            String me = q.me();
            for (JsonObject u : q.store.shuffled(hosts(q.store, me, true)))
                if (n(u, "isVideo") == 1 && !q.store.blocked(s(u, "userId"), me)) return o("userId", s(u, "userId"));
            return o("userId", "");
        });

        // activity entries (list "activeConfs": {id, type, status, site, website, displayResources}); type 4 is the invite share
        r.on("active/conf", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : q.store.list("activeConfs")) if (n(a, "type") == q.i("type", 0)) out.add(a);
            return out;
        });
        r.on("active/infos", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : q.store.list("activeConfs")) if (n(a, "type") != 4) out.add(a);
            return out;
        });
        r.on("label/list", q -> {
            int type = q.i("type", 2);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : q.store.list("labels")) if (n(l, "type") == type) out.add(l);
            return out;
        });
        // users carrying a label (labelIds in their profile)
        r.on("label/search", q -> {
            String id = q.need("labelId"), me = q.meOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : q.store.users.values()) {
                JsonArray ids = u.has("labelIds") && u.get("labelIds").isJsonArray() ? u.getAsJsonArray("labelIds") : new JsonArray();
                for (JsonElement e : ids)
                    if (e.getAsString().equals(id) && !s(u, "userId").equals(me)) {
                        out.add(q.store.userView(s(u, "userId"), me));
                        break;
                    }
            }
            return out;
        });
        // a caller's impression of a host after a call: star count and label ids "3,7"
        r.on("label/submit", q -> {
            String me = q.me(), host = q.need("userId");
            q.store.needUser(host);
            q.store.list("assessments").add(0, o("hostId", host, "userId", me, "star", q.i("star", 0), "labelIds", q.p("labelIds", ""),
                    "time", System.currentTimeMillis()));
            return null;
        });

        r.on("follow/add", q -> {
            String me = q.me(), other = q.need("ownerUserId");
            if (me.equals(other)) throw new Router.ApiError(400, "不能关注自己");
            q.store.needUser(other);
            q.store.follows.add(me + ">" + other);
            return null;
        });
        r.on("follow/delete", q -> {
            q.store.follows.remove(q.me() + ">" + q.need("ownerUserId"));
            return null;
        });
        // does userId follow the caller: {"isPassiveFollow": "true"|"false"}
        r.on("follow/passive", q -> o("isPassiveFollow", String.valueOf(q.store.follows(q.need("userId"), q.me()))));

        // greetings: a daily allowance shared by the batch dialog and single "say hi"
        r.on("hello/list", q -> {
            String me = q.me();
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject u : q.store.shuffled(new ArrayList<>(q.store.users.values()))) {
                String id = s(u, "userId");
                if (id.equals(me) || greeted(q.store, me, id) || data.size() >= 9) continue;
                if (q.i("type", 1) == 1 && n(u, "isHost") != 1) continue;
                data.add(q.store.userView(id, me));
            }
            JsonObject out = o("callNumber", helloLeft(q.store, me));
            out.add("data", Router.GSON.toJsonTree(data));
            return out;
        });
        r.on("hello/submit", q -> {
            String me = q.me();
            List<String> ids = new ArrayList<>(Arrays.asList(q.need("ids").split(",")));
            ids.removeIf(String::isEmpty);
            greet(q.store, me, ids);
            return o("callNumber", helloLeft(q.store, me));
        });
        r.on("hello/greet", q -> {
            greet(q.store, q.me(), Arrays.asList(q.need("userId")));
            return null;
        });

        r.on("signin/status", q -> o("isSignIn", Store.today().equals(s(q.store.needUser(q.me()), "lastSignDay"))));
        r.on("signin/list", q -> {
            JsonObject u = q.store.needUser(q.me());
            int done = streak(u);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : q.store.list("signInRewards")) {
                JsonObject c = d.deepCopy();
                c.addProperty("isSignIn", n(d, "day") <= done);
                out.add(c);
            }
            return out;
        });
        r.on("signin/do", q -> {
            String me = q.me();
            JsonObject u = q.store.needUser(me);
            if (Store.today().equals(s(u, "lastSignDay"))) throw new Router.ApiError(20070, "今天已经签到过了");
            int day = streak(u) % 7 + 1;
            u.addProperty("signStreak", day);
            u.addProperty("lastSignDay", Store.today());
            JsonObject reward = q.store.find("signInRewards", "day", day);
            if (reward != null && n(reward, "type") == 2) {
                u.addProperty("isVip", 1);
                u.addProperty("vipDate", n(u, "vipDate") + n(reward, "number"));
            } else if (reward != null) q.store.addBeans(me, n(reward, "number"));
            return reward;
        });

        // free match-call cards: {"matchCardId": id} while the account has one left, else ""
        r.on("card/match", q -> {
            String me = q.me();
            JsonObject u = q.store.needUser(me);
            if (n(u, "matchCardsUsed") >= q.store.cfgInt("freeMatchCards", 0)) return o("matchCardId", "");
            u.addProperty("matchCardsUsed", n(u, "matchCardsUsed") + 1);
            String id = "C" + q.store.newId();
            q.store.list("matchCards").add(o("matchCardId", id, "userId", me, "type", q.i("type", 1)));
            return o("matchCardId", id);
        });

        // the caller's intimacy list (from gifts, red packets and calls), paged: {pages, total, data:[...]}
        r.on("intimacy/list", q -> {
            String me = q.me();
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<String, Integer> e : q.store.intimacy.entrySet()) {
                String[] ab = e.getKey().split("\\|");
                if (!ab[0].equals(me) && !ab[1].equals(me)) continue;
                JsonObject other = q.store.user(ab[0].equals(me) ? ab[1] : ab[0]);
                if (other == null) continue;
                all.add(o("userId", s(other, "userId"), "nickName", s(other, "nickName"), "icon", s(other, "icon"), "sex", n(other, "sex"),
                        "isVip", n(other, "isVip"), "isHost", n(other, "isHost"), "intimacy", e.getValue(), "intimacyValue", e.getValue()));
            }
            all.sort((a, b) -> n(b, "intimacy") - n(a, "intimacy"));
            return page(all, q.i("page", 1), q.i("size", 20));
        });
        r.on("grade/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : q.store.list("grades")) if (n(g, "type") == q.i("type", 1)) out.add(g);
            return out;
        });

        // robot hooks of the original service: recorded, nothing else happens here
        r.on("robot/vest", q -> record(q, "vest"));
        r.on("robot/request", q -> record(q, "request"));
        r.on("robot/commit", q -> record(q, "commit"));
    }

    private static Object record(Req q, String kind) {
        q.store.list("robotRequests").add(o("kind", kind, "userId", q.meOrNull(), "otherUserId", q.p("userId", ""), "time", System.currentTimeMillis()));
        return null;
    }

    /** {pages, total, data} for a 1-based page. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(all.size(), Math.max(0, page - 1) * size), to = Math.min(all.size(), from + size);
        JsonObject out = o("pages", (all.size() + size - 1) / size, "total", all.size(), "page", page);
        out.add("data", Router.GSON.toJsonTree(all.subList(from, to)));
        return out;
    }

    static List<JsonObject> hosts(Store st, String me, boolean onlineOnly) {
        return st.usersWhere(u -> n(u, "isHost") == 1 && !s(u, "userId").equals(me) && (!onlineOnly || n(u, "isLine") == 1));
    }

    private static int helloLeft(Store st, String me) {
        return Math.max(0, st.cfgInt("helloPerDay", 10) - st.counter(me, "hello"));
    }

    private static boolean greeted(Store st, String me, String other) {
        for (JsonObject g : st.list("greetings"))
            if (s(g, "from").equals(me) && s(g, "to").equals(other) && s(g, "day").equals(Store.today())) return true;
        return false;
    }

    private static void greet(Store st, String me, List<String> ids) {
        if (ids.isEmpty()) throw new Router.ApiError(400, "请选择要打招呼的人");
        if (helloLeft(st, me) < ids.size()) throw new Router.ApiError(20060, "今日打招呼次数不足");
        for (String id : ids) st.needUser(id);
        for (String id : ids) st.list("greetings").add(o("from", me, "to", id, "day", Store.today(), "time", System.currentTimeMillis()));
        st.count(me, "hello", ids.size());
    }

    /** Days signed in a row up to yesterday or today (0 when the run is broken). */
    private static int streak(JsonObject u) {
        String last = s(u, "lastSignDay");
        String yesterday = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        return last.equals(Store.today()) || last.equals(yesterday) ? n(u, "signStreak") : 0;
    }

    /** {user, userGuardList (top gift senders), userGiftList (gifts received), userAssessList (impressions)}. */
    static JsonObject hostInfo(Store st, String id, String viewer) {
        JsonObject out = new JsonObject();
        out.add("user", st.userView(id, viewer));
        Map<String, Integer> senders = new LinkedHashMap<>();
        Map<String, JsonObject> gifts = new LinkedHashMap<>();
        for (JsonObject g : st.list("giftRecords")) {
            if (!s(g, "inUserId").equals(id)) continue;
            String from = s(g, "outUserId");
            senders.put(from, (senders.containsKey(from) ? senders.get(from) : 0) + n(g, "coins"));
            JsonObject agg = gifts.get(s(g, "giftId"));
            if (agg == null) gifts.put(s(g, "giftId"), agg = o("giftId", n(g, "giftId"), "giftName", s(g, "giftName"), "icon", s(g, "icon"), "num", 0));
            agg.addProperty("num", n(agg, "num") + n(g, "num"));
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<>(senders.entrySet());
        top.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray guards = new JsonArray();
        for (Map.Entry<String, Integer> e : top) if (st.user(e.getKey()) != null && guards.size() < 5) guards.add(st.userView(e.getKey(), viewer));
        out.add("userGuardList", guards);
        out.add("userGiftList", Router.GSON.toJsonTree(new ArrayList<>(gifts.values())));
        JsonArray assess = new JsonArray();
        for (JsonObject a : st.list("assessments")) {
            if (!s(a, "hostId").equals(id)) continue;
            JsonObject from = st.user(s(a, "userId"));
            JsonArray labels = new JsonArray();
            for (String lid : s(a, "labelIds").split(",")) {
                JsonObject l = lid.isEmpty() ? null : st.find("labels", "labelId", lid);
                if (l != null) labels.add(l);
            }
            JsonObject item = o("userId", s(a, "userId"), "userName", from == null ? "" : s(from, "nickName"), "icon", from == null ? "" : s(from, "icon"),
                    "star", n(a, "star"));
            item.add("labelList", labels);
            assess.add(item);
        }
        out.add("userAssessList", assess);
        return out;
    }
}
