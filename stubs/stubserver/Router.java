// Stand-in for the app's HTTP server (not served here): the shared path table that every *Routes class registers on.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a path (without the leading "/", e.g. "user/info") to a handler. A handler returns the
 * "data" part of the answer; the router wraps it as {"code":200,"msg":"ok","data":...} (HTTP 200). A
 * handler that throws {@link ApiError} gives {"code":code,"msg":msg,"data":null,"error":"code","message":msg}
 * with HTTP 400 (404 for an unknown path, 500 for a crash). A handler that returns a
 * {@link Raw} is sent as it is (files, HTML pages).
 */
public class Router {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer sent without the JSON envelope. */
    public static class Raw {
        public final byte[] bytes;
        public final String type;
        public final int status;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A failure answer: code other than 200 and a message the app shows. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Prefix routes end with "/" and match any path that starts with them (e.g. "file/"). */
    Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : routes.entrySet())
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    public java.util.Set<String> paths() {
        return routes.keySet();
    }

    /** Runs the handler; the answer is a file/page as it is, or the JSON envelope with its HTTP status. */
    Raw dispatch(Req r) {
        Handler h = find(r.path);
        if (h == null) return json(404, envelope(404, "接口不存在: " + r.path, null));
        try {
            Object out = h.handle(r);
            if (out instanceof Raw) return (Raw) out;
            return json(200, envelope(200, "ok", out));
        } catch (ApiError e) {
            return json(400, envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, envelope(500, "服务器异常", null));
        }
    }

    private static Raw json(int status, JsonObject o) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        o.add("data", d);
        if (code != 200) {
            // failures also carry the fields the OkGo-style callers read from an HTTP 400 body
            o.addProperty("error", String.valueOf(code));
            o.addProperty("message", msg);
        }
        return o;
    }
}
