/*
 * Wraps an existing HttpURLConnection, passes calls through to it and records one HttpTransaction
 * per connection for monitoring. The constructor stamps the start time, the current view and event
 * names and a request id, and adds headers to the wrapped connection before the caller configures
 * it. Response-reading methods refresh the transaction through getHttpTransaction and then inspect
 * the response. The body streams are wrapped in counting streams whose listeners fill in byte
 * counts and the body, and the input-side listener submits the transaction to HttpManager. Most
 * IOExceptions from the wrapped connection are recorded through error or error2 and then rethrown
 * unchanged, so callers see the same failures they would without the wrapper.
 */
package com.ixnodor.agent.app.mobile.http.urlconnection;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.CountingInputStream;
import com.ixnodor.agent.app.mobile.http.CountingOutputStream;
import com.ixnodor.agent.app.mobile.http.FinishEvent;
import com.ixnodor.agent.app.mobile.http.FinishListener;
import com.ixnodor.agent.app.mobile.http.HttpHeaderUtil;
import com.ixnodor.agent.app.mobile.http.HttpIPUtil;
import com.ixnodor.agent.app.mobile.http.HttpManager;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Extends HttpURLConnection so it can be returned wherever one is expected, but each method
 * overridden here acts on real; any inherited method not overridden runs against the superclass's
 * own unconnected state.
 */
public class HttpUrlConnectionDelegate extends HttpURLConnection {

    /**
     * The single record shared by every method and both stream listeners of this connection;
     * methods return and mutate this same object rather than copies.
     */
    private HttpTransaction httpTransaction = new HttpTransaction();
    /**
     * Request body attached to POST transactions; it stays empty unless an output stream completes
     * while ConfigModel.getInstance().isCollect(10) is true, and then holds the URL-encoded
     * params.
     */
    private String httpParams = "";
    private HttpURLConnection real;
    /**
     * Reattached to the transaction by getHttpTransaction on every call, so the id travels with
     * each submission.
     */
    private String reqId;

    public HttpUrlConnectionDelegate(HttpURLConnection real) {
        // HttpURLConnection's only constructor takes a URL, so the wrapped connection's URL is
        // passed up.
        super(real.getURL());
        this.real = real;
        CLog.i("HttpUrlConnection init.");
        // The id is created before the headers are set so that the same value reaches
        // setHttpRequestHeaders below.
        reqId = HttpUtil.getIxnodorInfo(httpTransaction);
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        httpTransaction.setViewName(ViewManager.getCurrViewName());
        httpTransaction.setEventName(ViewManager.getCurrEventName());
        // Headers go onto real here, in the constructor, because request properties can only be
        // added before the connection is made.
        HttpHeaderUtil.setHttpRequestHeaders(real, real.getURL().toString(), reqId, httpTransaction);
    }

    private void addTransactionAndErrorData(
            final HttpTransaction transaction) {
        // The end time is overwritten on every call, so a later disconnect after stream completion
        // moves it to the disconnect moment.
        transaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        // Only responses with code 400 and above get error details: the error body and the content
        // type are stored on the transaction. The error body is read back through
        // getErrorStream(), which buffers it only when it returns a CountingInputStream. Any
        // failure in that read is ignored, so disconnect still completes.
        if (transaction.getHttpCode() >= 400) {
            StringBuilder errorResponse = new StringBuilder();
            try {
                InputStream errorStream = getErrorStream();
                if (errorStream instanceof CountingInputStream) {
                    errorResponse.append(((CountingInputStream) errorStream)
                            .getBufferAsString());
                }
            } catch (Exception ex) {
            }
            transaction.setResponseBody(errorResponse.toString());

            TreeMap<String, String> map = new TreeMap();
            // Read from real directly rather than through this class's getContentType, so no extra
            // checkResponse pass runs here.
            String read_contentType = real.getContentType();
            if (read_contentType != null && !"".equals(read_contentType)) {
                map.put("content_type", read_contentType);
                transaction.setContentType(read_contentType);
            }
            // This is the byte count already stored on the transaction, set for example by
            // getContent or the input stream listener, not a header value.
            long content_length = transaction.getReceiveBytes();
            map.put("content_length", content_length + "");
        }
    }

    /**
     * Refreshes the transaction, then lets HttpUtil inspect real's response; every metadata getter
     * below runs this after its read.
     */
    private void checkResponse() {
        HttpTransaction transaction = getHttpTransaction();
        HttpUtil.inspectAndInstrumentResponse(transaction, real);
    }

