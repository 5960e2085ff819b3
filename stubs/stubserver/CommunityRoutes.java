// Stand-in for the app's HTTP server (not served here): community paths (feed, posts, likes, comments and replies, video grid).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(Router r) {
        registerFeed(r);
        // comments on a short video (list "videoComments": {commentId, videoId, userId, content, createTime}), newest first,
        // with the author's current nickName and icon; {pages, total, page, data}
        r.on("video/commentList", q -> {
            String id = q.need("videoId");
            List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject c : q.store.list("videoComments")) {
                if (!s(c, "videoId").equals(id)) continue;
                JsonObject x = c.deepCopy(), u = q.store.user(s(c, "userId"));
                if (u != null) {
                    x.addProperty("nickName", s(u, "nickName"));
                    x.addProperty("icon", s(u, "icon"));
                }
                all.add(x);
            }
            return MainRoutes.page(all, q.i("page", 1), q.i("size", 20));
        });
        // the caller's comment on a video (list "videos"), counted in its commentNum: {comment, commentNum}
        r.on("video/comment", q -> {
            String me = q.me(), content = q.p("content", "").trim();
            JsonObject v = q.store.find("videos", "videoId", q.need("videoId"));
            if (v == null) throw new Router.ApiError(10001, "视频不存在");
            if (content.isEmpty()) throw new Router.ApiError(400, "请输入评论内容");
            JsonObject u = q.store.needUser(me);
            JsonObject c = o("commentId", q.store.newId(), "videoId", n(v, "videoId"), "userId", me, "nickName", s(u, "nickName"), "icon", s(u, "icon"),
                    "content", content, "createTime", System.currentTimeMillis());
            q.store.list("videoComments").add(0, c);
            v.addProperty("commentNum", n(v, "commentNum") + 1);
            JsonObject out = o("commentNum", n(v, "commentNum"));
            out.add("comment", c);
            return out;
        });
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
            for (String l : new String[]{"dynamicLikes", "dynamicComments", "dynamicReplies"}) q.store.list(l).removeIf(x -> s(x, "findId").equals(s(d, "findId")));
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
     * caller sees it ({@link #view}). {pages, total, page, list}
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
                JsonObject c = view(q.store, me, d);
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
            JsonObject d = post(q);
            return setLike(q.store, me, d, !liked(q.store, me, s(d, "findId")));
        });
        // like (isLike 1) or unlike (0) as asked; same answer as dynamic/like
        r.on("dynamic/setLike", q -> setLike(q.store, q.me(), post(q), q.i("isLike", 1) == 1));
        r.on("dynamic/detail", q -> view(q.store, q.meOrNull(), post(q)));
        // comments on a post (list "dynamicComments": {commentId, findId, userId, content, createTime}), newest first, a plain array
        r.on("dynamic/commentList", q -> {
            String id = s(post(q), "findId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : q.store.list("dynamicComments")) if (s(c, "findId").equals(id)) all.add(withAuthor(q.store, c));
            return MainRoutes.page(all, q.i("page", 1), q.i("size", 20)).get("data");
        });
        r.on("dynamic/comment", q -> {
            String me = q.me(), content = text(q);
            JsonObject d = post(q);
            q.store.needUser(me);
            JsonObject c = o("commentId", q.store.newId(), "findId", n(d, "findId"), "userId", me, "content", content, "createTime", now());
            q.store.list("dynamicComments").add(0, c);
            notice(me, s(d, "userId"), n(d, "findId"), 0, "评论了你的动态：" + content);
            return withAuthor(q.store, c);
        });
        // a comment with its replies (list "dynamicReplies": {commentId, parentId, findId, userId, content, createTime}), oldest first
        r.on("dynamic/commentDetail", q -> {
            JsonObject c = comment(q), out = withAuthor(q.store, c);
            JsonArray replies = new JsonArray();
            for (JsonObject x : q.store.list("dynamicReplies")) if (s(x, "parentId").equals(s(c, "commentId"))) replies.add(withAuthor(q.store, x));
            out.add("replyList", replies);
            return out;
        });
        r.on("dynamic/reply", q -> {
            String me = q.me(), content = text(q);
            JsonObject c = comment(q);
            q.store.needUser(me);
            JsonObject x = o("commentId", q.store.newId(), "parentId", n(c, "commentId"), "findId", n(c, "findId"), "userId", me,
                    "content", content, "createTime", now());
            q.store.list("dynamicReplies").add(x);
            notice(me, s(c, "userId"), n(c, "findId"), n(c, "commentId"), "回复了你的评论：" + content);
            return withAuthor(q.store, x);
        });
        // the video grid (list "videos"): isVip 1 the VIP videos (isVip 1 on the video), else the others; newest first, blocked
        // users left out, with the author's current nickName, icon and lineStatus, userLike ("videoLikes") and userFollow; a plain array
        r.on("video/list", q -> {
            String me = q.meOrNull();
            boolean vip = q.i("isVip", 0) == 1;
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : q.store.list("videos")) {
                String author = s(v, "userId"), id = s(v, "videoId");
                if ((n(v, "isVip") == 1) != vip || me != null && (q.store.blocked(me, author) || q.store.blocked(author, me))) continue;
                JsonObject c = v.deepCopy(), u = q.store.user(author);
                if (u != null) {
                    c.addProperty("nickName", s(u, "nickName"));
                    c.addProperty("icon", s(u, "icon"));
                    c.addProperty("lineStatus", n(u, "isLine"));
                }
                boolean like = false;
                for (JsonObject l : q.store.list("videoLikes")) like |= s(l, "userId").equals(me) && s(l, "videoId").equals(id);
                c.addProperty("userLike", like);
                c.addProperty("userFollow", me != null && q.store.follows(me, author));
                all.add(c);
            }
            return MainRoutes.page(all, q.i("page", 1), q.i("size", 20)).get("data");
        });
    }

    /**
     * A post as the caller sees it: the author's current nickName, icon, isHost and hostUserGradePic; isFollow (Store.follows);
     * isLike 1 liked / 2 not, likeNumber and likeUserIcons (newest first) from "dynamicLikes"; commentNumber from
     * "dynamicComments"; giftNumber; sourceType 1 images / 2 video with sourceList; coverUrl (video cover or first picture).
     */
    static JsonObject view(Store st, String me, JsonObject d) {
        String id = s(d, "findId"), author = s(d, "userId");
        JsonObject c = d.deepCopy(), u = st.user(author);
        if (u != null) {
            c.addProperty("nickName", s(u, "nickName"));
            c.addProperty("icon", s(u, "icon"));
            c.addProperty("isHost", n(u, "isHost"));
            c.addProperty("hostUserGradePic", u.get("hostUserLevelVo") instanceof JsonObject ? s(u.getAsJsonObject("hostUserLevelVo"), "hostUserGradePic") : "");
        }
        c.addProperty("isFollow", me != null && st.follows(me, author) ? 1 : 0);
        c.addProperty("isLike", liked(st, me, id) ? 1 : 2);
        JsonArray icons = new JsonArray();
        List<JsonObject> likes = st.list("dynamicLikes");
        for (int i = likes.size() - 1; i >= 0; i--) if (s(likes.get(i), "findId").equals(id)) icons.add(s(st.user(s(likes.get(i), "userId")), "icon"));
        c.addProperty("likeNumber", icons.size());
        c.add("likeUserIcons", icons);
        int comments = 0;
        for (JsonObject x : st.list("dynamicComments")) if (s(x, "findId").equals(id)) comments++;
        c.addProperty("commentNumber", comments);
        c.addProperty("giftNumber", n(d, "giftNumber"));
        JsonArray src = d.get("findSourceList") instanceof JsonArray ? d.getAsJsonArray("findSourceList") : new JsonArray();
        c.add("sourceList", src.deepCopy());
        c.addProperty("sourceType", n(d, "type") == 3 ? 2 : 1);
        c.addProperty("coverUrl", n(d, "type") == 3 ? s(d, "videoImgUrl") : src.size() > 0 ? s(src.get(0).getAsJsonObject(), "findSourceUrl") : "");
        return c;
    }

    private static JsonObject setLike(Store st, String me, JsonObject d, boolean like) {
        String id = s(d, "findId");
        boolean had = liked(st, me, id);
        if (like && !had) {
            st.list("dynamicLikes").add(o("userId", me, "findId", n(d, "findId"), "time", System.currentTimeMillis()));
            notice(me, s(d, "userId"), n(d, "findId"), 0, "赞了你的动态");
        }
        if (!like && had) st.list("dynamicLikes").removeIf(l -> s(l, "userId").equals(me) && s(l, "findId").equals(id));
        int count = 0;
        for (JsonObject l : st.list("dynamicLikes")) if (s(l, "findId").equals(id)) count++;
        d.addProperty("likeNumber", count);
        return o("findId", n(d, "findId"), "isLike", like ? 1 : 2, "likeNumber", count);
    }

    /**
     * The notice that the author of the post (or of the comment replied to) gets through the IM cloud (LocalImStore,
     * which runs in the app's process as this server does): a message from the user who acted, carrying dynamic_id, and
     * commentId for a reply, as the app's 动态消息 list reads them. None for one's own post or comment.
     */
    private static void notice(String from, String to, int findId, int commentId, String text) {
        if (from.equals(to)) return;
        IMMessage m = MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text);
        Map<String, Object> ext = new HashMap<>();
        ext.put("dynamic_id", findId);
        if (commentId > 0) ext.put("commentId", commentId);
        m.setRemoteExtension(ext);
        LocalImStore.get().sendAs(from, m);
    }

    private static JsonObject post(Req q) {
        JsonObject d = q.store.find("dynamics", "findId", q.need("findId"));
        if (d == null) throw new Router.ApiError(10001, "动态不存在");
        return d;
    }

    private static JsonObject comment(Req q) {
        JsonObject c = q.store.find("dynamicComments", "commentId", q.need("commentId"));
        if (c == null) throw new Router.ApiError(10001, "评论不存在");
        return c;
    }

    private static String text(Req q) {
        String content = q.p("content", "").trim();
        if (content.isEmpty()) throw new Router.ApiError(400, "请输入评论内容");
        return content;
    }

    /** A comment or reply with its author's current nickName and icon. */
    private static JsonObject withAuthor(Store st, JsonObject c) {
        JsonObject x = c.deepCopy(), u = st.user(s(c, "userId"));
        x.addProperty("nickName", s(u, "nickName"));
        x.addProperty("icon", s(u, "icon"));
        return x;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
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
