/*
 * Uploads one local file as a multipart form to the server's upload endpoint, with the saved auth
 * token, and reads the file address from the JSON reply. OkHttp runs the request on its own
 * threads, and every listener call is posted to the main thread through one Handler. A missing
 * file, a network error, a non-2xx reply or a reply without an address all end in onFailed.
 * Success calls onSuccess and then onFinish with the same address.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：以 multipart 提交到服务器的 upload 接口（dir 为存放目录），服务器答复文件的访问地址。
 * 回调都在主线程。
 */
public class OssManager {

    public interface UploadListener {
        void onSuccess(String url);

        void onFailed();

        void onFinish(String url);
    }

    private static final OssManager instance = new OssManager();
    /**
     * One client is shared by all uploads, with a 30 s connect timeout, a 120 s write timeout for
     * large files and a 60 s read timeout.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OssManager getInstance() {
        return instance;
    }

    public void upload(Context context, String dir, String filePath, final UploadListener listener) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            // Even this early failure is posted rather than called directly, so onFailed never
            // runs inside the caller's upload call.
            main.post(listener::onFailed);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("dir", dir == null ? "" : dir)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file))
                .build();
        // dir is sent both as a form field and in the query string, with null becoming empty in
        // both. The token is read from SPUtils on every upload.
        Request request = new Request.Builder()
                .url(Constant.BASE_URL + "upload?dir=" + (dir == null ? "" : dir))
                .header("x-auth-token", (String) SPUtils.getParam("x-auth-token", ""))
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                try {
                    json = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    json = null;
                } finally {
                    // Closing in finally releases the connection whether or not reading the body
                    // succeeded. Parsing then runs on the OkHttp thread, before posting to the
                    // main thread.
                    response.close();
                }
                final String url = parseUrl(json);
                main.post(() -> {
                    if (TextUtils.isEmpty(url)) {
                        listener.onFailed();
                    } else {
                        listener.onSuccess(url);
                        listener.onFinish(url);
                    }
                });
            }
        });
    }

    /**
     * 答复 {"code":200,"data":{"url":...}} 里的地址，失败为 null
     */
    static String parseUrl(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject o = new JSONObject(json);
            // A code other than 200 means failure; a reply with no code at all is still read.
            if (o.has("code") && o.optInt("code") != 200) return null;
            JSONObject data = o.optJSONObject("data");
            // Accepts data.url, a data field holding a string, or a top-level url. Example:
            // {"code":200,"data":{"url":"u"}} gives u, {"data":"u"} gives u, and {"code":500}
            // gives null.
            String url = data != null ? data.optString("url") : o.optString("data", o.optString("url"));
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    private static String mimeType(String name) {
        // Picks the part's content type from the file extension, ignoring case; unknown extensions
        // get application/octet-stream.
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".aac") || n.endsWith(".m4a")) return "audio/aac";
        return "application/octet-stream";
    }
}
