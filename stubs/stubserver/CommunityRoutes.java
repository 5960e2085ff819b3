// Stand-in for the app's HTTP server (not served here): community paths (posting, reporting and deleting posts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(Router r) {
        registerFeed(r);
        // a post with text and pictures (imgUrls, repeated) or a video url; list "dynamics"
        r.on("dynamic/add", q -> {
            String me = q.me();
            List<String> imgs = q.all("imgUrls");
            String video = q.p("videoUrl", "");
            if (q.p("content", "").trim().isEmpty() && imgs.isEmpty() && video.isEmpty()) throw new Router.ApiError(400, "请输入内容");
            JsonArray src = new JsonArray();
            for (String u : imgs) src.add(o("findSourceUrl", u, "videoImgUrl", ""));
            return add(q, me, video.isEmpty() ? (imgs.isEmpty() ? 1 : 2) : 3, src, video, "", 0, 0, 0);
        });
        r.on("dynamic/addVideo", q -> {
            String me = q.me(), video = q.need("videoUrl"), img = q.p("videoImgUrl", "");
            JsonArray src = new JsonArray();
            src.add(o("findSourceUrl", video, "videoImgUrl", img));
            return add(q, me, 3, src, video, img, q.i("videoTime", 0), q.i("width", 0), q.i("height", 0));
        });
        r.on("dynamic/report", q -> {
            JsonObject d = q.store.find("dynamics", "findId", q.need("findId"));
            if (d == null) throw new Router.ApiError(10001, "动态不存在");
            q.store.list("reports").add(o("userId", q.me(), "findId", n(d, "findId"), "content", q.p("content", ""), "time", System.currentTimeMillis()));
            return null;
        });
        r.on("dynamic/delete", q -> {
            JsonObject d = q.store.find("dynamics", "findId", q.need("findId"));
            if (d == null) throw new Router.ApiError(10001, "动态不存在");
            if (!s(d, "userId").equals(q.me())) throw new Router.ApiError(403, "只能删除自己的动态");
            q.store.list("dynamics").remove(d);
            return null;
        });
    }

    private static JsonObject add(Req q, String me, int type, JsonArray src, String video, String img, int time, int w, int h) {
        JsonObject u = q.store.needUser(me);
        JsonObject d = o("findId", q.store.newId(), "userId", me, "nickName", s(u, "nickName"), "icon", s(u, "icon"), "sex", n(u, "sex"),
                "findTextContent", q.p("content", ""), "type", type, "videoUrl", video, "videoImgUrl", img, "videoTime", time,
                "videoWidth", w, "videoHeight", h, "likeNumber", 0, "commentNumber", 0, "isLike", 0, "createTime", System.currentTimeMillis());
        d.add("findSourceList", src);
        q.store.list("dynamics").add(0, d);
        return d;
    }

    /**
     * The feed: type 1 all posts, 2 posts of the users the caller follows, 3 posts of users with a location, nearest first
     * (only when the caller has a location, else empty with noLocation true). Blocked users are left out. Each post as the
     * caller sees it: isLike 1 liked / 2 not, coverUrl (video cover or first picture). {pages, total, page, list}
     */
    static void registerFeed(Router r) {
        r.on("dynamic/list", q -> {
            String me = q.meOrNull();
            int type = q.i("type", 1);
            JsonObject mine = me == null ? null : q.store.user(me);
            boolean located = mine != null && !s(mine, "latitude").isEmpty();
            List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject d : q.store.list("dynamics")) {
                String author = s(d, "userId");
                JsonObject u = q.store.user(author);
                if (me != null && (q.store.blocked(me, author) || q.store.blocked(author, me))) continue;
                if (type == 2 && (me == null || !q.store.follows(me, author))) continue;
                if (type == 3 && (!located || u == null || s(u, "latitude").isEmpty())) continue;
                JsonObject c = d.deepCopy();
                if (u != null) {
                    c.addProperty("nickName", s(u, "nickName"));
                    c.addProperty("icon", s(u, "icon"));
                }
                c.addProperty("isLike", liked(q.store, me, s(d, "findId")) ? 1 : 2);
                JsonArray src = d.has("findSourceList") && d.get("findSourceList").isJsonArray() ? d.getAsJsonArray("findSourceList") : new JsonArray();
                c.addProperty("coverUrl", n(d, "type") == 3 ? s(d, "videoImgUrl") : src.size() > 0 ? s(src.get(0).getAsJsonObject(), "findSourceUrl") : "");
                if (type == 3) c.addProperty("distance", ChatRoutes.km(num(mine, "latitude"), num(mine, "longitude"), num(u, "latitude"), num(u, "longitude")));
                all.add(c);
            }
            if (type == 3) all.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
            JsonObject out = MainRoutes.page(all, q.i("page", 1), q.i("size", 20));
            out.add("list", out.remove("data"));
            out.addProperty("noLocation", type == 3 && !located);
            return out;
        });
        // toggles the caller's like (list "dynamicLikes": {userId, findId}) and the post's likeNumber
        r.on("dynamic/like", q -> {
            String me = q.me();
            JsonObject d = q.store.find("dynamics", "findId", q.need("findId"));
            if (d == null) throw new Router.ApiError(10001, "动态不存在");
            String id = s(d, "findId");
            boolean add = !liked(q.store, me, id);
            if (add) q.store.list("dynamicLikes").add(o("userId", me, "findId", n(d, "findId"), "time", System.currentTimeMillis()));
            else q.store.list("dynamicLikes").removeIf(l -> s(l, "userId").equals(me) && s(l, "findId").equals(id));
            d.addProperty("likeNumber", Math.max(0, n(d, "likeNumber") + (add ? 1 : -1)));
            return o("findId", n(d, "findId"), "isLike", add ? 1 : 2, "likeNumber", n(d, "likeNumber"));
        });
    }

    private static boolean liked(Store st, String me, String findId) {
        if (me == null) return false;
        for (JsonObject l : st.list("dynamicLikes")) if (s(l, "userId").equals(me) && s(l, "findId").equals(findId)) return true;
        return false;
    }

    private static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (Exception e) {
            return 0;
        }
    }
}
