/*
 * Implements the update library's HttpManager on the OkHttp client from ApiManager. GET sends
 * params as query parameters and POST sends them as a form body. Both go through send, which reads
 * the whole body on OkHttp's thread and posts the outcome to the main looper. download streams the
 * response into path/fileName, posting progress for each chunk and then either the file or an
 * error. Every callback the library receives therefore runs on the main thread.
 */
package com.gartatix.ml.util.uptate;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.gartatix.ml.api.ApiManager;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新库的网络实现（OkHttp，带登录令牌），回调在主线程
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * A single handler bound to the main looper, shared by all instances; all results reach the
     * library through it.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for malformed or non-HTTP URLs; the caller then gets onError
        // and no request is made.
        if (parsed == null) {
            callBack.onError("地址错误");
            return;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        // addQueryParameter encodes keys and values, so params need not be pre-escaped.
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        send(new Request.Builder().url(b.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        send(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void send(Request request, final Callback callBack) {
        ApiManager.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure maps to one fixed message, and the exception detail is
                // dropped.
                main.post(() -> callBack.onError("网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // A response without a body is treated as an empty string, not as an error.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // null marks a failed read, so it can be told apart from an empty body after
                    // the response is closed.
                    text = null;
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
                final String body = text;
                final boolean ok = response.isSuccessful();
                main.post(() -> {
                    // A failed read gives the generic error, a 2xx status passes the body to
                    // onResponse, and any other status passes the body text to onError as the
                    // message.
                    if (body == null) callBack.onError("网络连接失败");
                    else if (ok) callBack.onResponse(body);
                    else callBack.onError(body);
                });
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        // onBefore runs synchronously on the caller's thread before the request is queued, unlike
        // the later callbacks.
        callback.onBefore();
        ApiManager.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(path);
                final File file = new File(dir, fileName);
                try {
                    // A non-2xx status or missing body is thrown into the same catch as I/O
                    // errors, so every failure reports the same message.
                    if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                    if (!dir.exists() && !dir.mkdirs()) throw new IOException("can not create " + dir);
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // contentLength is -1 when the length is unknown, and then no progress
                            // is posted; with a known length, 8192 of 16384 bytes posts 0.5.
                            if (total > 0) {
                                final float progress = done / (float) total;
                                // One post is made per read chunk of up to 8192 bytes; progress is
                                // copied into a final local so each post keeps its own value.
                                main.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Runs only after try-with-resources has closed both streams, so the file is
                    // fully written when onResponse sees it.
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    main.post(() -> callback.onError("下载失败"));
                } finally {
                    response.close();
                }
            }
        });
    }
}
