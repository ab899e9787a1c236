/*
 * Wraps a response HttpEntity so that the body's byte count, body text, end time and read errors
 * are written into the HttpTransaction. getContent wraps the real stream once in a
 * CountingInputStream and registers this object as its finish listener. When the stream reports
 * completion, streamComplete stores the body and byte count and then stamps the end time. writeTo
 * counts through a CountingOutputStream instead. Failures in consumeContent, getContent or writeTo
 * record an error code and end time before being rethrown, and the remaining HttpEntity methods
 * forward to the wrapped entity.
 */
package com.ixnodor.agent.app.mobile.http.httpclient;

import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.CountingInputStream;
import com.ixnodor.agent.app.mobile.http.CountingOutputStream;
import com.ixnodor.agent.app.mobile.http.FinishEvent;
import com.ixnodor.agent.app.mobile.http.FinishListener;
import com.ixnodor.agent.app.mobile.http.FinishListenerSource;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.AbstractHttpMessage;

public final class ResponseEntityDelegate implements HttpEntity, FinishListener {

    private final HttpTransaction httpTransaction;
    private final HttpEntity impl;
    /**
     * A negative value means no length header; when it is zero or more it overrides the counted
     * bytes.
     */
    private final long contentLengthFromHeader;
    /**
     * Created lazily and cached, so repeated getContent calls return the same counting stream and
     * the listener is registered only once.
     */
    private CountingInputStream contentStream;
    private int code = 0;

    public ResponseEntityDelegate(HttpEntity httpEntity, HttpTransaction httpTransaction, long contentLengthFromHeader, int code) {
        this.impl = httpEntity;
        this.httpTransaction = httpTransaction;
        this.contentLengthFromHeader = contentLengthFromHeader;
        this.code = code;
    }

    /**
     * Always stamps the end time, and only goes further for error statuses. For those it reads the
     * counting stream's buffered text and gathers the content type and length; exceptions while
     * reading the buffer are ignored.
     */
    private void addTransactionAndErrorData(HttpTransaction txn) {
        txn.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        // 仅对状态码 >= 400 的响应收集错误数据
        if (txn.getHttpCode() < 400) {
            return;
        }

        StringBuilder responseBody = new StringBuilder();

        // 读取响应body
        try {
            // getContent returns the cached stream, so this reads its buffer rather than opening a
            // new one.
            InputStream inputStream = getContent();
            if (inputStream instanceof CountingInputStream) {
                CountingInputStream stream = (CountingInputStream) inputStream;
                responseBody.append(stream.getBufferAsString());
            }
        } catch (Exception e) {

        }

        Header contentType = impl.getContentType();
        Map<String, String> requestParams = new TreeMap<String, String>();
        if (contentType != null && contentType.getValue() != null && !"".equals(contentType.getValue())) {
            requestParams.put("content_type", contentType.getValue());
        }
        requestParams.put("content_length", txn.getReceiveBytes() + "");

    }

    private void handleException(Exception e) {
        handleException(e, null);
    }

    public void consumeContent() throws IOException {
        try {
            impl.consumeContent();
        } catch (IOException e) {
            handleException(e);
            throw e;
        }
    }

    public InputStream getContent() throws IOException, IllegalStateException {
        if (contentStream != null) {
            return contentStream;
        }

        try {
            // parse is passed as false when the wrapped object reports chunked transfer encoding:
            // a Transfer-Encoding header equal to "chunked" in any case, or isChunked() on an
            // HttpEntityWrapper. Any other entity type keeps true.
            boolean parse = true;

            if (impl instanceof AbstractHttpMessage) {
                Header transferEncodingHeader = ((AbstractHttpMessage) impl).getLastHeader("Transfer-Encoding");
                if (transferEncodingHeader != null) {
                    if ("chunked".equalsIgnoreCase(transferEncodingHeader.getValue())) {
                        parse = false;
                    }
                }
            } else if (impl instanceof HttpEntityWrapper) {
                parse = !((HttpEntityWrapper) impl).isChunked();
            }

            contentStream = new CountingInputStream(impl.getContent(), parse, code);
            contentStream.addStreamCompleteListener(this);

            return contentStream;
        } catch (IOException e) {
            handleException(e);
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
     * The listener is removed first so that this source no longer notifies it. Byte example: with
     * a Content-Length of 500 the transaction stores 500 even if 480 were counted; with no header
     * (-1) it stores the counted value.
     */
    public void streamComplete(FinishEvent event) {
        FinishListenerSource source = (FinishListenerSource) event.getSource();
        source.removeStreamCompleteListener(this);

        httpTransaction.setResponseBody(event.getResponseBody());
        // 服务器返回有Content-Length取消息头, 无则取计数器
        long bytes = contentLengthFromHeader >= 0 ? contentLengthFromHeader : event.getBytes();
        httpTransaction.setReceiveBytes(bytes);

        addTransactionAndErrorData(httpTransaction);
    }

    /**
     * Stores the error code and the bytes counted up to the failure; no end time is set here.
     */
    public void streamError(FinishEvent finishEvent) {
        FinishListenerSource source = (FinishListenerSource) finishEvent.getSource();
        source.removeStreamCompleteListener(this);

        HttpUtil.setErrorCodeFromException(httpTransaction, finishEvent.getException());
        httpTransaction.setReceiveBytes(finishEvent.getBytes());
    }

    /**
     * Counts the bytes written out. On failure it records how many were written before the
     * exception; on success it applies the same header-over-counter rule as streamComplete.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        CountingOutputStream os = new CountingOutputStream(outputStream);

        try {
            impl.writeTo(os);
        } catch (IOException e) {
            handleException(e, os.getCount());
            e.printStackTrace();
            throw e;
        }

        // 服务器返回有Content-Length取消息头, 无则取计数器
        long bytes = contentLengthFromHeader >= 0 ? contentLengthFromHeader : os.getCount();
        httpTransaction.setReceiveBytes(bytes);

        addTransactionAndErrorData(httpTransaction);
    }

    /**
     * Passing a null byte count keeps whatever receive-byte value the transaction already holds.
     */
    private void handleException(Exception e, Long bytes) {
        HttpUtil.setErrorCodeFromException(httpTransaction, e);
        if (bytes != null){
            httpTransaction.setReceiveBytes(bytes);
        }
        httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
    }
}
