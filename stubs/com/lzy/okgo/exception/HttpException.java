// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.exception;

/** Raised for responses OkGo treats as failures (404 and 5xx). */
public class HttpException extends RuntimeException {
    private final int code;

    /**
     * Keeps the actual status code and message, whereas OkGo reports 404 and 5xx answers with a
     * fixed-message HttpException.
     */
    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
