/*
 * Wraps the app's OkHttp 2 callback so that the outcome of an enqueued call is recorded in the
 * transaction that IxnodorCall started. Failures are logged before being forwarded, and responses
 * are inspected before the instrumented copy is forwarded.
 */
package com.ixnodor.agent.app.mobile.http.okhttp2;

import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpIPUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class IxnodorCallback implements Callback {
    private Callback impl;
    private HttpTransaction httpTransaction;
    private Call call;

    public IxnodorCallback(Callback impl, HttpTransaction httpTransaction, Call call) {
        this.impl = impl;
        this.httpTransaction = httpTransaction;
        this.call = call;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Okhttp2Processor.okhttpError(httpTransaction, e);
        impl.onFailure(request, e);

    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The inner call is passed in by IxnodorCall because this onResponse signature receives no
        // call to inspect.
        HttpIPUtil.checkServerIP(call, httpTransaction);

        Response instrumented = Okhttp2Processor.inspectAndInstrumentResponse(httpTransaction, response);

        impl.onResponse(instrumented);

    }
}
