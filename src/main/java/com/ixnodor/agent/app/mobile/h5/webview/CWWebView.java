package com.ixnodor.agent.app.mobile.h5.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.CalledByWebview;
import com.ixnodor.agent.app.mobile.h5.CalledByWebview17;

/**
 * 自定义CWWebView内核
 */

public class CWWebView extends WebView{

    public CWWebView(Context context, AttributeSet attrs,
                         int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        if (ConfigModel.getInstance().isCollect(3) == true) {
            if (Build.VERSION.SDK_INT >= 17) {
                CLog.i("CWWebView init 4-17");
                super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                CLog.i("CWWebView init 4");
                super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

    public CWWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ConfigModel.getInstance().isCollect(3) == true) {
            if (Build.VERSION.SDK_INT >= 17) {
                CLog.i("CWWebView init 1-17");
                super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                CLog.i("CWWebView init 1");
                super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

    public CWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ConfigModel.getInstance().isCollect(3) == true) {
            if (Build.VERSION.SDK_INT >= 17) {
                CLog.i("CWWebView init 2-17");
                super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                CLog.i("CWWebView init 2");
                super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

    public CWWebView(Context context) {
        super(context);
        if (ConfigModel.getInstance().isCollect(3) == true) {
            if (Build.VERSION.SDK_INT >= 17) {
                CLog.i("CWWebView init 3-17");
                super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                CLog.i("CWWebView init 3");
                super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

}
