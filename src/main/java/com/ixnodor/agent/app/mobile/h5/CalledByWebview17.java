package com.ixnodor.agent.app.mobile.h5;

import android.webkit.JavascriptInterface;

/**
 * 对应Android 4.2 （17）WebView使用
 */
public class CalledByWebview17 extends CalledByWebview {

    public CalledByWebview17() {
    }

    public CalledByWebview17(String name) {
        super(name);
    }

    @JavascriptInterface
    @Override
    public void ajaxsend(String json) {
        super.ajaxsend(json);
    }

    @JavascriptInterface
    @Override
    public void errsend(String data) {
        super.errsend(data);
    }

    @JavascriptInterface
    @Override
    public String getPageId(int pageId) {
        return super.getPageId(pageId);
    }

    @JavascriptInterface
    @Override
    public void ressend(String json) {
        super.ressend(json);
    }

    @JavascriptInterface
    @Override
    public void send(String data) {
        super.send(data);
    }
}
