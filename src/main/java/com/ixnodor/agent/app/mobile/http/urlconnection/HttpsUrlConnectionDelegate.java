/*
 * Wraps an HttpsURLConnection so that every call is forwarded to it, while one HttpTransaction
 * record collects timing, headers, byte counts and errors for the request. The constructor stamps
 * the start time, the current view and event, and writes request headers onto the wrapped
 * connection through HttpHeaderUtil. Most response-reading methods first refresh the transaction
 * through getHttpTransaction, then call the wrapped method, then let checkResponse copy response
 * data into the record. The input and output streams are wrapped in counting streams whose
 * listeners fill in byte counts, and on a finished read the listener hands the transaction to
 * HttpManager. IOExceptions go through error or error2, which record an event before the exception
 * is rethrown; plain configuration getters and setters pass straight through.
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
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Extending HttpsURLConnection lets the delegate be returned wherever the platform type is
 * expected; requests and responses are handled through the wrapped connection.
 */
public class HttpsUrlConnectionDelegate extends HttpsURLConnection  {

    /**
     * The wrapped connection that every request and response operation is sent to.
     */
    private HttpsURLConnection real;
    /**
     * One transaction per delegate, shared by all methods and by both stream listeners, so later
     * calls overwrite fields that earlier ones set.
     */
    private HttpTransaction httpTransaction = new HttpTransaction();
    /**
     * Set once in the constructor and written back onto the transaction on every
     * getHttpTransaction call.
     */
    private String reqId;
    /**
     * URL-encoded request body, filled by the output stream listener only when collection flag 10
     * is on; it is copied into the transaction only for POST requests.
     */
    private String httpParams = "";
    private InputStream httpis = null;

    public HttpsUrlConnectionDelegate(HttpsURLConnection realClass) {
        // The superclass constructor needs a URL, and taking it from the wrapped connection keeps
        // both pointing at the same address.
        super(realClass.getURL());
        this.real = realClass;
        // The id must exist before the request headers are set at the end of the constructor,
        // because setHttpRequestHeaders receives it.
        this.reqId = HttpUtil.getIxnodorInfo(this.httpTransaction);
        CLog.i("HttpsUrlConnection init.");

        // The start time is taken when the delegate is built, that is when the connection is
        // opened, not when connect runs.
        httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
        // 添加 ViewName 和 eventName
        httpTransaction.setViewName(ViewManager.getCurrViewName());
        httpTransaction.setEventName(ViewManager.getCurrEventName());
        // Setup request / set txn headers
        HttpHeaderUtil.setHttpRequestHeaders(realClass,realClass.getURL().toString(),reqId, this.httpTransaction);
    }

    /**
     * Stamps the end time; only for status codes of 400 or more does it also store the error body
     * and content type. For example, a 404 records both, while a 302 records only the end time.
     */
    private void addTransactionAndErrorData(HttpTransaction txn) {
        txn.setEndTime(IxnodorTimer.getIxnodorTimeMilli());

        // If an error occurred, try to record the error data on the transaction
        if (txn.getHttpCode() >= 400) {
            // Get the response data, if possible
            StringBuilder errResponse = new StringBuilder();
            try {
                // This is the overridden getErrorStream, so it refreshes the transaction too; the
                // body is read only when a CountingInputStream comes back, and any failure leaves
                // it empty.
                InputStream errStream = getErrorStream();
                if (errStream instanceof CountingInputStream) {
                    errResponse.append(((CountingInputStream) errStream).getBufferAsString());
                }
            } catch (Exception e) {
                //ignore
            }
            // Set even when empty, replacing any body stored earlier, including the one the input
            // stream listener stores just before it calls this method.
            txn.setResponseBody(errResponse.toString());

            // Build a map Object with headers and data of the response
            Map<String,String> errResponseMap = new TreeMap<String, String>();

            String content_type = real.getContentType();
            // Only a non-empty content type is recorded, so a null or blank header leaves the
            // transaction's value unchanged.
            if ((content_type != null) && !"".equals(content_type)) {
                errResponseMap.put("content_type", content_type);
                txn.setContentType(content_type);
            }
            errResponseMap.put("content_length", "" + txn.getReceiveBytes());
        }
    }
    /**
     * getHttpTransaction runs first, so inspectAndInstrument has already been applied before the
     * response is inspected.
     */
    private void checkResponse() {
        HttpUtil.inspectAndInstrumentResponse(getHttpTransaction(), real);
    }

