package com.ixnodor.agent.app.mobile.h5;

import android.os.Build;
import android.webkit.WebView;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MWebViewResourceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class H5Util {

    public static String web_url = "";
    public static volatile Boolean isExitH5Page = false;
    static ConcurrentHashMap<String, MWebViewResourceBean> concurrentHashMap = new ConcurrentHashMap();

    /**
     * 为WebView添加JS接口
     * @param webview WebView对象
     * @param name 接收标识
     */
    public static void addJavascriptInterface(WebView webview, String name){
        if (ConfigModel.getInstance().isCollect(3) == true) {
            CLog.i("H5 add javascriptInterface.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webview.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                webview.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

    /**
     * 为X5 WebView添加JS接口
     * @param webview WebView对象
     * @param name 接收标识
     */
    public static void addJavascriptInterface(com.tencent.smtt.sdk.WebView webview, String name){
        if (ConfigModel.getInstance().isCollect(3) == true) {
            CLog.i("X5H5 add javascriptInterface.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webview.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
            } else {
                webview.addJavascriptInterface(new CalledByWebview(), "jsinterface");
            }
        }
    }

    /**
     * 获取事件捕获JS
     * @return 事件捕获JS字符串
     */
    public static String getJSEventMonitor(){
        return "javascript:IxnodorAddEvent();";
    }

    /**
     * 获取页面监控JS
     * @return 页面监控JS字符串
     */
    public static String getJSPageMonitor(){
        return "javascript:ixnodorStartPageMonitor();";
    }

    public static String getJSCodeString(String type, String js) {
        return "javascript:(function() {window.Harmony = '0'; var script=document.createElement('script'); "+
                " script.type = 'text/javascript'; "
                + ConfigModel.getInstance().getJsString() +
                "document."+type+".appendChild(script); })();";
    }

    public static String getJSLinkString(String type, String js) {
        return "javascript:(function() { window.Harmony = '0';var script=document.createElement('script'); "+
                " script.setAttribute('type','text/javascript'); "+
                " script.setAttribute('src', '" + ConfigModel.getInstance().getJsUrl() + "'); " +
                "document."+type+".appendChild(script); })();";
    }

    public static byte[] inputStream2byte(InputStream inputStream) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int len;

        while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
            bos.write(buffer, 0, len);
        }

        return bos.toByteArray();

    }
}
