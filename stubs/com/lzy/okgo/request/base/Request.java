// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Request builder. execute(callback) sends the call through OkHttp on its background threads:
 * onStart first, convertResponse on the background thread, then onSuccess or onError followed by
 * onFinish on the main looper. As in OkGo, 404 and 5xx answers and network errors go to onError;
 * any other status (400 included) is a success whose code the caller reads. Cancelled calls report nothing.
 */
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected String baseUrl;
    protected transient Object tag;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient OkHttpClient client;
    protected transient okhttp3.Request mRequest;
    protected transient Callback<T> callback;

    /**
     * Only the common headers, common params and retry count are copied here, whereas OkGo's
     * constructor also adds default Accept-Language and User-Agent headers and takes the global
     * cache mode and cache time.
     */
    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
        OkGo go = OkGo.getInstance();
        if (go.getCommonHeaders() != null) headers.put(go.getCommonHeaders());
        if (go.getCommonParams() != null) params.put(go.getCommonParams());
        retryCount = go.getRetryCount();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * A negative count is clamped to 0 here, where OkGo's retryCount throws
     * IllegalArgumentException instead.
     */
    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return self();
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return self();
    }

    public R removeAllHeaders() {
        headers.clear();
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return self();
    }

    public R removeParam(String key) {
        params.remove(key);
        return self();
    }

    public R removeAllParams() {
        params.clear();
        return self();
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public okhttp3.Request getRequest() {
        return mRequest;
    }

    public abstract String getMethod();

    public abstract RequestBody generateRequestBody();

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /** Hook for bodies that report upload progress. */
    protected RequestBody wrapRequestBody(RequestBody body) {
        return body;
    }

    /** baseUrl with the text params appended as query parameters. */
    protected String createUrlFromParams() {
        HttpUrl parsed = HttpUrl.parse(baseUrl);
        if (parsed == null) return baseUrl;
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return url = b.build().toString();
    }

    protected okhttp3.Request.Builder generateRequestBuilder(String targetUrl) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(targetUrl).tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        return b;
    }

    public OkHttpClient getOkHttpClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    public Call getRawCall() {
        RequestBody body = generateRequestBody();
        mRequest = generateRequest(body == null ? null : wrapRequestBody(body));
        return getOkHttpClient().newCall(mRequest);
    }

    /** Runs the call on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    /**
     * Always goes straight to the network because this stub has no cache modes, whereas OkGo first
     * applies the request's cache policy and may deliver onCacheSuccess.
     */
    public void execute(final Callback<T> callback) {
        this.callback = callback;
        runOnMain(() -> callback.onStart(this));
        enqueue(getRawCall(), 0);
    }

    private void enqueue(Call call, final int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && attempt < retryCount && !call.isCanceled()) {
                    enqueue(call.clone(), attempt + 1);
                    return;
                }
                if (!call.isCanceled()) deliver(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliver(Response.<T>error(false, call, raw, new HttpException(code, raw.message())));
                    return;
                }
                Response<T> result;
                try {
                    result = Response.success(false, callback.convertResponse(raw), call, raw);
                } catch (Throwable t) {
                    result = Response.error(false, call, raw, t);
                } finally {
                    raw.close();
                }
                deliver(result);
            }
        });
    }

    private void deliver(final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    protected static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else OkGo.getInstance().getDelivery().post(r);
    }
}
