/*
 * Carries the server's business code and message together with an HTTP status, so callers can tell
 * server refusals from network (-1) and parse (-2) failures.
 */
package com.gartatix.ml.api;

/**
 * 接口失败：服务端返回的 code（非 200）与 msg，或网络错误（code < 0）。
 * httpStatus 为 HTTP 状态码（业务失败为 400，无响应为 -1）。
 */
public class ApiException extends RuntimeException {
    public static final int NETWORK = -1;
    public static final int PARSE = -2;

    private final int code;
    private final int httpStatus;

    public ApiException(int code, String msg) {
        // Derives the status from the code: ApiException(20001, msg) gets 400, and code 200 gets
        // 200.
        this(code, msg, code == 200 ? 200 : 400);
    }

    public ApiException(int code, String msg, int httpStatus) {
        super(msg);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    public int getCode() {
        return code;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