    /**
     * Records a failure from any call except getResponseCode: takes the response code from real
     * when it can be read, otherwise keeps the earlier code, then instruments, stamps the end time
     * and submits the transaction with the exception.
     */
    private void error(Exception e) {
        try {
            this.httpTransaction.setHttpCode(real.getResponseCode());
        } catch (IOException e1) {
        }
        HttpTransaction transaction = getHttpTransaction();
        HttpUtil.inspectAndInstrumentResponse(transaction, real);
        transaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        try {
            transaction.setHttpCode(real.getResponseCode());
        } catch (IOException e1) {
        }
        // The method name is upper-cased before comparing, so "post" also counts; only POST
        // transactions carry httpParams.
        if (transaction.getHttpMethod() != null && transaction.getHttpMethod().toUpperCase().equals("POST")) {
            transaction.setHttpBody(httpParams);
        }
        HttpManager.insertHttpEvent(transaction, e);
    }

    /**
     * Failure path for getResponseCode only: the error code is derived from the exception instead
     * of calling real.getResponseCode(), the call that has just thrown.
     */
    private void error2(Exception e) {
        HttpTransaction transaction = getHttpTransaction();
        HttpUtil.setErrorCodeFromException(transaction, e);
        HttpUtil.inspectAndInstrumentResponse(transaction, real);
        transaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        if (transaction.getHttpMethod() != null && transaction.getHttpMethod().toUpperCase().equals("POST")) {
            transaction.setHttpBody(httpParams);
        }
        HttpManager.insertHttpEvent(transaction, e);
    }

    /**
     * Most delegating methods call this first, so the request id and HttpUtil's instrumentation of
     * real are reapplied before each read from the connection.
     */
    private HttpTransaction getHttpTransaction() {
        if (httpTransaction != null) {
            httpTransaction.setIxnodorRequestInfo(reqId);
            HttpUtil.inspectAndInstrument(httpTransaction, real);
        }

        return httpTransaction;
    }

    /**
     * Copies real's response headers onto the transaction; stored headers are cleared and replaced
     * only when real returns a non-empty map.
     */
    private void setErrorData(HttpURLConnection real) {
        try {
            Map<String, List<String>> map = real.getHeaderFields();
            if (!map.isEmpty()) {
                httpTransaction.getResponseHeaders().clear();
                Set<Map.Entry<String, List<String>>> set = map.entrySet();
                for (Map.Entry<String, List<String>> map1 : set) {
                    // List.toString gives "[a, b]"; removing one bracket at each end stores "a,
                    // b", so a header with values x=1 and y=2 becomes the single string "x=1,
                    // y=2". The status line entry arrives with a null key and is passed on as is.
                    String value = map1.getValue().toString();
                    if (value.startsWith("[")) {
                        value = value.substring(1);
                    }
                    if (value.endsWith("]")) {
                        value = value.substring(0, value.length() - 1);
                    }
                    httpTransaction.addResponseHeader(map1.getKey(), value);
                }
            }
            // Stores the calling thread's stack; any exception here is swallowed so
            // getResponseCode still returns its code.
            httpTransaction.setThreadStack(Thread.currentThread().getStackTrace());
        } catch (Exception e) {
        }
    }

    /**
     * Request configuration calls like this one are forwarded to real without touching the
     * transaction.
     */
    @Override
    public void addRequestProperty(String key, String value) {
        real.addRequestProperty(key, value);
    }

