/*
 * Adapts an RxJava Observer to a four-method callback, so screens can handle request events
 * without implementing Observer themselves. A null callback turns every event into a no-op.
 */
package com.gartatix.ml.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把 Observable 的事件转给 MyCallback：订阅时 onBefore，数据 onSuccess，出错 onFailed(code, msg)，结束时 onAfter。
 * ApiManager 返回的 Observable 已去掉外层 {code,msg,data}，onSuccess 拿到的就是 data。
 */
public class MySubscriber<T> implements Observer<T> {

    public interface MyCallback<T> {
        void onBefore(Disposable d);

        void onSuccess(T data);

        void onFailed(int code, String msg);

        void onAfter();
    }

    private final MyCallback<T> callback;

    public MySubscriber(MyCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) callback.onBefore(d);
    }

    @Override
    public void onNext(T t) {
        if (callback != null) callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (callback == null) return;
        // Every Throwable is turned into one code and message by ApiManager.toApiException before
        // it reaches the callback.
        ApiException a = ApiManager.toApiException(e);
        // onAfter sits in finally, so it still runs when onFailed throws. Rx sends either onError
        // or onComplete, never both, so onAfter runs once per stream.
        try {
            callback.onFailed(a.getCode(), a.getMessage());
        } finally {
            callback.onAfter();
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) callback.onAfter();
    }
}
