// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.convert;

/** Turns the raw OkHttp response into the callback's result type (runs on the background thread). */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
