// Plain stand-in for XWalkResourceClient of the Crosswalk browser engine (not on Maven Central;
// the engine is not rebuilt): told by an XWalkView (setResourceClient) about page loads and asked
// about each resource. By default nothing is replaced, no URL is taken over and a page with a
// certificate error is not loaded.
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import java.io.InputStream;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * callback is given true to load the page anyway, false to stop.
     */
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }

    /**
     * The response to use instead of loading request, or null to load it. By default asks the
     * URL form of this method.
     */
    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        WebResourceResponse response = shouldInterceptLoadRequest(view, request.getUrl().toString());
        if (response == null) {
            return null;
        }
        return createXWalkWebResourceResponse(response.getMimeType(), response.getEncoding(),
                response.getData());
    }

    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        return null;
    }

    /**
     * True when the client handles url itself and the view should not load it.
     */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new XWalkWebResourceResponse(mimeType, encoding, data);
    }
}
