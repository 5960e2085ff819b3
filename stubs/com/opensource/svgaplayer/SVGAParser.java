// Stand-in for the SVGAPlayer library (not served here): only the members this app calls, doing the work its callers expect.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads an animation file from the assets, a URL (through OkHttp) or a stream on a background thread
 * and reports the result on the main thread. Files fetched from a URL are kept in memory unless the
 * downloader's noCache is set. Missing or empty files report onError.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public class FileDownloader {
        private boolean noCache;

        public boolean getNoCache() {
            return noCache;
        }

        public void setNoCache(boolean noCache) {
            this.noCache = noCache;
        }
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, SVGAVideoEntity> CACHE = new HashMap<>();
    private static OkHttpClient client;

    private final Context context;
    private FileDownloader fileDownloader = new FileDownloader();

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void parse(final String assetsName, final ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = context.getAssets().open(assetsName)) {
                entity = decode(in);
            } catch (IOException ignored) {
                // no such asset: reported as an error
            }
            deliver(entity, callback);
        });
    }

    public void parse(final URL url, final ParseCompletion callback) {
        final String key = url.toString();
        final boolean useCache = !fileDownloader.getNoCache();
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            if (useCache) {
                synchronized (CACHE) {
                    entity = CACHE.get(key);
                }
            }
            if (entity == null) {
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) entity = decode(body.byteStream());
                } catch (IOException | IllegalArgumentException ignored) {
                    // unreachable host or bad URL: reported as an error
                }
                if (entity != null && useCache) {
                    synchronized (CACHE) {
                        CACHE.put(key, entity);
                    }
                }
            }
            deliver(entity, callback);
        });
    }

    /**
     * cacheKey is ignored here, whereas the SVGAPlayer library uses it to cache what it decodes
     * from the stream.
     */
    public void parse(final InputStream inputStream, final String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            try {
                entity = decode(inputStream);
                if (closeInputStream) inputStream.close();
            } catch (IOException ignored) {
                // unreadable stream: reported as an error
            }
            deliver(entity, callback);
        });
    }

    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        parse(inputStream, cacheKey, callback, false);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /**
     * The bytes are counted but never parsed, so any non-empty input, valid or not, yields an
     * entity sized by its byte count. The SVGAPlayer library decodes the SVGA format and reports
     * onError for data it cannot read.
     */
    private static SVGAVideoEntity decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.size() == 0 ? null : new SVGAVideoEntity(out.size());
    }

    private static void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback == null) return;
        MAIN.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }
}
