// Stand-in for the app's HTTP server (not served here): profile paths (private pictures, certification, video likes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(Router r) {
        registerAlbum(r);
        // a report about another user (list "userReports"): reason required, content optional
        r.on("user/report", q -> {
            String me = q.me(), id = q.need("userId");
            q.store.needUser(id);
            if (me.equals(id)) throw new Router.ApiError(400, "不能举报自己");
            q.store.list("userReports").add(o("reportId", q.store.newId(), "userId", me, "reportedUserId", id, "reason", q.need("reason"),
                    "content", q.p("content", ""), "time", System.currentTimeMillis()));
            return null;
        });
        // picId: one of the caller's private pictures (list "privatePics": {privateId, userId, picUrl, ...})
        r.on("user/deletePrivatePic", q -> {
            String me = q.me();
            for (Iterator<JsonObject> it = q.store.list("privatePics").iterator(); it.hasNext(); ) {
                JsonObject p = it.next();
                if (s(p, "privateId").equals(q.need("picId")) && s(p, "userId").equals(me)) {
                    it.remove();
                    return null;
                }
            }
            throw new Router.ApiError(10001, "图片不存在");
        });
        // host certification: photos (imgUrls, repeated), a voice clip, its length and a selfie; the account waits for review
        r.on("certification/submit", q -> {
            String me = q.me();
            if (q.all("imgUrls").isEmpty()) throw new Router.ApiError(400, "请上传照片");
            if (q.p("selfieUrl", "").isEmpty()) throw new Router.ApiError(400, "请上传自拍照");
            JsonArray imgs = new JsonArray();
            for (String u : q.all("imgUrls")) imgs.add(u);
            JsonObject c = o("userId", me, "audioUrl", q.p("audioUrl", ""), "audioTime", q.p("audioTime", ""), "selfieUrl", q.p("selfieUrl"),
                    "status", 1, "time", System.currentTimeMillis());
            c.add("imgUrls", imgs);
            q.store.list("certifications").add(c);
            q.store.needUser(me).addProperty("certification", 1);
            return null;
        });
        // toggles the caller's like on a video (list "videos": {videoId, love, ...}): {"missage": "add"|"del", "love": n}
        r.on("video/like", q -> {
            String me = q.me(), id = q.need("videoId");
            JsonObject v = q.store.find("videos", "videoId", id);
            JsonObject like = null;
            for (JsonObject l : q.store.list("videoLikes")) if (s(l, "userId").equals(me) && s(l, "videoId").equals(id)) like = l;
            boolean add = like == null;
            if (add) q.store.list("videoLikes").add(o("userId", me, "videoId", id));
            else q.store.list("videoLikes").remove(like);
            if (v != null) v.addProperty("love", Math.max(0, n(v, "love") + (add ? 1 : -1)));
            return o("missage", add ? "add" : "del", "love", v == null ? 0 : n(v, "love"));
        });
    }

    // ---------------------------------------------------------------- covers, album, video wall, cars

    static final int MAX_COVERS = 5;

    static void registerAlbum(Router r) {
        // a user's covers: profile "userCoverUrlList" [{coverUrl}]; the first one is the profile background ("userCoverUrl")
        r.on("cover/list", q -> covers(q.store.needUser(q.p("userId", q.me()))));
        // coverUrls (repeated), already uploaded; top=1 puts them first (dropping the oldest when full)
        r.on("cover/add", q -> {
            JsonObject u = q.store.needUser(q.me());
            java.util.List<String> urls = q.all("coverUrls");
            if (urls.isEmpty()) throw new Router.ApiError(400, "请上传图片");
            JsonArray old = covers(u), out = new JsonArray();
            boolean top = q.i("top", 0) == 1;
            if (!top && old.size() + urls.size() > MAX_COVERS) throw new Router.ApiError(20080, "最多只能上传" + MAX_COVERS + "张封面");
            if (!top) out.addAll(old);
            for (String url : urls) out.add(o("coverUrl", url));
            if (top) for (int i = 0; i < old.size() && out.size() < MAX_COVERS; i++) out.add(old.get(i));
            setCovers(u, out);
            return out;
        });
        r.on("cover/delete", q -> {
            JsonObject u = q.store.needUser(q.me());
            String url = q.need("coverUrl");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : covers(u)) if (!s(e.getAsJsonObject(), "coverUrl").equals(url)) out.add(e);
            if (out.size() == covers(u).size()) throw new Router.ApiError(10001, "封面不存在");
            setCovers(u, out);
            return out;
        });

        // a user's album (list "privatePics": {privateId, userId, picUrl, type 1 public / 2 private, price}), type 0 = all; isBuy 1
        // when the caller may see it (own, public, or bought); {pages, total, page, price, data}
        r.on("privatePic/list", q -> {
            String me = q.meOrNull(), id = q.p("userId", me);
            int type = q.i("type", 0);
            q.store.needUser(id);
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject p : q.store.list("privatePics"))
                if (s(p, "userId").equals(id) && (type == 0 || n(p, "type") == type)) {
                    JsonObject c = p.deepCopy();
                    c.addProperty("isBuy", picOpen(q.store, p, me) ? 1 : 0);
                    all.add(c);
                }
            JsonObject out = MainRoutes.page(all, q.i("page", 1), q.i("size", 20));
            out.addProperty("price", picPrice(q.store));
            return out;
        });
        // picUrls (repeated), already uploaded; private pictures only for hosts (certified)
        r.on("privatePic/add", q -> {
            String me = q.me();
            JsonObject u = q.store.needUser(me);
            int type = q.i("type", 1) == 2 ? 2 : 1;
            if (q.all("picUrls").isEmpty()) throw new Router.ApiError(400, "请上传图片");
            if (type == 2 && n(u, "isHost") != 1) throw new Router.ApiError(20081, "认证过后才能进行私密设置");
            JsonArray out = new JsonArray();
            for (String url : q.all("picUrls")) {
                JsonObject p = o("privateId", q.store.newId(), "userId", me, "picUrl", url, "type", type, "price", type == 2 ? picPrice(q.store) : 0,
                        "isBuy", 1, "createTime", System.currentTimeMillis());
                q.store.list("privatePics").add(0, p);
                out.add(p);
            }
            return out;
        });
        // unlocks another user's private picture for coins (list "privatePicBuys"); short of coins: 20001
        r.on("privatePic/buy", q -> {
            String me = q.me();
            JsonObject p = q.store.find("privatePics", "privateId", q.need("privateId"));
            if (p == null) throw new Router.ApiError(10001, "图片不存在");
            if (!picOpen(q.store, p, me)) {
                q.store.spend(me, picPrice(q.store), "查看私照");
                q.store.list("privatePicBuys").add(o("userId", me, "privateId", n(p, "privateId"), "time", System.currentTimeMillis()));
            }
            return o("privateId", n(p, "privateId"), "isBuy", 1);
        });

        // a user's video wall (list "videos": {videoId, userId, vidUrl, coverUrl, describe, love, ...}), newest first
        r.on("video/userList", q -> {
            String id = q.p("userId", q.me());
            q.store.needUser(id);
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject v : q.store.list("videos"))
                if (s(v, "userId").equals(id)) {
                    JsonObject c = v.deepCopy();
                    c.addProperty("videoUrl", s(v, "vidUrl"));
                    all.add(c);
                }
            return MainRoutes.page(all, q.i("page", 1), q.i("size", 20));
        });
        r.on("video/add", q -> {
            String me = q.me();
            JsonObject u = q.store.needUser(me);
            JsonObject v = o("videoId", q.store.newId(), "userId", me, "nickName", s(u, "nickName"), "icon", s(u, "icon"), "city", s(u, "locationCity"),
                    "lineStatus", n(u, "isLine"), "videoPrice", s(u, "videoPrice"), "describe", q.p("describe", ""), "coverUrl", q.p("coverUrl", ""),
                    "vidUrl", q.need("videoUrl"), "love", 0, "commentNum", 0, "createTime", System.currentTimeMillis());
            q.store.list("videos").add(0, v);
            return v;
        });
        r.on("video/delete", q -> {
            JsonObject v = q.store.find("videos", "videoId", q.need("videoId"));
            if (v == null) throw new Router.ApiError(10001, "视频不存在");
            if (!s(v, "userId").equals(q.me())) throw new Router.ApiError(403, "只能删除自己的视频");
            q.store.list("videos").remove(v);
            q.store.list("videoLikes").removeIf(l -> s(l, "videoId").equals(s(v, "videoId")));
            return null;
        });

        // cars (catalogue "cars": {id, name, pic, grade}); a car is owned once the energy grade reaches its grade
        r.on("car/list", q -> {
            JsonObject u = q.store.needUser(q.me());
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject c : cars(q.store)) {
                JsonObject x = c.deepCopy();
                x.addProperty("isOwn", grade(u) >= n(c, "grade") ? 1 : 0);
                x.addProperty("isUse", s(u, "carId").equals(s(c, "id")) ? 1 : 0);
                out.add(x);
            }
            return out;
        });
        r.on("car/select", q -> {
            JsonObject u = q.store.needUser(q.me());
            JsonObject c = null;
            for (JsonObject x : cars(q.store)) if (s(x, "id").equals(q.need("carId"))) c = x;
            if (c == null) throw new Router.ApiError(10001, "座驾不存在");
            if (grade(u) < n(c, "grade")) throw new Router.ApiError(20082, "等级不足，暂不能使用该座驾");
            u.addProperty("carId", n(c, "id"));
            if (u.has("energyLevel") && u.get("energyLevel").isJsonObject()) u.getAsJsonObject("energyLevel").addProperty("vehicleName", s(c, "name"));
            return null;
        });
    }

    static JsonArray covers(JsonObject u) {
        return u.has("userCoverUrlList") && u.get("userCoverUrlList").isJsonArray() ? u.getAsJsonArray("userCoverUrlList") : new JsonArray();
    }

    private static void setCovers(JsonObject u, JsonArray l) {
        u.add("userCoverUrlList", l);
        u.addProperty("userCoverUrl", l.size() > 0 ? s(l.get(0).getAsJsonObject(), "coverUrl") : "");
    }

    private static int picPrice(Store st) {
        return st.cfgInt("privatePicPrice", 20);
    }

    private static boolean picOpen(Store st, JsonObject p, String me) {
        if (me == null) return false;
        if (me.equals(s(p, "userId")) || n(p, "type") != 2) return true;
        for (JsonObject b : st.list("privatePicBuys")) if (s(b, "userId").equals(me) && s(b, "privateId").equals(s(p, "privateId"))) return true;
        return false;
    }

    private static int grade(JsonObject u) {
        return u.has("energyLevel") && u.get("energyLevel").isJsonObject() ? n(u.getAsJsonObject("energyLevel"), "energyGrade") : 0;
    }

    private static java.util.List<JsonObject> cars(Store st) {
        if (!st.lists.containsKey("cars")) {
            String[] names = {"自行车", "摩托车", "跑车", "游艇"};
            int[] grades = {1, 3, 5, 8};
            for (int i = 0; i < names.length; i++) {
                st.files.put("car" + (i + 1) + ".png", Defaults.PNG);
                st.fileTypes.put("car" + (i + 1) + ".png", "image/png");
                st.list("cars").add(o("id", i + 1, "name", names[i], "pic", st.baseUrl + "file/car" + (i + 1) + ".png", "grade", grades[i]));
            }
        }
        return st.list("cars");
    }
}
