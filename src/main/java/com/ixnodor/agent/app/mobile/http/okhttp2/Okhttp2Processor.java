/*
 * Holds static helpers that both choose and finish OkHttp 2 instrumentation. newCall and open
 * return plain OkHttp objects or instrumented wrappers depending on a ConfigModel.isCollect check.
 * inspectAndInstrumentResponse completes a successful exchange by recording code, headers, byte
 * count and end time and inserting the event through HttpManager, while okhttpError does the same
 * for a failed exchange with the exception attached. Both recording paths catch their own
 * exceptions so the app's request continues.
 */
package com.ixnodor.agent.app.mobile.http.okhttp2;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpHeaderUtil;
import com.ixnodor.agent.app.mobile.http.HttpManager;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.http.urlconnection.HttpUrlConnectionDelegate;
import com.ixnodor.agent.app.mobile.http.urlconnection.HttpsUrlConnectionDelegate;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Okhttp2Processor {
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
                        // Cleared first so that names captured earlier are not duplicated; one
                        // value is stored per header name.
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
                    // Decoded with the platform default charset, whatever the response's content
                    // type declares.
                    httpTransaction.setResponseBody(new String(bytes));
                } catch (Exception e) {
                }
            }

            // receiveBytes is still 0 here unless the error branch read the body, including when
            // that branch failed part way.
            try {
                if (receiveBytes <= 0 && response.body() != null) {
                    receiveBytes = response.body().contentLength();
                    // With a declared length of zero, the body is buffered to count it and then
                    // replaced with a copy; an unknown length (-1) leaves the body unread.
                    if (receiveBytes == 0) {
                        ResponseBody body = response.body();
                        byte[] bytes = body.bytes();
                        receiveBytes = bytes.length;
                        ResponseBody wrappedBody = ResponseBody.create(body.contentType(), bytes);
                        response = response.newBuilder().body(wrappedBody).build();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A length of -1 leaves the transaction's receive bytes unset.
            if (receiveBytes >= 0) {
                httpTransaction.setReceiveBytes(receiveBytes);
            }
            httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
            // A null exception marks this event as a completed exchange, unlike okhttpError.
            HttpManager.insertHttpEvent(httpTransaction, null);
        } catch (Exception e) {
            CLog.e("-------", e);
        } catch (Error e) {
            e.printStackTrace();
        }
        // The result is rebuilt from whichever response is current, so a buffered body copy, if
        // one was made, is what the caller reads.
        return response.newBuilder().build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        ConfigModel configModel = ConfigModel.getInstance();
        // Only when the check for 4 passes is the call wrapped; otherwise the client's own call is
        // returned untouched.
        if (!configModel.isCollect(4)) {
            return client.newCall(request);
        } else {
            return new IxnodorCall(client, request);
        }
    }

    public static void okhttpError(HttpTransaction httpTransaction, Exception e) {
        try {
            HttpUtil.setErrorCodeFromException(httpTransaction, e);
            httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
            HttpManager.insertHttpEvent(httpTransaction, e);
        } catch (Exception e1) {

        }
    }

    public static HttpURLConnection open(OkUrlFactory urlFactory, URL url) {
        ConfigModel configModel = ConfigModel.getInstance();
        // Uses a separate check (0) from newCall, so connections and calls can be instrumented
        // independently.
        if (!configModel.isCollect(0)) {
            return urlFactory.open(url);
        } else {
            if (url.getProtocol().equals("https")) {
                // The cast relies on the factory returning an HttpsURLConnection for an https URL.
                return new HttpsUrlConnectionDelegate((HttpsURLConnection) urlFactory.open(url));
            }
            return new HttpUrlConnectionDelegate(urlFactory.open(url));
        }
    }
}
