/*
 * Injects the monitoring script into pages of an X5 WebView, either by prepending it to the first
 * intercepted .js resource or, when the page finishes, by loading a script link or the inline
 * script through loadUrl. onPageStarted clears the per-page flags, the three
 * shouldInterceptRequest overloads funnel into checkResource, and onPageFinished calls onInjectJs.
 * isinject and isfilter belong to this client, while the static CWX5Utils.isHandInject also marks
 * a page as already injected.
 */
package com.ixnodor.agent.app.mobile.h5.x5webview;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.util.GzipUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * H5监控
 */
public class CWX5WebViewClient extends WebViewClient {

	/**
	 * Last load error code, set by onReceivedError and reset to 0 at each page start.
	 */
	private int curErrorCode = 0;
	
	/**
	 * True once the current page got the script by any route here; it blocks resource rewriting
	 * until onPageStarted clears it.
	 */
	private boolean isinject = false;
	
	/**
	 * Set on page start for the excluded host; onInjectJs skips that page and clears it.
	 */
	private boolean isfilter=false;
	
	public CWX5WebViewClient() {
		CLog.i("CWX5WebViewClient init.");
	}
	
	//此方法可以拦截Resource请求,并给Resource页面注入
	private WebResourceResponse checkResource(String url){
		CLog.i("X5 checkResource url = [%s]",  url);
		// Returning null tells the caller to fall back to the X5 default. That happens when
		// collection is off, the page is filtered, or either flag shows the script already went
		// in.
		if (!ConfigModel.getInstance().isCollect(3) || isinject || isfilter 		
				|| CWX5Utils.isHandInject) {
			return null;
		}
		CLog.i("X5 checkResource url = [%s]",  url);
		try {
			// This is a suffix test on the whole URL: a .js URL with a query string does not
			// match, and Event4Android.js is never rewritten.
			if (!url.endsWith(".js") || url.endsWith("Event4Android.js")) {
				return null;
			}
			CLog.i("X5 shouldInterceptRequest url = [%s]",  url);
			// The resource is fetched a second time here over HttpURLConnection, with only an 8000
			// ms connect timeout set.
			URL plainReq = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) plainReq.openConnection();
			conn.setConnectTimeout(8000);
			CLog.i("X5 shouldInterceptRequest responseCode = %s",conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				String mimeType = conn.getHeaderField("content-type");
				String codeing = conn.getHeaderField("Content-Encoding");
				String encoding = "UTF-8";
				// For "application/javascript; charset=GBK" this gives mimeType
				// "application/javascript" and encoding "GBK". Without a ';' the header stays
				// whole with UTF-8, and a missing or empty header gives empty strings for both.
				if(mimeType != null && !"".equals(mimeType)){
					if(mimeType.indexOf(";") != -1){
						String [] header = mimeType.split(";");
						mimeType = header[0];
						String[] coding = header[1].trim().split("=");
						if(header.length == 2 && coding[0].trim().toLowerCase().equals("charset")){
							encoding= coding[1].trim();
						}
					}
				}else{
					mimeType = "";
					encoding = "";
				}
				InputStream inputStream = null; 
				byte[] bs  = null;
				byte[] inputStreamByte=null;
				// Gzip bodies are inflated first so that the script is prepended to plain bytes.
				if(codeing != null && codeing.endsWith("gzip")){
					bs = H5Util.inputStream2byte(conn.getInputStream());
					inputStreamByte=GzipUtils.unGZip(bs);
					inputStream = new ByteArrayInputStream(inputStreamByte);
				}else{
					inputStream = conn.getInputStream();
				}
				inputStreamByte = H5Util.inputStream2byte(inputStream);
				byte[] js = ConfigModel.getInstance().getJsString().getBytes();
				// The script comes first, then the body: a 40-byte script and a 1000-byte body
				// give 1040 bytes, with the body starting at offset 40.
				byte[] result = new byte[js.length + inputStreamByte.length];
				System.arraycopy(js, 0, result, 0, js.length);
				System.arraycopy(inputStreamByte, 0, result, js.length, inputStreamByte.length);
				inputStream = new ByteArrayInputStream(result);
				if(isinject){
					CLog.i("X5 shouldInterceptRequest isinject is true.");
					return null;
				}
				// The rewritten response is returned only when resource injection is allowed;
				// setting isinject keeps later resources on this page untouched.
				if(ConfigModel.getInstance().isAllowInjectJSResource()){
					isinject = true;
					CLog.i("X5 shouldInterceptRequest Resource js(%s) inject success",  url);
					return new WebResourceResponse(mimeType, encoding, inputStream);
				}
			}
		}catch(Exception e){			
			CLog.e("X5 checkResource Exception = ", e);
		}catch(Error e){			
			CLog.e("X5 checkResource Error = ", e);
		}
		return null;
	}
	/**
	 * 向页面做js注入操作
	 */
	private void onInjectJs(WebView view, String url,boolean isAjax) {
		try {
			CLog.d("x5 isinject---> "+isinject);
			// A filtered page skips injection once and clears isfilter for the next page.
			if(!ConfigModel.getInstance().isCollect(3) || isfilter){
				isfilter=false;
				return;
			}
			// When the script already came in a resource, only with isAjax are the page and event
			// monitor scripts loaded, after which both flags reset.
			if(isinject||CWX5Utils.isHandInject){
				CLog.i("X5 ----------------- Resource js");
				if(isAjax){
					view.loadUrl(H5Util.getJSPageMonitor());
					view.loadUrl(H5Util.getJSEventMonitor());
					isinject=false;
					CWX5Utils.isHandInject=false;
				}
			}			
			else if(ConfigModel.getInstance().isAllowInjectLink()){//是否允许注入xtinfo的jslink
				CLog.i("X5 ----------------- Linked js = %s", ConfigModel.getInstance().getJsUrl());
				view.loadUrl(H5Util.getJSLinkString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsUrl()));
				if(isAjax){
					view.loadUrl(H5Util.getJSPageMonitor());
					view.loadUrl(H5Util.getJSEventMonitor());
				}
			}else {
				CLog.i("X5 ----------------- Code js");
				view.loadUrl(H5Util.getJSCodeString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsString()));
				if(isAjax){
					view.loadUrl(H5Util.getJSPageMonitor());
					view.loadUrl(H5Util.getJSEventMonitor());
				}
			}
			if(isAjax){
				CLog.i("X5 was injected...");
			}
			// Marks the page as injected so that checkResource leaves alone any resources
			// requested after this point.
			isinject=true;
		} catch (Exception e) {
			CLog.e("X5 onInjectJs Exception : ", e);
		} catch (Error e){
			CLog.e("X5 onInjectJs Error : ", e);
		}
	}
	/**
	 * 页面加载完成后回调，在该方法中执行js注入相关的操作。
	 * @param webView 当前在工作状态的webView引用
	 * @param url 当前的加载的url地址
	 */
	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		CLog.i("X5 onPageFinished enter.");
		// isAjax is false here, so the monitor calls in onInjectJs are not issued from this
		// callback.
		onInjectJs(webView, url,false);
	}
	
	/**
	 * 页面开始加载时回调，在该方法中执行一些重置相关的操作。
	 * @param webView 当前在工作状态的webView引用
	 * @param web_url 当前的加载的url地址
	 * @param bitmap 
	 */
	@Override
	public void onPageStarted(WebView webView, String web_url, Bitmap bitmap) {
		super.onPageStarted(webView, web_url, bitmap);
		CLog.i("X5 onPageStarted enter.");
		// Each new page resets the error code, the static H5Util.web_url and both inject flags,
		// including the one shared with CWX5Utils.
		curErrorCode = 0;
		H5Util.web_url = web_url;
		isinject = false;
		CWX5Utils.isHandInject=false;
		// 该站点的页面不注入
		if(web_url.contains("www.excluded-site.example")){
			isfilter=true;
		}
	}
	
	
	/**
	 * 页面加载出错时回调，记录错误码。
	 * @param view 当前在工作状态的webView引用
	 * @param errorCode 错误码
	 * @param description 错误描述
	 * @param failingUrl 当前的加载的url地址
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		curErrorCode = errorCode;
	}
	
	/**
	 * 拦截资源请求，允许注入时对js资源做注入
	 * @param webView 当前在工作状态的webView引用
	 * @param url 当前的加载的url地址
	 * @return 注入后的资源响应，否则为父类的结果
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
		// When checkResource returns null, the X5 default handles the request.
		if(ConfigModel.getInstance().isAllowInjectJSResource()){
			WebResourceResponse res = checkResource(url);
			if(res != null){
				return res;
			}
		}
		return super.shouldInterceptRequest(webView, url);
	}
	/**
	 * 拦截资源请求，允许注入时对js资源做注入
	 * @param webView 当前在工作状态的webView引用
	 * @param request 当前的加载的WebResourceRequest请求对象
	 * @return 注入后的资源响应，否则为父类的结果
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView,
			WebResourceRequest request) {		
		if(ConfigModel.getInstance().isAllowInjectJSResource()){
			WebResourceResponse res = checkResource(request.getUrl().toString());
			if(res != null){
				return res;
			}
		}
		return super.shouldInterceptRequest(webView, request);
	}

	/**
	 * 拦截资源请求，允许注入时对js资源做注入
	 * @param webView 当前在工作状态的webView引用
	 * @param request 当前的加载的WebResourceRequest请求对象
	 * @param bundle 
	 * @return 注入后的资源响应，否则为父类的结果
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView,
			WebResourceRequest request, Bundle bundle) {
		if(ConfigModel.getInstance().isAllowInjectJSResource()){
			WebResourceResponse res = checkResource(request.getUrl().toString());
			if(res != null){
				return res;
			}
		}
		return super.shouldInterceptRequest(webView, request, bundle);
	}
}
