/*
 * Takes HttpResponse values from an RxJava stream and sorts them into success, 901 and failure
 * hooks for subclasses. With a Context, a loading dialog opens in onSubscribe and closes in
 * onComplete or onError. onNext branches on getCode, and onError maps the thrown exception into
 * the shared errorCode and errorMsg fields, then hands them to onFailure. Subclasses must
 * implement onSuccess(T) and may override onSuccessLogin, the whole-response onSuccess, or
 * onFailure, calling super because of @CallSuper.
 */
package cn.garlara.common.rxhttp;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.garlara.common.manager.DialogManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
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

public abstract class HttpObserver<T> implements Observer<HttpResponse<T>> {
    /**
     * Null when built without arguments; dialogManager is then null too, and the mContext checks
     * keep it from being used.
     */
    private Context mContext;
    /**
     * Initially 0. An exception type that none of the branches in onError matches leaves this
     * field and errorMsg as they were, so stale or default values reach onFailure.
     */
    private int errorCode;
    private String errorMsg = "网络不给力,请检查您的网络！";
    /**
     * Static, so one Gson instance serves every HttpObserver for parsing error bodies.
     */
    private static Gson gson = new Gson();
    private DialogManager dialogManager;

    public HttpObserver(Context mContext) {
        this.mContext = mContext;
        dialogManager = new DialogManager();
    }

    public HttpObserver() {
    }

    private final int RESPONSE_CODE_OK = 200; // 接口返回码成功
    private final int RESPONSE_CODE_OK_LOGIN = 901; // 接口返回码成功
    private final int RESPONSE_CODE_FAILED = -1;// 接口返回码失败
    private SPUtils spUtils;


    /*异常处理消息*/
    @CallSuper
    public void onFailure(int code, String msg) {
        Log.e("ddd", code + "");
        Log.e("ssss", (mContext != null) + "");
        // Code -1 always shows a toast, either here when a Context exists or through the -1 case
        // below.
        if (code == RESPONSE_CODE_FAILED && mContext != null) {
            ToastUtils.showShort(msg);
        } else {
            disposeEorCode(msg, code);
        }
    }

    private final void disposeEorCode(String msg, int errorCode) {
        // Only 101, 201, 401 and -1 produce a toast; other codes produce nothing.
        switch (errorCode) {
            case 101:
                ToastUtils.showShort(msg);
                break;
            case 201:
                // A 201 message containing "expires" is suppressed, for example "session expires"
                // shows no toast.
                if (msg.contains("expires")) {
                    return;
                }
                ToastUtils.showShort(msg);
                break;
            case 401:
                ToastUtils.showShort(msg);
                break;
            case RESPONSE_CODE_FAILED:
                ToastUtils.showShort(msg);
                /*http wrong*/
                break;
        }
    }

    /**
     * Overwrites both fields in every path. A body with a message gives its own code and text. A
     * body that parses to null or has no message gives -1 and the upgrade notice. An exception
     * while reading or parsing gives -1 and the JSON error text.
     */
    private final void getErrorMsg(HttpException e) {
        String errorStr = "";
        try {
            errorStr = e.response().errorBody().string();
            HttpResponse errorResponse = gson.fromJson(errorStr, HttpResponse.class);
            if (errorResponse != null && errorResponse.getMessage() != null) {
                errorCode = errorResponse.getCode();
                errorMsg = errorResponse.getMessage();
            } else {
                errorCode = -1;
                errorMsg = "服务器正在升级中，请稍后重试";
            }
        } catch (Exception e1) {
            errorCode = -1;
            errorMsg = "http请求错误Json 信息异常";
            e1.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mContext != null) {
            dialogManager.showLoadingDialog(mContext, "请稍后...");
        }
    }

    @Override
    public void onNext(HttpResponse<T> httpResponse) {
        /*接口返回的正确信息*/
        Log.e("ObserverObtainEvent", httpResponse.getCode() + "");
        // With 200, onSuccess(T) gets getObject first, then onSuccess(HttpResponse) gets the full
        // response.
        if (httpResponse.getCode() == RESPONSE_CODE_OK) {
            onSuccess(httpResponse.getObject());
            onSuccess(httpResponse);
        } else if (httpResponse.getCode() == RESPONSE_CODE_OK_LOGIN) {
            onSuccessLogin(httpResponse.getObject());
        } else {
            onFailure(httpResponse.getCode(), httpResponse.getMessage());
        }
    }

    public abstract void onSuccess(T result);

    /*接口返回码为901时的回调*/
    public void onSuccessLogin(T result) {
    }

    public void onSuccess(HttpResponse<T> response) {
    }

    @Override
    public void onError(Throwable e) {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
        e.printStackTrace();
        if (e instanceof HttpException) {//HTTP错误
            HttpException exception = (HttpException) e;
            errorCode = exception.code();
            errorMsg = exception.getMessage();
            getErrorMsg(exception);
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
        // Called after every branch above, so each error ends in onFailure whether or not a
        // Context was given.
        onFailure(errorCode, errorMsg);
    }

    @Override
    public void onComplete() {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
    }
}