    /**
     * Records a failed request: reads the status code if the connection still yields one, inspects
     * the response, stamps the end time, adds the POST body and inserts the event with the
     * exception.
     */
    private void error(Exception e) {
        HttpTransaction httpTransationOut = getHttpTransaction();

        try {
            httpTransationOut.setHttpCode(real.getResponseCode());
        } catch (IOException ignore) {
            // Probably can't get it because an exception was thrown, so skip it
        }

        // Best effort to get content info before logging
        HttpUtil.inspectAndInstrumentResponse(httpTransationOut, real);

        httpTransationOut.setEndTime(IxnodorTimer.getIxnodorTimeMilli());

        if (httpTransationOut.getHttpMethod() != null && httpTransationOut.getHttpMethod().toUpperCase().equals("POST")) {
            httpTransationOut.setHttpBody(httpParams);
        }
        HttpManager.insertHttpEvent(httpTransationOut, e);
    }

    /**
     * Unlike error, this takes the status code from the exception itself instead of asking the
     * connection again. It is used from getResponseCode, where asking again would fail the same
     * way.
     */
    private void error2(Exception e) {
        HttpTransaction httpTransaction = getHttpTransaction();
        HttpUtil.setErrorCodeFromException(httpTransaction, e);
        // Best effort to get content info before logging
        HttpUtil.inspectAndInstrumentResponse(httpTransaction, real);
        httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        if (httpTransaction.getHttpMethod() != null && httpTransaction.getHttpMethod().toUpperCase().equals("POST")) {
            httpTransaction.setHttpBody(httpParams);
        }
        HttpManager.insertHttpEvent(httpTransaction, e);
    }

    /**
     * Every tracked call re-applies the request id and inspectAndInstrument, so the transaction
     * reflects the connection's latest state.
     */
    private HttpTransaction getHttpTransaction() {
        if (httpTransaction != null) {
            httpTransaction.setIxnodorRequestInfo(reqId);
            HttpUtil.inspectAndInstrument(httpTransaction, real);
        }

        return this.httpTransaction;
    }

