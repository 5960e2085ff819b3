// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Request with a body: an explicit body (upString/upJson/upBytes/upFile/upRequestBody), else the params
 * as a form, or as multipart when files are present or isMultipart(true) is set.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected transient MediaType mediaType;
    protected String content;
    protected byte[] bs;
    protected transient File file;
    protected transient RequestBody requestBody;
    protected boolean isMultipart;
    protected boolean isSpliceUrl;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    /** Also append the text params to the URL. */
    public R isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R params(String key, File file, String fileName) {
        params.put(key, file, fileName);
        return self();
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return self();
    }

    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return self();
    }

    public R upString(String string) {
        return upString(string, HttpParams.MEDIA_TYPE_PLAIN);
    }

    public R upString(String string, MediaType mediaType) {
        this.content = string;
        this.mediaType = mediaType;
        return self();
    }

    public R upJson(String json) {
        return upString(json, HttpParams.MEDIA_TYPE_JSON);
    }

    public R upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    public R upJson(JSONArray jsonArray) {
        return upJson(jsonArray.toString());
    }

    public R upBytes(byte[] bs) {
        return upBytes(bs, HttpParams.MEDIA_TYPE_STREAM);
    }

    public R upBytes(byte[] bs, MediaType mediaType) {
        this.bs = bs;
        this.mediaType = mediaType;
        return self();
    }

    public R upFile(File file) {
        return upFile(file, HttpParams.MEDIA_TYPE_STREAM);
    }

    public R upFile(File file, MediaType mediaType) {
        this.file = file;
        this.mediaType = mediaType;
        return self();
    }

    @Override
    public RequestBody generateRequestBody() {
        if (requestBody != null) return requestBody;
        if (content != null) return RequestBody.create(mediaType, content);
        if (bs != null) return RequestBody.create(mediaType, bs);
        if (file != null) return RequestBody.create(mediaType, file);
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) multi.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper w : e.getValue()) {
                multi.addFormDataPart(e.getKey(), w.fileName, RequestBody.create(w.contentType, w.file));
            }
        }
        return multi.build();
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        String target = isSpliceUrl ? createUrlFromParams() : baseUrl;
        return generateRequestBuilder(target).method(getMethod(), requestBody).build();
    }

    /** Reports upload progress (on the main thread) to the callback while the body is written. */
    @Override
    protected RequestBody wrapRequestBody(final RequestBody body) {
        if (callback == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final Progress progress = new Progress();
                progress.url = url;
                progress.tag = tag;
                progress.totalSize = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        progress.currentSize += byteCount;
                        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        // Every write to the sink posts a fresh snapshot to the main thread with
                        // no rate limit, whereas OkGo throttles upload progress callbacks to a
                        // fixed refresh interval.
                        final Progress snapshot = copy(progress);
                        runOnMain(() -> callback.uploadProgress(snapshot));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.url = p.url;
        c.tag = p.tag;
        c.currentSize = p.currentSize;
        c.totalSize = p.totalSize;
        c.fraction = p.fraction;
        return c;
    }
}
