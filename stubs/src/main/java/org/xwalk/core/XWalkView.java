// Plain stand-in for XWalkView of the Crosswalk browser engine (not on Maven Central; the engine
// is not rebuilt): a frame around the platform WebView, with JavaScript on, that loads pages and
// passes the WebView's load events and resource requests to its XWalkResourceClient.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

    private final WebView webView;
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context) {
        this(context, (AttributeSet) null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Bridge());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public XWalkView(Context context, Activity activity) {
        this(context, (AttributeSet) null);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Loads url, or, when content is given, shows content as the page at url.
     */
    public void load(String url, String content) {
        if (content != null && content.length() > 0) {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    private class Bridge extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (resourceClient != null) {
                resourceClient.onLoadStarted(XWalkView.this, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (resourceClient != null) {
                resourceClient.onLoadFinished(XWalkView.this, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (resourceClient != null) {
                resourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (resourceClient == null) {
                handler.cancel();
                return;
            }
            resourceClient.onReceivedSslError(XWalkView.this, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean proceed) {
                    if (proceed != null && proceed) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                }
            }, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
            if (resourceClient == null) {
                return null;
            }
            XWalkWebResourceResponse response = resourceClient.shouldInterceptLoadRequest(XWalkView.this,
                    new XWalkWebResourceRequest() {
                        @Override
                        public Uri getUrl() {
                            return request.getUrl();
                        }
                    });
            if (response == null) {
                return null;
            }
            return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
        }
    }
}