    @Override
    public void connect() throws IOException {
        getHttpTransaction();
        try {
            real.connect();
            // The server IP is checked only once connect has succeeded; on failure the exception
            // is recorded and rethrown.
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        // Finishes the end time and error details while real is still open; disconnect itself does
        // not submit the transaction.
        HttpTransaction transaction = httpTransaction;
        if (transaction != null) {
            addTransactionAndErrorData(transaction);
        }

        real.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return real.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return real.getConnectTimeout();
    }

    /**
     * Submits the transaction with no exception once content is read, whatever the response code.
     */
    @Override
    public Object getContent() throws IOException {
        getHttpTransaction();
        Object content;
        try {
            content = real.getContent();
        } catch (IOException e) {
            error(e);
            throw e;
        }

        int contentLength = real.getContentLength();
        // Content-Length of -1 means unknown; then receive bytes and error data are left as they
        // were, e.g. a chunked response skips this block.
        if (contentLength >= 0) {
            HttpTransaction transaction = getHttpTransaction();
            transaction.setReceiveBytes(contentLength);
            addTransactionAndErrorData(transaction);
        }

        if (httpTransaction.getHttpMethod() != null && httpTransaction.getHttpMethod().toUpperCase().equals("POST")) {
            httpTransaction.setHttpBody(httpParams);
        }
        HttpManager.insertHttpEvent(httpTransaction, null);

        return content;
    }

    /**
     * Each metadata getter below follows the same order: refresh the transaction, read from real,
     * then inspect the response; none of them submits the transaction.
     */
    @Override
    public String getContentEncoding() {
        getHttpTransaction();
        String encoding = real.getContentEncoding();
        checkResponse();
        return encoding;
    }

    @Override
    public int getContentLength() {
        getHttpTransaction();
        int length = real.getContentLength();
        checkResponse();
        return length;
    }

    @Override
    public String getContentType() {
        getHttpTransaction();
        String type = real.getContentType();
        checkResponse();
        return type;
    }

    @Override
    public long getDate() {
        getHttpTransaction();
        long date = real.getDate();
        checkResponse();
        return date;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return real.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return real.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return real.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        getHttpTransaction();
        // Stays 0 when the response code cannot be read, and that 0 is what the counting stream
        // receives.
        int httpCode = 0;
        try {
            httpCode = real.getResponseCode();
        } catch (Exception e) {
        }
        InputStream in = null;
        // If building the CountingInputStream throws, the raw error stream is returned instead;
        // each call wraps anew, so buffered content belongs only to the stream that call returns.
        try {
            in = new CountingInputStream(real.getErrorStream(), true, httpCode);
        } catch (Exception e) {
            in = real.getErrorStream();
        }
        return in;
    }

    @Override
    public long getExpiration() {
        getHttpTransaction();
        long expiration = real.getExpiration();
        checkResponse();
        return expiration;
    }

    @Override
    public String getHeaderField(int position) {
        getHttpTransaction();
        String headerField = real.getHeaderField(position);
        checkResponse();
        return headerField;
    }

    @Override
    public String getHeaderField(String key) {
        getHttpTransaction();
        String field = real.getHeaderField(key);
        checkResponse();
        return field;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        getHttpTransaction();
        long date = real.getHeaderFieldDate(field, defaultValue);
        checkResponse();
        return date;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        getHttpTransaction();
        int headerFieldInt = real.getHeaderFieldInt(field, defaultValue);
        checkResponse();
        return headerFieldInt;
    }

    @Override
    public String getHeaderFieldKey(int position) {
        getHttpTransaction();
        String key = real.getHeaderFieldKey(position);
        checkResponse();
        return key;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        getHttpTransaction();
        Map<String, List<String>> fields = real.getHeaderFields();
        checkResponse();
        return fields;
    }

    @Override
    public long getIfModifiedSince() {
        getHttpTransaction();
        long modified = real.getIfModifiedSince();
        checkResponse();
        return modified;
    }

    /**
     * 下载流量统计
     * (com.ixnodor.agent.app.mobile.http.CountingInputStream)
     */
    @Override
    public InputStream getInputStream() throws IOException {
        final HttpTransaction transactionState = getHttpTransaction();
        int httpCode = 0;
        try {
            // As in getErrorStream, an unreadable response code leaves 0 instead of failing the
            // call.
            httpCode = real.getResponseCode();
        } catch (Exception e) {
        }

        CountingInputStream stream;
        try {
            // real's Content-Length goes to the stream as is, which is -1 when the server sent
            // none.
            stream = new CountingInputStream(real.getInputStream(), real.getContentLength(), httpCode);
            HttpIPUtil.checkServerIP(real, httpTransaction);
            HttpUtil.inspectAndInstrumentResponse(transactionState, real);
        } catch (IOException e) {
            error(e);
            throw e;
        }

        stream.addStreamCompleteListener(new FinishListener() {
            @Override
            public void streamComplete(FinishEvent event) {
                long content_length = real.getContentLength();
                // A known header length wins over the counted bytes: a header of 1024 with 900
                // bytes counted records 1024; with no header (-1) and 900 counted it records 900.
                final long receivedBytes = content_length < 0L ? event.getBytes() : content_length;

                transactionState.setReceiveBytes(receivedBytes);
                transactionState.setResponseBody(event.getResponseBody());
                addTransactionAndErrorData(transactionState);

                if (transactionState.getHttpMethod() != null && transactionState.getHttpMethod().toUpperCase().equals("POST")) {
                    transactionState.setHttpBody(httpParams);
                }
                // Success is submitted here, after the body is read, so transactions whose input
                // stream is never read to completion are submitted only by other paths.
                HttpManager.insertHttpEvent(transactionState, null);
            }

            @Override
            public void streamError(FinishEvent event) {
                // Bytes read before the failure are kept, then error() stamps the end time and
                // submits the transaction with the stream's exception.
                transactionState.setReceiveBytes(event.getBytes());
                error(event.getException());
            }
        });
        return stream;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return real.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        getHttpTransaction();
        long modified = real.getLastModified();
        checkResponse();
        return modified;
    }

    /**
     * 上传流量
     * (com.ixnodor.agent.app.mobile.http.CountingOutputStream)
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        final HttpTransaction transactionState = getHttpTransaction();
        CountingOutputStream stream;
        try {
            stream = new CountingOutputStream(real.getOutputStream());
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        stream.addStreamCompleteListener(new FinishListener() {
            @Override
            public void streamComplete(FinishEvent event) {
                // A parseable content-length request property wins over the counted bytes; a value
                // such as "abc" throws NumberFormatException, which is ignored, so the counted
                // bytes stay.
                String content_length = real.getRequestProperty("content-length");
                long sendBytes = event.getBytes();
                if (content_length != null) {
                    try {
                        sendBytes = Long.parseLong(content_length);
                    } catch (NumberFormatException e) {
                    }
                }
                if (ConfigModel.getInstance().isCollect(10)) {
                    httpParams = URLEncoder.encode(event.getParams());
                }

                // This listener does not submit; the send count and httpParams are included only
                // if the output stream completes before a later submission such as the input
                // stream listener's.
                transactionState.setSendBytes(sendBytes);
            }

            @Override
            public void streamError(FinishEvent event) {
                // Bytes written before the failure are kept before error() submits the transaction
                // with the exception.
                transactionState.setSendBytes(event.getBytes());
                error(event.getException());

            }
        });
        return stream;
    }

    @Override
    public Permission getPermission() throws IOException {
        return real.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return real.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return real.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return real.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String key) {
        return real.getRequestProperty(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        getHttpTransaction();
        int code;
        try {
            code = real.getResponseCode();
            HttpIPUtil.checkServerIP(real, httpTransaction);
            // Response headers and the thread stack are copied only for codes CWUtil.isHttpError
            // accepts; other codes skip setErrorData.
            if (CWUtil.isHttpError(code)) {
                setErrorData(real);
            }
        } catch (IOException e) {
            // Routed to error2 rather than error, so the failed response-code read is not
            // repeated.
            error2(e);
            throw e;
        }
        checkResponse();
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        getHttpTransaction();
        String message;
        try {
            message = real.getResponseMessage();
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        checkResponse();
        return message;
    }

    @Override
    public URL getURL() {
        return real.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return real.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        real.setAllowUserInteraction(allowUserInteraction);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        real.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        real.setConnectTimeout(timeout);
    }

    @Override
    public void setDefaultUseCaches(boolean value) {
        real.setDefaultUseCaches(value);
    }

    @Override
    public void setDoInput(boolean value) {
        real.setDoInput(value);
    }

    @Override
    public void setDoOutput(boolean value) {
        real.setDoOutput(value);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        real.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long value) {
        real.setIfModifiedSince(value);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        real.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeout) {
        real.setReadTimeout(timeout);
    }

    /**
     * The transaction is refreshed first so a rejected method, for example one set after
     * connecting, is recorded through error before the ProtocolException is rethrown.
     */
    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        getHttpTransaction();
        try {
            real.setRequestMethod(method);
        } catch (ProtocolException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        real.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean value) {
        real.setUseCaches(value);
    }

    @Override
    public String toString() {
        return real.toString();
    }

    @Override
    public boolean usingProxy() {
        return real.usingProxy();
    }

    /**
     * Unlike getContent(), this overload neither sets receive bytes nor submits the transaction;
     * it only refreshes and inspects it.
     */
    @Override
    public Object getContent(Class[] types) throws IOException {
        getHttpTransaction();
        Object content;
        try {
            content = real.getContent(types);
        } catch (IOException e) {
            error(e);
            throw e;
        }

        checkResponse();
        return content;
    }
}
