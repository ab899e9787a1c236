/*
 * Takes HttpResponse values for account checks from an RxJava stream. With a Context, onSubscribe
 * shows a check-account dialog, and onComplete or onError dismisses it. onNext sends code 200 to
 * both onSuccess hooks and any other code, 901 included, to onFailure. onError maps the exception
 * to a code and message and also ends in onFailure. Each failure that reaches onFailure shows a
 * toast with its message.
 */
package cn.garlara.common.rxhttp;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.garlara.common.manager.DialogManager;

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
 * 监测登录数据返回(正常数据、错误代码)。
 * <p>
 * mContext为空时不显示账号校验对话框。
 */

public abstract class HttpObserverLogin<T> implements Observer<HttpResponse<T>> {
    /**
     * Null with the no-argument constructor, so no dialog is shown and the null dialogManager is
     * never reached.
     */
    private Context mContext;
    private int errorCode;
    private String errorMsg = "网络不给力,请检查您的网络！";
    private static Gson gson = new Gson();
    private DialogManager dialogManager;

    public HttpObserverLogin(Context mContext) {
        this.mContext = mContext;
        dialogManager = new DialogManager();
    }

    public HttpObserverLogin() {
    }

    private final int RESPONSE_CODE_OK = 200; // 接口返回码成功
    private final int RESPONSE_CODE_OK_LOGIN = 901; // 接口返回码成功
    private final int RESPONSE_CODE_FAILED = -1;// 接口返回码失败

    /*异常处理消息*/
    @CallSuper
    public void onFailure(int code, String msg) {
        Log.e("ddd", code + "");
        Log.e("ssss", (mContext != null) + "");
        // Both branches toast msg, because disposeEorCode toasts without checking the code; the
        // condition only picks the call.
        if (code == RESPONSE_CODE_FAILED && mContext != null) {
            ToastUtils.showShort(msg);
        } else {
            disposeEorCode(msg, code);
        }
    }

    private final void disposeEorCode(String msg, int errorCode) {
        ToastUtils.showShort(msg);
    }

    private final void getErrorMsg(HttpException e) {
        String errorStr = "";
        try {
            errorStr = e.response().errorBody().string();
            // If the parsed body has no message, the result is -1 with "ErrorResponse is null". If
            // reading or parsing throws, the result is -1 with the JSON error text.
            HttpResponse errorResponse = gson.fromJson(errorStr, HttpResponse.class);
            if (errorResponse != null && errorResponse.getMessage() != null) {
                errorCode = errorResponse.getCode();
                errorMsg = errorResponse.getMessage();
            } else {
                errorCode = -1;
                errorMsg = "ErrorResponse is null";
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
            dialogManager.showCheckAccountDialog(mContext);
        }
    }

    @Override
    public void onNext(HttpResponse<T> httpResponse) {
        /*接口返回的正确信息*/
        Log.e("ObserverObtainEvent", httpResponse.getCode() + "");
        // Unlike the general observers, this has no 901 branch, so 901 reaches onFailure and its
        // message is toasted.
        if (httpResponse.getCode() == RESPONSE_CODE_OK) {
            onSuccess(httpResponse.getObject());
            onSuccess(httpResponse);
        } else {
            onFailure(httpResponse.getCode(), httpResponse.getMessage());
        }
    }

    public abstract void onSuccess(T result);

    /**
     * Toasts the result's string form, "null" for a null result; onNext in this class never calls
     * it.
     */
    public void onSuccessLogin(T result) {
        ToastUtils.showShort(result + "");
    }

    public void onSuccess(HttpResponse<T> response) {
    }

    @Override
    public void onError(Throwable e) {
        if (mContext != null) {
            dialogManager.dismissCheckDialog();
        }
        e.printStackTrace();
        if (e instanceof HttpException) {//HTTP错误
            HttpException exception = (HttpException) e;
            errorCode = exception.code();
            errorMsg = exception.getMessage();
            getErrorMsg(exception);
        } else if (e instanceof SocketTimeoutException) {
            errorCode = -1;
            // Unlike the connection and routing cases, the timeout text here ends in "+504".
            errorMsg = "网络不给力,请检查您的网络！+504";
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
        // Every error, including an unlisted exception type carrying earlier or default field
        // values, ends here.
        onFailure(errorCode, errorMsg);
    }

    @Override
    public void onComplete() {
        if (mContext != null) {
            dialogManager.dismissCheckDialog();
            // The reference is cleared only after completion; onError dismisses the dialog but
            // keeps dialogManager.
            dialogManager = null;
        }
    }
}
