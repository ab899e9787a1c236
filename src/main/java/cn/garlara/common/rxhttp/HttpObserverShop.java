/*
 * Turns an RxJava stream of HttpResponse values into callbacks for subclasses, and shows a loading
 * dialog while a request runs if it was built with a Context. onSubscribe shows the dialog, and
 * onComplete or onError dismisses it. onNext sends code 200 to both onSuccess methods, 901 to
 * onSuccessLogin and any other code to onFailure. onError first maps the exception into the
 * errorCode and errorMsg fields, then calls onFailure, which decides which failures get a short
 * toast.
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
 * 网络请求处理类
 */
public abstract class HttpObserverShop<T> implements Observer<HttpResponse<T>> {

    private final int RESPONSE_CODE_OK = 200;
    private final int RESPONSE_CODE_OK_LOGIN = 901;
    private final int RESPONSE_CODE_FAILED = -1;//内部定义的错误码
    private int errorCode;//服务器返回的错误码
    private String errorMsg = "网络不给力,请检查您的网络！";//服务器返回的错误信息
    /**
     * Shared by all instances and used only to parse HTTP error bodies.
     */
    private static Gson gson = new Gson();
    private DialogManager dialogManager;
    private Context mContext;


    /**
     * Without a Context, neither mContext nor dialogManager is set; every dialog call checks
     * mContext != null first, so no dialog appears.
     */
    public HttpObserverShop() {
    }

    public HttpObserverShop(Context mContext) {
        this.mContext = mContext;
        dialogManager = new DialogManager();

    }

    //按错误码提示错误信息
    private void disposeEorCode(String msg, int eCode) {
        // Only codes -1, 101, 201 and 401 show a toast, and any other code is silent; a 201 whose
        // message contains "expires" is skipped too.
        switch (eCode) {
            case -1:
                ToastUtils.showShort(msg);
                break;//本地数据错误
            case 101:
                ToastUtils.showShort(msg);
                break;
            case 201:
                if (!msg.contains("expires")) {
                    ToastUtils.showShort(msg);
                }
                break;

            case 401:
                ToastUtils.showShort(msg);
                break;

        }
    }

    //获取网络请求错误信息
    private void getErrorMsg(HttpException e) {
        try {
            // The parsed text is the HTTP error body sent by the server.
            HttpResponse baseResponse = gson.fromJson(e.response().errorBody().string(), HttpResponse.class);
            // For example, an error body of {"code":401,"message":"x"} sets errorCode 401 and
            // errorMsg x, and onFailure then toasts x. A body with no message falls back to -1,
            // and any exception while reading or parsing also gives -1.
            if (baseResponse != null && baseResponse.getMessage() != null) {
                errorCode = baseResponse.getCode();
                errorMsg = baseResponse.getMessage();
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
    public void onComplete() {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mContext != null) {
            dialogManager.dismissLoadingDialog();
        }
        e.printStackTrace();
        // Exception types not listed here leave errorCode and errorMsg as they last were, at first
        // 0 and the default message, so onFailure shows no toast for code 0.
        if (e instanceof HttpException) {     //HTTP错误
            /**
             * 服务器请求出错(404,500)等等
             */
            HttpException httpException = (HttpException) e;
            errorCode = httpException.code();
            errorMsg = httpException.getMessage();
            getErrorMsg(httpException);
        }
        else if (e instanceof SocketTimeoutException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络不给力,请检查您的网络！+504";
        }
        else if (e instanceof ConnectException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络不给力,请检查您的网络！";
        } else if (e instanceof NoRouteToHostException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络不给力,请检查您的网络！";
        } else if (e instanceof UnknownHostException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络连接异常,请检查你的网络!";
        }
        onFailure(errorCode, errorMsg);
    }


    public abstract void onSuccess(T t, String msg);

    public  void onSuccessLogin(T t) {
    }

        //请求失败情况下调用的方法
        @CallSuper
        public void onFailure(int errorCode, String errorMsg) {
            Log.e("ddd", errorCode + "");
            Log.e("ssss", (mContext != null) + "");
            // With a Context, code -1 is toasted here and the method returns; without one it still
            // reaches disposeEorCode, whose -1 case toasts the same message. Overrides must call
            // super to keep these toasts.
            if (errorCode == RESPONSE_CODE_FAILED && mContext != null) {
                ToastUtils.showShort(errorMsg);
                return;
            }
            disposeEorCode(errorMsg, errorCode);
        }


    @Override
    public void onSubscribe(Disposable d) {
        if (mContext != null) {
            dialogManager.showLoadingDialog(mContext, "请稍后...");
        }

    }

    @Override
    public void onNext(HttpResponse<T> data) {
        Log.e("ObserverObtainEvent", data.getCode() + "");
        // On 200 the payload and reqId go first to onSuccess(T, String), then the whole response
        // goes to onSuccess(HttpResponse), which does nothing unless overridden.
        if (data.getCode() == RESPONSE_CODE_OK) {
            onSuccess(data.getObject(), data.getReqId());
            onSuccess(data);
        } else if (data.getCode()==RESPONSE_CODE_OK_LOGIN) {
            onSuccessLogin(data.getObject());
        }else {
            onFailure(data.getCode(), data.getMessage());
        }

    }

    /**
     * 返回全部模型结果，各子类按需重写此方法
     * @param result
     */
    public void onSuccess(HttpResponse<T> result) {
    }
}
