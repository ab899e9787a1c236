/*
 * Takes HttpStringResponse values from an RxJava stream and passes each one's object to the
 * abstract onSuccess. If a Context is given, a loading dialog shows on subscribe and is dismissed
 * on completion or error. onError only sorts the exception into the errorCode and errorMsg fields
 * and calls no hook.
 */
package cn.garlara.common.rxhttp;

import android.content.Context;

import cn.garlara.common.manager.DialogManager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 监测数据返回(正常数据、错误代码)。
 * <p>
 * mContext为空时不显示loading。
 */

public abstract class HttpImgObserver<T> implements Observer<HttpStringResponse<T>> {
    /**
     * Null with the no-argument constructor, which also leaves dialogManager null; each dialog
     * call is guarded by this check, so that manager is never used.
     */
    private Context mContext;
    private int errorCode;
    private String errorMsg = "网络不给力,请检查您的网络！";
    private static Gson gson = new Gson();
    private DialogManager dialogManager;

    public HttpImgObserver(Context mContext) {
        this.mContext = mContext;
        dialogManager = new DialogManager();
    }

    public HttpImgObserver() {
    }

    private final int RESPONSE_CODE_OK = 200; // 接口返回码成功
    private final int RESPONSE_CODE_OK_LOGIN = 901; // 接口返回码成功
    private final int RESPONSE_CODE_FAILED = -1;// 接口返回码失败
    private SPUtils spUtils;


    @Override
    public void onSubscribe(Disposable d) {
        if (mContext != null) {
            dialogManager.showLoadingDialog(mContext, "请稍后...");
        }
    }

    /**
     * Every emitted response counts as success: no response code is checked, and getObject is
     * passed on as it is, null included.
     */
    @Override
    public void onNext(HttpStringResponse<T> response) {
        /*接口返回的正确信息*/
        onSuccess(response.getObject());
    }

    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable e) {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
        e.printStackTrace();
        // An HTTP error keeps its status code and exception message here; the error body is not
        // read.
        if (e instanceof HttpException) {//HTTP错误
            HttpException exception = (HttpException) e;
            errorCode = exception.code();
            errorMsg = exception.getMessage();

        } else if (e instanceof SocketTimeoutException) {
            errorCode = -1;
            errorMsg = "连接超时，请检查您的网络!";
        } else if (e instanceof ConnectException) {
            errorCode = -1;
            errorMsg = "网络不给力,请检查您的网络！";
        } else if (e instanceof NoRouteToHostException) {
            errorCode = -1;
            errorMsg = "网络不给力,请检查您的网络！";
        } else if (e instanceof UnknownHostException) {
            errorCode = -1;
            errorMsg = "网络连接异常,请检查你的网络!";
        }
    }

    @Override
    public void onComplete() {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
    }
}
