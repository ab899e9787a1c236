/*
 * Records each Apache HttpClient call as an HttpTransaction while still returning the client's own
 * result. Each public execute overload first asks ConfigModel whether collection switch 4 is on;
 * if it is off, the call is passed straight to the client and no transaction is created. Otherwise
 * the overload creates a new transaction and stamps it with headers, timing and view data. It then
 * lets HttpUtil instrument the request, runs the client, and either instruments the response or
 * wraps the caller's ResponseHandler before inserting the event through HttpManager. An
 * IOException, which includes ClientProtocolException, is recorded as an error event and then
 * rethrown, so callers see the same exceptions as with the bare client.
 */
package com.ixnodor.agent.app.mobile.http.httpclient;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.HttpManager;
import com.ixnodor.agent.app.mobile.http.HttpUtil;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpClientProcessor {

    /**
     * Builds the info string from the transaction through HttpUtil and keeps it on the
     * transaction. It records the start time and the current view and event names, and adds the
     * headers only when ConfigModel accepts the URL. Any exception here is swallowed, so the
     * request still goes out, with whatever fields were set before the failing step.
     */
    private static void addIxnodorHeader(HttpRequest request, HttpTransaction httpTransaction, String url) {
        try {
            String header = HttpUtil.getIxnodorInfo(httpTransaction);

            httpTransaction.setIxnodorRequestInfo(header);
            // 设置请求开始时间
            httpTransaction.setStartTime(IxnodorTimer.getIxnodorTimeMilli());
            // 设置所属view和event
            httpTransaction.setViewName(ViewManager.getCurrViewName());
            httpTransaction.setEventName(ViewManager.getCurrEventName());

            if (ConfigModel.getInstance().isAddHeader(url)) {
                // Both headers carry the same value, and the transaction is flagged so later
                // processing knows the headers were sent.
                request.addHeader("IXNODOR_REQUEST_INFO", header);
                request.addHeader("CLOUDWISEREQUESTINFO", header);
                httpTransaction.setAddHeader(true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Overload for an explicit host plus context. The headers are added to the caller's request
     * before it is handed to HttpUtil, and the response is instrumented before the event is
     * inserted.
     */
    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        // With switch 4 off this is plain delegation: nothing is created, timed or inserted.
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(target, request, context);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, target.toURI());
            HttpRequest instrumentedRequest = inspectRequest(target, request, httpTransaction);
            HttpResponse response = client.execute(target, instrumentedRequest, context);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            // The success event is inserted as soon as execute returns the response, before the
            // caller has read the body.
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * 获得httPost的参数
     */
    private static void getHttpPostParams(HttpPost post, HttpTransaction httpTransaction) {
        if (post == null || httpTransaction == null) {
            return;
        }
        if (!(post.getMethod().toUpperCase().equals("POST"))) {
            return;
        }
        // A non-repeatable entity is skipped because its content may be a one-shot stream that the
        // client still has to send.
        if (post.getEntity() == null || !post.getEntity().isRepeatable()) {
            return;
        }
        InputStream instream = null;
        try {
            instream = post.getEntity().getContent();
            byte[] size = new byte[instream.available()];
            instream.read(size);
            String str = new String(size);
            String encodeStr = URLEncoder.encode(str);
            httpTransaction.setHttpBody(encodeStr);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (instream != null) {
                try {
                    // The stream is closed after reading; only repeatable entities are read here,
                    // so the content is still available when the request is sent.
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared failure path. The error code is derived from the exception, the end time is stamped
     * and the event is inserted with the exception attached. Every caller rethrows the exception
     * afterward.
     */
    private static void httpClientError(HttpTransaction httpTransaction, Exception e) {
        HttpUtil.setErrorCodeFromException(httpTransaction, e);
        httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
        HttpManager.insertHttpEvent(httpTransaction, e);
    }

    private static HttpUriRequest inspectRequest(HttpUriRequest request, HttpTransaction httpTransaction) {
        // Overload used by the HttpUriRequest paths; whatever HttpUtil returns is the object
        // actually executed.
        return HttpUtil.inspectAndInstrument(httpTransaction, request);
    }

    private static HttpResponse inspectResponse(HttpResponse response, HttpTransaction httpTransaction) {
        // The instrumented response returned here, not the client's original, is what the caller
        // receives.
        return HttpUtil.inspectAndInstrument(httpTransaction, response);
    }

    private static HttpRequest inspectRequest(HttpHost target, HttpRequest request, HttpTransaction httpTransaction) {
        return HttpUtil.inspectAndInstrument(httpTransaction, target, request);
    }

    private static <T> ResponseHandler<? extends T> inspectResponse(ResponseHandler<? extends T> responseHandler, HttpTransaction httpTransaction) {
        // Instead of inspecting a response directly, the handler is wrapped so that inspection
        // happens inside client.execute, right before the caller's handler runs.
        return ResponseHandlerDelegate.wrap(responseHandler, httpTransaction);
    }

    /**
     * Handler-based overload with host and context. The event is inserted only after the wrapped
     * handler has returned, so the caller's handler work is included before the success record.
     */
    public static <T> T execute(HttpClient client, HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(target, request, responseHandler, context);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, target.toURI());
            HttpRequest instrumentedRequest = inspectRequest(target, request, httpTransaction);
            ResponseHandler<? extends T> instRes = inspectResponse(responseHandler, httpTransaction);
            T result = client.execute(target, instrumentedRequest, instRes, context);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return result;
        } catch (ClientProtocolException e) {
            httpClientError(httpTransaction, e);
            throw e;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * Body capture needs switch 10 in addition to switch 4, non-null arguments, and an HttpPost
     * instance. Other request types, even ones with entities, are not captured.
     */
    private static void getHttpPostParams(HttpUriRequest httpRequest, HttpTransaction httpTransaction) {
        if (!ConfigModel.getInstance().isCollect(10)) {
            return;
        }
        if (httpRequest == null || httpTransaction == null) {
            return;
        }
        if (httpRequest instanceof HttpPost) {
            getHttpPostParams((HttpPost) httpRequest, httpTransaction);
        }
    }

    /**
     * Same flow as the handler overload with a context, but without one; HttpHost overloads never
     * capture the POST body.
     */
    public static <T> T execute(HttpClient client, HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(target, request, responseHandler);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, target.toURI());
            HttpRequest instrumentedRequest = inspectRequest(target, request, httpTransaction);
            ResponseHandler<? extends T> instRes = inspectResponse(responseHandler, httpTransaction);
            T result = client.execute(target, instrumentedRequest, instRes);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return result;
        } catch (ClientProtocolException e) {
            httpClientError(httpTransaction, e);
            throw e;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * Simplest host-based overload: instrument, execute, instrument the response, and insert.
     */
    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request) throws IOException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(target, request);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, target.toURI());
            HttpRequest instrumentedRequest = inspectRequest(target, request, httpTransaction);
            HttpResponse response = client.execute(target, instrumentedRequest);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * URI-based overload with a context. The body is captured before instrumentation, so it is
     * read from the entity exactly as the caller built it.
     */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(request, context);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, request.getURI().toString());
            getHttpPostParams(request, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(request, httpTransaction);
            HttpResponse response = client.execute(instrumentedRequest, context);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * URI-based handler overload with a context; the success event follows the caller's handler,
     * as in the host-based version.
     */
    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(request, responseHandler, context);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, request.getURI().toString());
            getHttpPostParams(request, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(request, httpTransaction);
            ResponseHandler<? extends T> instRes = inspectResponse(responseHandler, httpTransaction);
            T result = client.execute(instrumentedRequest, instRes, context);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return result;
        } catch (ClientProtocolException e) {
            httpClientError(httpTransaction, e);
            throw e;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * Same as the previous overload, without a context.
     */
    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(request, responseHandler);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, request.getURI().toString());
            getHttpPostParams(request, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(request, httpTransaction);
            ResponseHandler<? extends T> instRes = inspectResponse(responseHandler, httpTransaction);
            T result = client.execute(instrumentedRequest, instRes);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return result;
        } catch (ClientProtocolException e) {
            httpClientError(httpTransaction, e);
            throw e;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * URI-based overload without a handler or context; the caller gets the instrumented response.
     */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        if (!ConfigModel.getInstance().isCollect(4))
            return client.execute(request);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(request, httpTransaction, request.getURI().toString());
            getHttpPostParams(request, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(request, httpTransaction);
            HttpResponse response = client.execute(instrumentedRequest);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * Java picks this overload over the HttpClient one when the static type is DefaultHttpClient;
     * its recording steps are identical.
     */
    public static HttpResponse execute(DefaultHttpClient httpclient, HttpUriRequest httpUriRequest) throws IOException {
        if (!ConfigModel.getInstance().isCollect(4)) return httpclient.execute(httpUriRequest);
        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(httpUriRequest, httpTransaction, httpUriRequest.getURI().toString());
            getHttpPostParams(httpUriRequest, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(httpUriRequest, httpTransaction);
            HttpResponse response = httpclient.execute(instrumentedRequest);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }

    /**
     * As in the other overloads, a failure here inserts an error event and is rethrown.
     */
    public static HttpResponse execute(AbstractHttpClient httpclient, HttpUriRequest httpUriRequest, HttpContext httpContext) throws ClientProtocolException, IOException {
        // Chosen by overload resolution when the static type is AbstractHttpClient or a subclass
        // and a context is passed; with switch 4 off the context goes straight to the client.
        if (!ConfigModel.getInstance().isCollect(4)) return httpclient.execute(httpUriRequest, httpContext);

        HttpTransaction httpTransaction = new HttpTransaction();
        try {
            addIxnodorHeader(httpUriRequest, httpTransaction, httpUriRequest.getURI().toString());
            getHttpPostParams(httpUriRequest, httpTransaction);
            HttpUriRequest instrumentedRequest = inspectRequest(httpUriRequest, httpTransaction);
            HttpResponse response = httpclient.execute(instrumentedRequest, httpContext);
            HttpResponse instRes = inspectResponse(response, httpTransaction);
            HttpManager.insertHttpEvent(httpTransaction, null);
            return instRes;
        } catch (ClientProtocolException e) {
            httpClientError(httpTransaction, e);
            throw e;
        } catch (IOException e) {
            httpClientError(httpTransaction, e);
            throw e;
        }
    }
}
