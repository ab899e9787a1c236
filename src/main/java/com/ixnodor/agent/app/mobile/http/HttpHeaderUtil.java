/*
 * Copies HTTP headers between client objects and an HttpTransaction for three client kinds:
 * okhttp3, java.net.URLConnection and okhttp2 (com.squareup.okhttp). When ConfigModel allows it
 * for the host, setHttpRequestHeaders adds two request-info headers with the same value and sets
 * the transaction's add-header flag. getHttpResponseHeaders reads a trace header back only when
 * that flag is set, so the request side must run first for a trace to be recorded. The content
 * type is read in every case. Both public methods catch every Exception and Error and only log
 * them, so a failure never reaches the caller's network code.
 */
package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;

import java.net.URLConnection;

import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderUtil {

    public static void getHttpResponseHeaders(Object responseObj, HttpTransaction httpTransObj) {
        try {
            CLog.i("Response header obj class = [%s]", responseObj.getClass().getName());
            // The class name must match exactly, so a subclass of okhttp3.Response does not take
            // this branch. The URLConnection branch below uses instanceof and does accept
            // subclasses.
            if (responseObj.getClass().getName().equals("okhttp3.Response")) {
                CLog.i("Response header okhttp3.");
                Response response = (Response) responseObj;
                if (httpTransObj.isAddHeader()) {
                    // The fallback trace header is read only when the first one is null or empty,
                    // because setHttpResponseTrace returns false in both of those cases.
                    if (!setHttpResponseTrace(response.header("IXNODOR_TRACE"), httpTransObj)) {
                        setHttpResponseTrace(response.header("CLOUDWISETRACE"), httpTransObj);
                    }
                }
                // If the first spelling returns null, the lowercase spelling is tried. An empty
                // string counts as found here, unlike in the trace check.
                if (!setHttpResponseContentType(response.header("Content-Type"), httpTransObj)) {
                    setHttpResponseContentType(response.header("content-type"), httpTransObj);
                }

            } else if (responseObj instanceof java.net.URLConnection) {
                CLog.i("Response header URLConnection.");
                URLConnection responseUrl = (URLConnection) responseObj;
                if (httpTransObj.isAddHeader()) {
                    if (!setHttpResponseTrace(responseUrl.getHeaderField("IXNODOR_TRACE"), httpTransObj)) {
                        setHttpResponseTrace(responseUrl.getHeaderField("CLOUDWISETRACE"), httpTransObj);
                    }
                }
                if (!setHttpResponseContentType(responseUrl.getHeaderField("Content-Type"), httpTransObj)) {
                    setHttpResponseContentType(responseUrl.getHeaderField("content-type"), httpTransObj);
                }
            } else if (responseObj.getClass().getName().equals("com.squareup.okhttp.Response")) {
                CLog.i("Response header okhttp2.");
                com.squareup.okhttp.Response response = (com.squareup.okhttp.Response) responseObj;
                if (httpTransObj.isAddHeader()) {
                    if (!setHttpResponseTrace(response.header("IXNODOR_TRACE"), httpTransObj)) {
                        setHttpResponseTrace(response.header("CLOUDWISETRACE"), httpTransObj);
                    }
                }
                if (!setHttpResponseContentType(response.header("Content-Type"), httpTransObj)) {
                    setHttpResponseContentType(response.header("content-type"), httpTransObj);
                }
            }
        } catch (Exception e) {
            CLog.e("getHttpResponseHeaders Exception = ", e);
        } catch (Error e) {
            CLog.e("getHttpResponseHeaders Error = ", e);
        }
    }

    public static void setHttpRequestHeaders(Object requestObj, String host, String ixnodorRequestInfo, HttpTransaction httpTransObj) {
        try {
            CLog.i("Request header obj class = [%s]", requestObj.getClass().getName());
            // When the host is not allowed, nothing is added and the add-header flag is left as it
            // was, so the response side skips trace reading unless the flag was set earlier.
            if (ConfigModel.getInstance().isAddHeader(host)) {
                // This works on the builder, so it has to run before build(). A built okhttp
                // Request is immutable and would not carry these headers.
                if (requestObj.getClass().getName().equals("okhttp3.Request$Builder")) {
                    CLog.i("Request header okhttp3.");
                    Request.Builder requestBuilder = (Request.Builder) requestObj;
                    // 添加新的header
                    requestBuilder.addHeader("IXNODOR_REQUEST_INFO", ixnodorRequestInfo);
                    requestBuilder.addHeader("CLOUDWISEREQUESTINFO", ixnodorRequestInfo);
                    httpTransObj.setAddHeader(true);
                } else if (requestObj instanceof java.net.URLConnection) {
                    CLog.i("Request header URLConnection.");
                    URLConnection requestUrl = (java.net.URLConnection) requestObj;
                    // 添加新的header
                    requestUrl.setRequestProperty("IXNODOR_REQUEST_INFO", ixnodorRequestInfo);
                    requestUrl.setRequestProperty("CLOUDWISEREQUESTINFO", ixnodorRequestInfo);
                    httpTransObj.setAddHeader(true);
                } else if (requestObj.getClass().getName().equals("com.squareup.okhttp.Request$Builder")) {
                    CLog.i("Request header okhttp2.");
                    com.squareup.okhttp.Request.Builder requestBuilder = (com.squareup.okhttp.Request.Builder) requestObj;
                    // 添加新的header
                    requestBuilder.addHeader("IXNODOR_REQUEST_INFO", ixnodorRequestInfo);
                    requestBuilder.addHeader("CLOUDWISEREQUESTINFO", ixnodorRequestInfo);
                    httpTransObj.setAddHeader(true);
                }
            }
        } catch (Exception e) {
            CLog.e("setHttpRequestHeaders Exception = ", e);
        } catch (Error e) {
            CLog.e("setHttpRequestHeaders Error = ", e);
        }
    }

    /**
     * Returns true for any non-null value, including an empty string, so the caller stops at the
     * first spelling that is present.
     */
    private static boolean setHttpResponseContentType(String contentType, HttpTransaction httpTransObj) {
        if (contentType != null) {
            CLog.i("Http Content-Type = [%s]", contentType);
            httpTransObj.setContentType(contentType);
            return true;
        }
        return false;
    }

    /**
     * Maps the header to a flag: exactly "true" gives 1, and any other non-empty value such as
     * "TRUE" or "1" gives 0. Null or empty returns false, so the caller can try the next header
     * name.
     */
    private static boolean setHttpResponseTrace(String responseTrace, HttpTransaction httpTransObj) {
        if (responseTrace != null && !responseTrace.equals("")) {
            CLog.i("Http Ixnodor-trace = [%s]", responseTrace);
            httpTransObj.setRequestTrace((responseTrace.equals("true") ? 1 : 0));
            return true;
        }
        return false;
    }

}
