/*
 * Wraps the app's OkHttp 3 callback so that an enqueued call's failure or response is recorded in
 * the transaction IxnodorCall3 started. Failures are logged then forwarded; responses are
 * inspected and the instrumented copy is passed on.
 */
package com.ixnodor.agent.app.mobile.http.okhttp3;

import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpIPUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IxnodorCallback3 implements Callback {
    private Callback impl;
    private HttpTransaction httpTransaction;

    public IxnodorCallback3(Callback impl, HttpTransaction httpTransaction) {
        this.impl = impl;
        this.httpTransaction = httpTransaction;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Okhttp3Processor.okhttpError(httpTransaction, e);
        impl.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The call OkHttp supplies is the inner call that was enqueued, not the IxnodorCall3
        // wrapper.
        HttpIPUtil.checkServerIP(call, httpTransaction);

        Response instrumented = Okhttp3Processor.inspectAndInstrumentResponse(httpTransaction, response);

        impl.onResponse(call, instrumented);
    }
}
