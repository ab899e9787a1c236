/*
 * Wraps an OkHttp 2 call so that its request is timed and recorded as an HttpTransaction. The
 * constructor rebuilds the request with added headers and captures the URL, method, view and event
 * names and body length, then creates the real call from the client. execute and enqueue stamp the
 * start time and hand the shared transaction to Okhttp2Processor, either directly or through an
 * IxnodorCallback. cancel and isCanceled pass straight to the inner call.
 */
package com.ixnodor.agent.app.mobile.http.okhttp2;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpHeaderUtil;
import com.ixnodor.agent.app.mobile.http.HttpIPUtil;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class IxnodorCall extends Call {
    /**
     * Inner call built from the rebuilt request; all network work goes through it rather than
     * through the superclass.
     */
    private Call impl;
    private OkHttpClient client;
    /**
     * One transaction per wrapper, filled by reinit and later shared with the callback, so a
     * second execute or enqueue would overwrite its timings.
     */
    private HttpTransaction httpTransaction = new HttpTransaction();
    private Request request;

    private String reqId = "";

    protected IxnodorCall(OkHttpClient client, Request request) {
        super(client, request);
        this.client = client;
        // reinit must run before newCall so that the inner call carries the added headers; it also
        // sets reqId as a side effect.
        this.request = reinit(request);
        this.impl = client.newCall(this.request);
    }

    private Request reinit(Request request) {
        if (request == null) {
            return request;
        }

        Request.Builder builder = request.newBuilder();

        // The id is fetched first because both the header step and setIxnodorRequestInfo use it.
        reqId = HttpUtil.getIxnodorInfo(httpTransaction);
        httpTransaction.setViewName(ViewManager.getCurrViewName());
        httpTransaction.setEventName(ViewManager.getCurrEventName());

        HttpHeaderUtil.setHttpRequestHeaders(builder, request.urlString(), reqId, httpTransaction);

        try {
            httpTransaction.setIxnodorRequestInfo(reqId);
            String urlStr = request.urlString();
            httpTransaction.setUrl((urlStr == null ? "" : urlStr));
            String methodStr = request.method();
            httpTransaction.setHttpMethod((methodStr == null ? "" : methodStr));
            long sendBytes = 0;
            try {
                if (request.body() != null) {
                    // contentLength may be -1 when the length is unknown, and that value is stored
                    // as is; an IOException leaves 0.
                    sendBytes = request.body().contentLength();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            httpTransaction.setSendBytes(sendBytes);

        } catch (Exception e) {
            CLog.e("reinit--------Error : ", e);
        }

        return builder.build();
    }

    @Override
    public void enqueue(Callback callback) {
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        impl.enqueue(new IxnodorCallback(callback, httpTransaction, impl));
    }

    @Override
    public Response execute() throws IOException {
        // Start time is taken before the blocking call, so the recorded duration covers the whole
        // exchange.
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        Response response;
        try {
            response = impl.execute();
        } catch (IOException e) {
            try {
                // The failure is recorded with its end time, then the same exception is rethrown
                // so the caller sees it unchanged; errors while recording are swallowed.
                Okhttp2Processor.okhttpError(httpTransaction, e);
            } catch (Exception e1) {

            }
            throw e;
        }

        HttpIPUtil.checkServerIP(impl, httpTransaction);

        // The caller receives the processor's rebuilt response, which may carry a buffered copy of
        // the body instead of the original stream.
        return Okhttp2Processor.inspectAndInstrumentResponse(httpTransaction, response);
    }

    @Override
    public void cancel() {
        impl.cancel();
    }

    @Override
    public boolean isCanceled() {
        return impl.isCanceled();
    }
}
