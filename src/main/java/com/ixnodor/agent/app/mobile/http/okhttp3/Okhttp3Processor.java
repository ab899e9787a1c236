/*
 * Holds static helpers for OkHttp 3 instrumentation. newCall and open pick plain OkHttp objects or
 * instrumented wrappers depending on ConfigModel.isCollect, and getCall unwraps an IxnodorCall3.
 * inspectAndInstrumentResponse records code, headers, byte count and end time for a completed
 * exchange and inserts the event through HttpManager, while okhttpError records a failed exchange
 * with its exception. Recording failures are caught inside these methods so the request itself
 * carries on.
 */
package com.ixnodor.agent.app.mobile.http.okhttp3;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpHeaderUtil;
import com.ixnodor.agent.app.mobile.http.HttpManager;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.http.urlconnection.HttpUrlConnectionDelegate;
import com.ixnodor.agent.app.mobile.http.urlconnection.HttpsUrlConnectionDelegate;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.net.HttpURLConnection;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3Processor {
    /**
     * Unwraps a IxnodorCall3 to its inner call; any other call is returned as is.
     */
    public static Call getCall(Call call) {
        if (call instanceof IxnodorCall3) {
            return ((IxnodorCall3) call).getCall();
        } else {
            return call;
        }
    }

    public static Response inspectAndInstrumentResponse(HttpTransaction httpTransaction, Response response) {
        try {
            HttpHeaderUtil.getHttpResponseHeaders(response, httpTransaction);

            int code = response.code();
            long receiveBytes = 0L;
            httpTransaction.setHttpCode(code);
            // For an error status the full headers, the current thread's stack and the whole body
            // text are kept as well.
            if (CWUtil.isHttpError(code)) {
                try {
                    ResponseBody body;
                    if (response.headers().size() > 0) {
                        // Cleared first so earlier captured names are not duplicated; one value is
                        // stored per header name.
                        httpTransaction.getResponseHeaders().clear();
                        for (String key : response.headers().names()) {
                            httpTransaction.addResponseHeader(key, response.header(key));
                        }
                    }
                    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
                    httpTransaction.setThreadStack(trace);
                    body = response.body();
                    byte[] bytes = body.bytes();
                    receiveBytes = bytes.length;
                    // The body was consumed above, so hand the caller a fresh copy
                    ResponseBody wrappedBody = ResponseBody.create(body.contentType(), bytes);
                    response = response.newBuilder().body(wrappedBody).build();
                    // Decoded with the platform default charset regardless of the declared content
                    // type.
                    httpTransaction.setResponseBody(new String(bytes));
                } catch (Exception e) {
                }
            }

            try{
                // With a known length it is used as is, for example 512 stays 512. When the length
                // is 0, the body is buffered to count it, and then replaced with a copy. An unknown
                // length (-1) is left unrecorded so the body still streams to the app.
                if (receiveBytes <= 0 && response.body() != null){
                    receiveBytes  = response.body().contentLength();
                    if (receiveBytes == 0) {
                        ResponseBody body = response.body();
                        byte[] bytes = body.bytes();
                        receiveBytes = bytes.length;
                        ResponseBody wrappedBody = ResponseBody.create(body.contentType(), bytes);
                        response = response.newBuilder().body(wrappedBody).build();
                    }
                }
            } catch (Exception e) {
            }
            // A length of -1 leaves the transaction's receive bytes unset.
            if (receiveBytes >= 0) {
                httpTransaction.setReceiveBytes(receiveBytes);
            }
            httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
            // A null exception marks a completed exchange, in contrast with okhttpError.
            HttpManager.insertHttpEvent(httpTransaction, null);
        } catch (Exception | Error e) {
        }
        // Rebuilt from the current response, so a body copy made above is what the caller reads.
        return response.newBuilder().build();
    }

    /**
     * Only an OkHttpClient factory can be wrapped, because IxnodorCall3 needs one; any other
     * factory gets its own call even when the check for 4 passes.
     */
    public static Call newCall(okhttp3.Call.Factory client, Request request) {
        ConfigModel configModel = ConfigModel.getInstance();
        if (!configModel.isCollect(4)) {
            return client.newCall(request);
        } else {
            if (client instanceof OkHttpClient) {
                return new IxnodorCall3((OkHttpClient) client, request);
            }
        }
        return client.newCall(request);
    }

    /**
     * Chosen at compile time for OkHttpClient arguments; the result matches the factory overload
     * for such clients.
     */
    public static Call newCall(OkHttpClient client, Request request) {
        ConfigModel configModel = ConfigModel.getInstance();
        if (!configModel.isCollect(4)) {
            return client.newCall(request);
        } else {
            return new IxnodorCall3(client, request);
        }
    }

    public static void okhttpError(HttpTransaction httpTransaction, Exception e) {
        try {
            HttpUtil.setErrorCodeFromException(httpTransaction, e);
            httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
            // The exception goes with the event so it can be told apart from a completed exchange.
            HttpManager.insertHttpEvent(httpTransaction, e);
        } catch (Exception e1) {

        }
    }

    public static HttpURLConnection open(OkUrlFactory urlFactory, URL url) {
        ConfigModel configModel = ConfigModel.getInstance();
        // Uses a separate check (0) from newCall, so connections and calls are gated
        // independently.
        if (!configModel.isCollect(0)) {
            return urlFactory.open(url);
        }
        // As in OkHttp 2, https URLs get the HTTPS delegate, so they stay HTTPS connections.
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            return new HttpsUrlConnectionDelegate((HttpsURLConnection) urlFactory.open(url));
        }
        return new HttpUrlConnectionDelegate(urlFactory.open(url));
    }
}
