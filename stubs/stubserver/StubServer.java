// Stand-in for the app's HTTP server (not served here): a small loopback HTTP server with its data in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers the paths that com.gartatix.ml.api calls, on 127.0.0.1. Every answer is JSON
 * {"code":200,"msg":"ok","data":...}; code != 200 is a failure with msg. The signed-in user comes
 * from the "x-auth-token" header. Each area registers its paths in its own *Routes class.
 */
public class StubServer {
    private final HttpServer http;
    private final Store store;
    private final Router router = new Router();
    private final String baseUrl;

    private StubServer(int port, String seedFile) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        if (seedFile != null) store.loadSeed(seedFile);
        StartRoutes.register(router);
        AccountRoutes.register(router);
        MainRoutes.register(router);
        ChatRoutes.register(router);
        GiftCallRoutes.register(router);
        ProfileRoutes.register(router);
        WalletRoutes.register(router);
        CommunityRoutes.register(router);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("stub server on " + baseUrl);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), preloaded from a JSON seed file (or null). */
    public static StubServer start(int port, String seedFileOrNull) {
        try {
            return new StubServer(port, seedFileOrNull);
        } catch (Exception e) {
            throw new RuntimeException("stub server could not start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public Store getStore() {
        return store;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public java.util.Set<String> getPaths() {
        return router.paths();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            byte[] body = Req.readAll(ex.getRequestBody());
            Req req = new Req(store, baseUrl, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, body);
            Router.Raw out;
            synchronized (store) {
                out = router.dispatch(req);
            }
            int status = out.status;
            String type = out.type;
            byte[] bytes = out.bytes;
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : null);
    }
}
