package com.ixnodor.agent.app.mobile.h5.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.util.GzipUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CWWebViewClient extends WebViewClient{

    private int curErrorCode = 0;
    private boolean isinject = false;

    private boolean isfilter = false;

    public CWWebViewClient() {
        CLog.i("CWWebViewClient init.");
    }

    public CWWebViewClient(int ignored) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {

        if (ConfigModel.getInstance().isAllowInjectJSResource() == true) {
            WebResourceResponse response = checkResource(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse checkResource(String url) {
        if (ConfigModel.getInstance().isCollect(3) == false
                || isinject == true
                || isfilter) {
            return null;
        }
        CLog.i("WebView url = [%s]", url);
        try {

            if (url.endsWith(".js") == false) {
                return null;
            } else if (url.endsWith("Event4Android.js")) {
                return null;
            }

            CLog.i("WebView shouldInterceptRequest url = [%s]", url);

            if (url.startsWith("https") == true) {
                CLog.i("WebView --------- https.");
            }

            URL ui = new URL(url);

            // 创建连接
            HttpURLConnection conn = (HttpURLConnection) ui.openConnection();
            conn.setConnectTimeout(8000);

            CLog.i("responseCode : " + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                String mimeType = conn.getHeaderField("content-type");
                String contentEncoding = conn.getHeaderField("Content-Encoding");

                String charset = "UTF-8";
                if (mimeType != null && "".equals(mimeType) == false) {
                    if (mimeType.indexOf(";") != -1) {
                        String[] data = mimeType.split(";");
                        mimeType = data[0];

                        if (data.length == 2) {
                            String[] ms = data[1].trim().split("=");
                            if (ms.length > 1 && ms[0].trim().toLowerCase().equals("charset")) {
                                charset = ms[1].trim();
                            }
                        }
                    }
                } else {
                    mimeType = "";
                    charset = "";
                }
                InputStream inputStream = null;

                if (contentEncoding != null && contentEncoding.endsWith("gzip")) {
                    byte[] aa = H5Util.inputStream2byte(conn.getInputStream());

                    aa = GzipUtils.unGZip(aa);
                    inputStream = new ByteArrayInputStream(aa);

                } else {
                    inputStream = conn.getInputStream();
                }

                byte[] bb = H5Util.inputStream2byte(inputStream);//inputStrem是你打开链接获得的

                String code = ConfigModel.getInstance().getJsString();

                byte[] aa = code.getBytes();

                byte [] byte_3 = new byte[bb.length + aa.length];
                System.arraycopy(aa,0,byte_3,0,aa.length);
                System.arraycopy(bb,0,byte_3,aa.length,bb.length);

                // 将注入的JS代码放在原资源内容之前，组成新的输入流
                final InputStream inputStream1 = new ByteArrayInputStream(byte_3);

                if (isinject == true) {
                    CLog.i("WebView isinject is true.");
                    return null;
                }

                if (ConfigModel.getInstance().isAllowInjectJSResource()) {
                    isinject = true;
                    CLog.i("WebView Resource js(%s) inject success", url);
                    return new WebResourceResponse(mimeType, charset, inputStream1);
                }

            } else {
                return null;
            }
        } catch (Exception e) {
            CLog.e("Exception : ", e);
        }
        catch (Error e) {
            CLog.e("Error : ", e);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = super.shouldOverrideUrlLoading(view, url);

        return result;
    }

    private void onInjectJs(WebView view, String url, boolean isdoEvent) {

        try {
            CLog.d("isinject---> " + isinject);

            if (ConfigModel.getInstance().isCollect(3) == false || isfilter) {
                isfilter = false;
                return;
            }

            if (isinject == true) {
                CLog.i("WebViewClient ----------------- Resource js");
                if (isdoEvent) {
                    view.loadUrl(H5Util.getJSPageMonitor());
                    view.loadUrl(H5Util.getJSEventMonitor());
                    isinject = false;
                }
            } else if (ConfigModel.getInstance().isAllowInjectLink()) {
                CLog.i("WebViewClient ----------------- Linked js = %s", ConfigModel.getInstance().getJsUrl());
                view.loadUrl(H5Util.getJSLinkString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsUrl()));
                if (isdoEvent) {
                    view.loadUrl(H5Util.getJSPageMonitor());
                    view.loadUrl(H5Util.getJSEventMonitor());
                }

            } else {
                CLog.i("WebViewClient ----------------- Code js");
                view.loadUrl(H5Util.getJSCodeString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsString()));
                if (isdoEvent) {
                    view.loadUrl(H5Util.getJSPageMonitor());
                    view.loadUrl(H5Util.getJSEventMonitor());
                }
            }

            if (isdoEvent) {
                CLog.i("WebViewClient was injected...");
            }
            isinject = true;

        } catch (Exception e) {
            CLog.e("js onInjectJs Exception : ", e);
        }
        catch (Error e) {
            CLog.e("js onInjectJs Error : ", e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CLog.i("CWWebViewClient onPageFinished enter.");
        onInjectJs(view, url, false);
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {

        CLog.i("CWWebViewClient onPageStarted enter.");
        super.onPageStarted(view, url, favicon);
        H5Util.web_url = url;
        isinject = false;

        if (url.contains("www.media-portal.example")) {
            isfilter = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        curErrorCode = errorCode;
    }
}
