/*
 * Wraps an OkHttp 3 call by implementing Call and delegating to an inner call created from a
 * rebuilt request. The constructor runs reinit, which adds headers and records URL, method, view
 * and event names and send length, before creating that inner call. execute and enqueue stamp the
 * start time and route the outcome to Okhttp3Processor directly or through IxnodorCallback3.
 * getCall exposes the inner call for unwrapping, and two reflective helpers reach into
 * okhttp3.RealCall for a non-public enqueue overload and its engine field.
 */
package com.ixnodor.agent.app.mobile.http.okhttp3;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpHeaderUtil;
import com.ixnodor.agent.app.mobile.http.HttpIPUtil;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpEngine;

public class IxnodorCall3 implements Call {
    private Call impl;
    private OkHttpClient client;
    private HttpTransaction httpTransaction = new HttpTransaction();
    private Request request;

    /**
     * Stays null until getField succeeds, and keeps its previous value if a later read fails.
     */
    public HttpEngine engine;

    private String reqId = "";

    public IxnodorCall3(OkHttpClient client, Request request) {
        this.client = client;
        this.request = reinit(request);
        // The inner call is made from the rebuilt request, so request() reports that version,
        // headers included, not the constructor's argument.
        this.impl = client.newCall(this.request);
    }

    @Override
    public Request request() {
        return impl.request();
    }

    @Override
    public void enqueue(Callback responseCallback) {
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        // The callback gets no inner call here because OkHttp 3 passes the call to onResponse
        // itself.
        impl.enqueue(new IxnodorCallback3(responseCallback, httpTransaction));
    }

    @Override
    public void cancel() {
        impl.cancel();
    }

    @Override
    public boolean isExecuted() {
        return impl.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return impl.isCanceled();
    }

    @Override
    public Response execute() throws IOException {
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        Response response;
        try {
            response = impl.execute();
        } catch (IOException e) {
            try {
                // Records end time and error, swallows any recording failure, and rethrows the
                // original IOException.
                Okhttp3Processor.okhttpError(httpTransaction, e);
            } catch (Exception e1) {

            }
            throw e;
        }

        // The server IP is looked up on the inner call, and only after a successful execute.
        HttpIPUtil.checkServerIP(impl, httpTransaction);

        return Okhttp3Processor.inspectAndInstrumentResponse(httpTransaction, response);
    }

    private Request reinit(Request request) {
        if (request == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder();

        reqId = HttpUtil.getIxnodorInfo(httpTransaction);

        httpTransaction.setViewName(ViewManager.getCurrViewName());
        httpTransaction.setEventName(ViewManager.getCurrEventName());

        HttpHeaderUtil.setHttpRequestHeaders(builder, request.url().toString(), reqId, httpTransaction);

        try {
            httpTransaction.setIxnodorRequestInfo(reqId);
            String urlStr = request.url().toString();
            httpTransaction.setUrl((urlStr == null ? "" : urlStr));
            String methodStr = request.method();
            httpTransaction.setHttpMethod((methodStr == null ? "" : methodStr));
            long sendBytes = 0;
            try {
                if (request.body() != null) {
                    // An unknown length (-1) is stored unchanged; an IOException silently leaves
                    // 0.
                    sendBytes = request.body().contentLength();
                }
            } catch (IOException ignore) {
            }
            httpTransaction.setSendBytes(sendBytes);
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        }

        return builder.build();
    }

    /**
     * Used by Okhttp3Processor.getCall to unwrap this wrapper.
     */
    public Call getCall() {
        return impl;
    }

    // Calls RealCall's non-public enqueue(Callback, boolean) by reflection
    public void enqueue(Callback responseCallback, boolean forWebSocket) {
        try {
            Method enqueue = Class.forName("okhttp3.RealCall").getDeclaredMethod("enqueue", Callback.class, boolean.class);
            enqueue.setAccessible(true);
            enqueue.invoke(this.impl, responseCallback, forWebSocket);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Reads the HttpEngine of the wrapped RealCall into engine
    public void getField() {
        try {
            Field field = Class.forName("okhttp3.RealCall").getDeclaredField("engine");
            field.setAccessible(true);
            engine = (HttpEngine) field.get(impl);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
