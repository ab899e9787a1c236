package cn.garlara.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.js.KndFunDetailc;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.h5.webview.CWWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情等 H5 页面（extras："url"，可选 "methodList" 商品的配送方式）。
 * <p>
 * 页面通过 JS 接口 kndfunc（KndFunDetailc）读写本地购物车、取用户和商家信息、
 * 打开支付/消息/购物车等原生页面。
 */
public class WebProductDetailActivity extends BaseActivity {
    /**
     * 使用的jsBridge名称
     */
    public static final String JS_NAME = "cn/garlara/common/activities/WebProductDetailActivity";

    BaseTitle baseTitle;
    WebView mWebView;
    ProgressBar progressBar_webView;

    private String url;
    private long userId;
    private List<GoodsGroup.GoodsListBean.MethodListBean> methodList;

    @Override
    public int bindLayout() {
        return R.layout.web_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle bundle) {
        userId = SPUtils.getInstance("userInfo").getLong("userId");
        methodList = new ArrayList<>();
        if (bundle != null) {
            url = bundle.getString("url");
            List<GoodsGroup.GoodsListBean.MethodListBean> list =
                    (List<GoodsGroup.GoodsListBean.MethodListBean>) bundle.getSerializable("methodList");
            if (list != null) {
                methodList.addAll(list);
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        mWebView = (WebView) contentView.findViewById(R.id.webView);
        progressBar_webView = (ProgressBar) contentView.findViewById(R.id.progressBar_webView);
        baseTitle.setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setWebViewClient(new CWWebViewClient(0) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the detail page's own site opens here, where the native bridge is; a link
                // to another site goes to the outside browser.
                Uri link = Uri.parse(url);
                if (link.getHost() != null && link.getHost().equals(Uri.parse(WebProductDetailActivity.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                }
                return true;
            }
        });
        H5Util.addJavascriptInterface(mWebView, JS_NAME);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
                baseTitle.setTitle(title + "");
            }
        });
        KndFunDetailc kndFunDetailc = new KndFunDetailc(this, methodList, mWebView, this);
        mWebView.addJavascriptInterface(kndFunDetailc, "kndfunc");
        LogUtils.d("----------------------" + url);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * 返回键先在页面内后退。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
