package com.ixnodor.agent.app.mobile.http.httpclient;

import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.CountingOutputStream;
import com.ixnodor.agent.app.mobile.http.FinishEvent;
import com.ixnodor.agent.app.mobile.http.FinishListener;
import com.ixnodor.agent.app.mobile.http.FinishListenerSource;
import com.ixnodor.agent.app.mobile.http.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Wraps a request entity so the bytes HttpClient writes for it are counted into the
 * transaction's sent bytes, and a failed write is recorded as the transaction's error.
 */
public final class RequestEntityDelegate implements HttpEntity, FinishListener {

    private final HttpEntity impl;
    private final HttpTransaction httpTransaction;

    public RequestEntityDelegate(HttpEntity httpEntity, HttpTransaction httpTransaction) {
        this.impl = httpEntity;
        this.httpTransaction = httpTransaction;
    }

    public void consumeContent() throws IOException {
        try {
            impl.consumeContent();
        } catch (IOException e) {
            handleException(e, null);
            throw e;
        }
    }

    public InputStream getContent() throws IOException, IllegalStateException {
        try {
            return impl.getContent();
        } catch (IOException e) {
            handleException(e, null);
            throw e;
        }
    }

    public Header getContentEncoding() {
        return impl.getContentEncoding();
    }

    public long getContentLength() {
        return impl.getContentLength();
    }

    public Header getContentType() {
        return impl.getContentType();
    }

    public boolean isChunked() {
        return impl.isChunked();
    }

    public boolean isRepeatable() {
        return impl.isRepeatable();
    }

    public boolean isStreaming() {
        return impl.isStreaming();
    }

    /**
     * The entity writes through a counting stream; HttpClient does not close that stream, so the
     * count is taken when writeTo returns. A write that fails is reported by the stream itself.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        CountingOutputStream os = new CountingOutputStream(outputStream);
        os.addStreamCompleteListener(this);
        try {
            impl.writeTo(os);
        } catch (IOException e) {
            // Failures raised by the entity itself, not by the stream, are recorded here.
            handleException(e, os.getCount());
            throw e;
        }
        os.removeStreamCompleteListener(this);
        httpTransaction.setSendBytes(os.getCount());
    }

    public void streamComplete(FinishEvent event) {
        FinishListenerSource source = (FinishListenerSource) event.getSource();
        source.removeStreamCompleteListener(this);
        httpTransaction.setSendBytes(event.getBytes());
    }

    public void streamError(FinishEvent event) {
        FinishListenerSource source = (FinishListenerSource) event.getSource();
        source.removeStreamCompleteListener(this);
        handleException(event.getException(), event.getBytes());
    }

    /**
     * A null byte count leaves the sent bytes unchanged.
     */
    private void handleException(Exception e, Long bytes) {
        HttpUtil.setErrorCodeFromException(httpTransaction, e);
        if (bytes != null) {
            httpTransaction.setSendBytes(bytes);
        }
    }
}
