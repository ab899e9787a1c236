package cn.garlara.common.base;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 本地异步任务（非网络请求）的观察者：每个结果交给 onSuccess，出错时只记日志。
 * 子类可重写 onSubscribe / onError 显示和关闭加载框，重写时先调用 super。
 */
public abstract class CommonObserver<T> implements Observer<T> {

    private static final String TAG = "CommonObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T data);

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
