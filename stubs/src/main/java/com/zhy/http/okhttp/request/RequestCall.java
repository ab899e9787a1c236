package com.zhy.http.okhttp.request;

// Stand-in for okhttputils' RequestCall: runs one built request on the shared okhttp3 client (with
// its own connect timeout if set), parses the response off the main thread through the callback,
// and delivers onResponse or onError on the main thread. A status outside 2xx is an error.

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id = 0;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(utils, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, call, new IOException("request failed , response's code is : "
                                + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, call, e, callback);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    private void sendError(OkHttpUtils utils, final Call call, final Exception e, final Callback<?> callback) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
