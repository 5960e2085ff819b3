// Stand-in for the app's HTTP server (not served here): paths of the app's start (switches, config, version) and the shared ones (uploads, files, pages, statistics).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.Store.o;
import static stubserver.Store.s;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(Router r) {
        // feature switches read by the splash screen: {giftLuckyBag, voiceTab, meetByChance, thirdParty, community, mySpace}
        r.on("config/adSwitch", q -> q.store.cfg("adSwitch"));
        // page URLs and flags the app keeps in its preferences (xunxunBaby, gameHall2, luckDrawPrize, userLevel, isGameHall, intimacyRanking)
        r.on("config/values", q -> q.store.cfg("configValues"));
        r.on("config/switchInfo", q -> q.store.cfg("switchInfo"));
        r.on("config/appKey", q -> {
            String key = q.need("key");
            JsonObject keys = q.store.cfg("appKeys");
            if (!keys.has(key)) throw new Router.ApiError(10001, "配置不存在");
            return o("key", key, "value", keys.get(key));
        });
        r.on("config/cityList", q -> q.store.list("cities"));
        r.on("help", q -> o("helpNovice", q.store.cfgString("helpNovice", "")));

        // version=<the app's versionName>; an ignored version is not offered again unless forced
        r.on("version/check", q -> {
            JsonObject v = q.store.cfg("version");
            String latest = s(v, "version"), mine = q.p("version", "");
            boolean force = v.has("forceUpdate") && v.get("forceUpdate").getAsBoolean();
            boolean newer = !mine.isEmpty() && compare(latest, mine) > 0;
            String me = q.meOrNull();
            boolean ignored = q.store.find("ignoredVersions", "key", (me == null ? q.p("device", "") : me) + "|" + latest) != null;
            JsonObject out = v.deepCopy();
            out.addProperty("haveUpdating", newer && (force || !ignored));
            out.addProperty("forceUpdate", newer && force);
            out.addProperty("currentVersion", mine);
            return out;
        });
        r.on("version/ignore", q -> {
            String me = q.meOrNull();
            q.store.list("ignoredVersions").add(o("key", (me == null ? q.p("device", "") : me) + "|" + q.need("version")));
            return null;
        });

        // statistics the app reports (robotStatistics, statistic, ...): kept as records
        r.on("stat/record", q -> {
            q.store.list("statistics").add(o("kind", q.p("kind", ""), "type", q.i("type", 0), "userId", q.p("userId", q.meOrNull()),
                    "time", System.currentTimeMillis()));
            return null;
        });

        // multipart upload, any field name; answers {"url": ...} served back by GET file/<id>
        r.on("upload", q -> {
            if (q.files.isEmpty()) throw new Router.ApiError(400, "没有文件");
            String field = q.files.keySet().iterator().next();
            String url = q.store.putFile(q.files.get(field), q.fileTypes.get(field), q.fileNames.get(field));
            return o("url", url);
        });
        r.on("file/", q -> {
            String id = q.path.substring("file/".length());
            byte[] bytes = q.store.files.get(id);
            if (bytes == null) return new Router.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return new Router.Raw(200, q.store.fileTypes.getOrDefault(id, "application/octet-stream"), bytes);
        });
        // agreement and web pages: a simple HTML page with the page's title
        r.on("page/", q -> {
            String name = q.path.substring("page/".length());
            String title = s(q.store.cfg("pages"), name);
            if (title.isEmpty()) title = name;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                    + "</h2><p>" + title + "内容。</p></body></html>";
            return new Router.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Compares dotted versions: "1.10" > "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