    /**
     * Copies the response headers and the current thread stack into the transaction.
     */
    private void setErrorData(HttpsURLConnection http) {

        try {
            // Raw map whose values are lists; HttpURLConnection also includes a null key for the
            // status line, which the cast to String keeps as null.
            Map headerMap = http.getHeaderFields();

            if (!headerMap.isEmpty()) {
                // Clearing before refilling keeps repeated getResponseCode calls from adding the
                // same headers twice.
                httpTransaction.getResponseHeaders().clear();

                for (Object o : headerMap.entrySet()) {
                    Map.Entry header = (Map.Entry) o;
                    // The list is turned into text and its brackets are stripped, so a value list
                    // of "a" and "b" prints as "[a, b]" and is stored as "a, b".
                    String value = header.getValue().toString();

                    if (value.startsWith("[")) {
                        value = value.substring(1);
                    }
                    if (value.endsWith("]")) {
                        value = value.substring(0, value.length() - 1);
                    }

                    httpTransaction.addResponseHeader((String) header.getKey(),value );
                }
            }
            // Captures the stack of the thread that asked for the response code, which shows where
            // in the app the failed request was read.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            httpTransaction.setThreadStack(elements);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        real.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        // The transaction is refreshed before connecting; on failure the event is recorded and the
        // same exception is rethrown to the caller.
        getHttpTransaction();
        try {
            real.connect();
            // The server address is checked only after a successful connect.
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        // Error data is gathered before the wrapped connection is closed, so its error stream can
        // still be read.
        if (this.httpTransaction != null) {
            addTransactionAndErrorData(this.httpTransaction);
        }
        real.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return real.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return real.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return real.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        getHttpTransaction();
        Object content = null;
        try {
            content = real.getContent();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        // The length comes from the Content-Length header and is -1 when unknown, in which case no
        // byte count or end time is recorded here; a header of 512 sets 512 received bytes.
        int contentLength = real.getContentLength();
        if (contentLength >= 0) {
            HttpTransaction transactionState = this.getHttpTransaction();
            transactionState.setReceiveBytes(contentLength);
            addTransactionAndErrorData(transactionState);
        }
        return content;
    }

    @Override
    public String getContentEncoding() {
        getHttpTransaction();
        String contentEncoding = real.getContentEncoding();
        // Header getters like this one may make the wrapped connection send the request, so the
        // response is inspected only after the value is read.
        checkResponse();
        return contentEncoding;
    }

    @Override
    public int getContentLength() {
        getHttpTransaction();
        int contentLength = real.getContentLength();
        checkResponse();
        return contentLength;
    }

    @Override
    public String getContentType() {
        getHttpTransaction();
        String contentType = real.getContentType();
        checkResponse();
        return contentType;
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
        // Stays 0 when the status code cannot be read, and that 0 is what the counting stream
        // receives.
        int  responseCode=0;
        try{
            responseCode= real.getResponseCode();
        }catch(Exception e){
            //ignore
        }
        try {
            // The wrapped error stream is counted and flagged as an error stream with its code; if
            // wrapping throws, the raw stream is returned instead.
            return new CountingInputStream(real.getErrorStream(),true,responseCode);
        } catch (Exception ignore) {
        }
        return real.getErrorStream();
    }

    @Override
    public long getExpiration() {
        getHttpTransaction();
        long expiration = real.getExpiration();
        checkResponse();
        return expiration;
    }

    @Override
    public String getHeaderField(int pos) {
        getHttpTransaction();
        String headerField = real.getHeaderField(pos);
        checkResponse();
        return headerField;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultReturnValue) {
        getHttpTransaction();
        long headerFieldDate = real.getHeaderFieldDate(field, defaultReturnValue);
        checkResponse();
        return headerFieldDate;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultReturnValue) {
        getHttpTransaction();
        int headerFieldInt = real.getHeaderFieldInt(field, defaultReturnValue);
        checkResponse();
        return headerFieldInt;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        getHttpTransaction();
        String headerFieldKey = real.getHeaderFieldKey(posn);
        checkResponse();
        return headerFieldKey;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        getHttpTransaction();
        Map<String, List<String>> headerFields = real.getHeaderFields();
        checkResponse();
        return headerFields;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return real.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        getHttpTransaction();
        long ifModifiedSince = real.getIfModifiedSince();
        checkResponse();
        return ifModifiedSince;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final HttpTransaction transactionState = this.getHttpTransaction();
        // Defaults to 0 when the status code cannot be read.
        int responseCode=0;
        try{
            responseCode=real.getResponseCode();
        }catch(Exception e){
            //ignore
        }
        CountingInputStream in;
        try {
            in = new CountingInputStream(real.getInputStream(), real.getContentLength(),responseCode);
            HttpIPUtil.checkServerIP(real, httpTransaction);
            HttpUtil.inspectAndInstrumentResponse(transactionState, real);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        // When reading ends, the received byte count is the Content-Length header, or the counted
        // bytes when the header is missing (-1); for example, 2048 bytes read without a header
        // records 2048. The body, end time and POST body are then stored.
        in.addStreamCompleteListener(new FinishListener() {
            @Override
            public void streamComplete(FinishEvent event) {
                long contentlength = real.getContentLength();
                long inputBytes = event.getBytes();
                if (contentlength < 0) {
                    contentlength = inputBytes;
                }

                transactionState.setReceiveBytes(contentlength);

                transactionState.setResponseBody(event.getResponseBody());
                addTransactionAndErrorData(transactionState);

                if (transactionState.getHttpMethod() != null && transactionState.getHttpMethod().toUpperCase().equals("POST")) {
                    transactionState.setHttpBody(httpParams);
                }
                // The only place that inserts an event with no exception, so a successful request
                // is recorded only when this listener reports that reading has finished.
                HttpManager.insertHttpEvent(transactionState, null);
            }

            @Override
            public void streamError(FinishEvent event) {
                // On a read failure the bytes counted so far are kept, and the event is recorded
                // through error.
                transactionState.setReceiveBytes(event.getBytes());
                error(event.getException());
            }

        });
        return in;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return real.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        getHttpTransaction();
        long lastModified = real.getLastModified();
        checkResponse();
        return lastModified;
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return real.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return real.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        final HttpTransaction transactionState = this.getHttpTransaction();

        CountingOutputStream out;
        try {
            out = new CountingOutputStream(real.getOutputStream());
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        out.addStreamCompleteListener(new FinishListener() {

            @Override
            public void streamComplete(FinishEvent event) {

                // The byte count sent prefers the content-length request property. For example, a
                // header of "100" records 100, while a missing or unparsable value keeps the
                // counted bytes.
                String contentLengthHeader = real.getRequestProperty("content-length");
                long contentLength = event.getBytes();
                try {
                    if (contentLengthHeader != null) {
                        contentLength = Long.parseLong(contentLengthHeader);
                    }
                } catch (NumberFormatException ignore) {
                }

                if (ConfigModel.getInstance().isCollect(10)) {
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    httpParams = URLEncoder.encode(event.getParams());
                }
                transactionState.setSendBytes(contentLength);

            }

            @Override
            public void streamError(FinishEvent event) {
                transactionState.setSendBytes(event.getBytes());
                error(event.getException());
            }

        });
        return out;

    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return real.getPeerPrincipal();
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
    public String getRequestProperty(String field) {
        return real.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {

        // On an HTTP error status the response headers and the thread stack are copied in; on an
        // IOException, error2 records the event, because the code cannot be read a second time.
        getHttpTransaction();
        int responseCode = 0;

        try {
            responseCode = real.getResponseCode();

            HttpIPUtil.checkServerIP(real, httpTransaction);
            if(CWUtil.isHttpError(responseCode)){
                setErrorData(real);
            }
        } catch (IOException e) {
            // getResponseCode() can throw "FileNotFoundException"
            // for 404's.
            error2(e);
            throw e;
        }
        checkResponse();
        return responseCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        getHttpTransaction();
        String responseMessage = null;
        try {
            responseMessage = real.getResponseMessage();
            HttpIPUtil.checkServerIP(real, httpTransaction);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        checkResponse();
        return responseMessage;
    }
    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return real.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        try {
            // A peer-unverified failure is recorded as an event before it is rethrown; error
            // refreshes the transaction itself.
            return real.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            error(e);
            throw e;
        }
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
    public void setAllowUserInteraction(boolean newValue) {
        real.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        real.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        real.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        real.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        real.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        real.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        real.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier newHostnameVerifier) {
        real.setHostnameVerifier(newHostnameVerifier);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        real.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        real.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        real.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // HttpURLConnection throws ProtocolException when the method is not valid for HTTP or
            // can no longer be reset, and that case is recorded as an event too.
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
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        real.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        real.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return real.toString();
    }

    @Override
    public boolean usingProxy() {
        return real.usingProxy();
    }

    @Override
    public String getHeaderField(String key) {
        getHttpTransaction();
        String headerField = real.getHeaderField(key);
        checkResponse();
        return headerField;
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        getHttpTransaction();
        Object content = null;
        try {
            // Unlike the no-argument getContent, this variant records no byte count; it only
            // inspects the response.
            content = real.getContent(types);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        checkResponse();
        return content;
    }


}
