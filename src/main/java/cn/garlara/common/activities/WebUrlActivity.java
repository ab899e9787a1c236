/*
 * Shows a web page inside the app: the page address comes from the "url" entry of the Bundle given
 * to initData, and the user id from the "userInfo" preferences. initView binds the views, turns on
 * JavaScript, DOM storage and database storage, starts loading the address, then attaches a view
 * client that keeps every link inside this WebView, a JavaScript bridge, and a chrome client. The
 * chrome client drives the progress bar and copies each page title into the title bar. initView
 * reads url and userId as initData left them, so initData has to run first for the passed address
 * to load.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.h5.webview.CWWebViewClient;

public class WebUrlActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.webView)
    WebView mWebView;
    /**
     * Starting value only; initData replaces it with the Bundle's "url" entry, which is null when
     * that key is absent.
     */
    String url = "http:www.baidu.com";
    /**
     * Read from the "userInfo" preferences and used only in the PAGE_BACK log call made by the
     * back button.
     */
    private long userId;
    @BindView(R.id.progressBar_webView)
    ProgressBar progressBar_webView;

    @Override
    public void initData(Bundle savedInstanceState) {
        url = savedInstanceState.getString("url");
        userId = SPUtils.getInstance("userInfo").getLong("userId");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Fills the @BindView fields through WebUrlActivity_ViewBinding; every view access below
        // depends on this running first.
        ButterKnife.bind(this);

        // The back icon logs a PAGE_BACK entry with the user id before closing the screen, so the
        // log call runs while the activity is still open.
        baseTitle.setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                finish();
            }
        });
        // These settings are applied before loadUrl so the first page already has script and
        // storage support.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        LogUtils.d("----------------------" + url);
        // The load starts before the view client, the JavaScript bridge and the chrome client
        // below are attached.
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new CWWebViewClient(0) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView loginWebview, String url) {
                // Loading the new address in the same view and returning true keeps navigation
                // inside this WebView instead of handing the link to another app.
                loginWebview.loadUrl(url);
                return true;
            }

        });
        // Exposes the H5Util bridge to scripts in the loaded pages, passing this class's path
        // string as the second argument.
        H5Util.addJavascriptInterface(mWebView, "cn/garlara/common/activities/WebUrlActivity");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                view.canGoBack();
                // At 100 the load is complete and the bar is hidden; any lower value shows it at
                // that level, so 40 shows a bar filled to 40.
                if (newProgress == 100) {
                    progressBar_webView.setVisibility(View.GONE);
                } else {
                    progressBar_webView.setVisibility(View.VISIBLE);
                    progressBar_webView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Appending an empty string turns a null title into the text "null" rather than
                // passing null to setTitle.
                baseTitle.setTitle(title+"");
            }
        });
    }

    @Override
    public int bindLayout() {
        // The layout must contain base_title, webView and progressBar_webView, because the binder
        // requires all three ids.
        return R.layout.web_activity;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }


}
