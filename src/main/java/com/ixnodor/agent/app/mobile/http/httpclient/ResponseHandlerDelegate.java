/*
 * Wraps a caller's ResponseHandler so that HttpUtil fills the transaction from the response before
 * the caller's handler sees it. The constructor is private, so wrap is the only way to create one.
 */
package com.ixnodor.agent.app.mobile.http.httpclient;

import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public final class ResponseHandlerDelegate<T> implements ResponseHandler<T> {

    private final ResponseHandler<T> impl;
    private final HttpTransaction httpTransaction;

    private ResponseHandlerDelegate(ResponseHandler<T> impl, HttpTransaction httpTransaction) {
        this.impl = impl;
        this.httpTransaction = httpTransaction;
    }

    public static <T> ResponseHandler<? extends T> wrap(ResponseHandler<? extends T> responseHandler, HttpTransaction httpTransaction) {
        // A raw constructor call; the wrapped handler's result passes through with its type
        // unchanged.
        return new ResponseHandlerDelegate(responseHandler, httpTransaction);
    }

    public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        // The inspection runs first, so the transaction is filled even if the caller's handler
        // then throws.
        HttpUtil.inspectAndInstrument(httpTransaction, response);
        return impl.handleResponse(response);
    }
}
