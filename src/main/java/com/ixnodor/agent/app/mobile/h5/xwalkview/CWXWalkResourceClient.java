/*
 * Crosswalk counterpart of the X5 client: it injects the monitoring script into XWalkView pages,
 * either by prepending it to the first intercepted .js resource or, when a load finishes, by
 * loading a script link or the inline script through XWalkView.load. Both
 * shouldInterceptLoadRequest overloads fetch the resource themselves. One returns a
 * WebResourceResponse via checkResource, the other an XWalkWebResourceResponse via
 * checkXWalkResource. isinject and isfilter are static, so every instance of this client shares
 * one set of flags; onLoadStarted resets isinject, and onLoadFinished calls onInjectJs.
 */
package com.ixnodor.agent.app.mobile.h5.xwalkview;

import android.net.http.SslError;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.util.GzipUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

/**
 * H5监控
 */
public class CWXWalkResourceClient extends XWalkResourceClient {

	/**
	 * Last load error code, set by onReceivedLoadError and cleared to 0 on both load start and
	 * load finish, so after a finished load it reads 0.
	 */
	private int curErrorCode = 0;
	
	/**
	 * Static and shared by all instances: true once the current page has received the script. It
	 * blocks resource rewriting until onLoadStarted clears it.
	 */
	private static boolean isinject = false;
	
	/**
	 * Static like isinject; it is set for URLs containing the excluded host and cleared by
	 * onInjectJs when it skips that page.
	 */
	private static boolean isfilter=false;
	
	public CWXWalkResourceClient(XWalkView view) {
		super(view);
		CLog.i("CWXWalkResourceClient init.");
	}
	
	//此方法可以拦截Resource请求,并给Resource页面注入
	private WebResourceResponse checkResource(String url){
		CLog.i("XWalk checkResource url : " + url);
		// Unlike the X5 client there is no hand-injection flag here; only the collection state and
		// the two static flags gate the rewrite.
		if (!ConfigModel.getInstance().isCollect(3) || isinject || isfilter) {
			return null;
		}
		try {
			// This is a suffix test on the full URL string: a .js URL with a query string does not
			// match, and Event4Android.js is never rewritten.
			if (!url.endsWith(".js") || url.endsWith("Event4Android.js")) {
				return null;
			}
			CLog.i("XWalk checkResource url : " + url);
			// The resource is downloaded again here over HttpURLConnection, with only an 8000 ms
			// connect timeout set.
			URL plainReq = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) plainReq.openConnection();
			conn.setConnectTimeout(8000);
			CLog.i("XWalk checkResource responseCode = [%s]", conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				String mimeType = conn.getHeaderField("content-type");
				String codeing = conn.getHeaderField("Content-Encoding");
				String encoding = "UTF-8";
				if(mimeType != null && !"".equals(mimeType)){
					// The header "text/javascript;charset=utf-8" splits into mimeType
					// "text/javascript" and encoding "utf-8". A missing or empty header yields
					// empty strings for both.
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
				// Gzip bodies are inflated before the script is prepended, so the returned stream
				// holds plain bytes.
				if(codeing != null && codeing.endsWith("gzip")){
					bs = H5Util.inputStream2byte(conn.getInputStream());
					inputStreamByte=GzipUtils.unGZip(bs);
					inputStream = new ByteArrayInputStream(inputStreamByte);
				}else{
					inputStream = conn.getInputStream();
				}
				inputStreamByte = H5Util.inputStream2byte(inputStream);
				byte[] js = ConfigModel.getInstance().getJsString().getBytes();
				// The concatenation puts the script first: a 50-byte script before a 200-byte file
				// yields 250 bytes, with the file starting at offset 50.
				byte[] result = new byte[js.length + inputStreamByte.length];
				System.arraycopy(js, 0, result, 0, js.length);
				System.arraycopy(inputStreamByte, 0, result, js.length, inputStreamByte.length);
				inputStream = new ByteArrayInputStream(result);
				if(isinject){
					CLog.i("XWalk checkResource isinject is true.");
					return null;
				}
				// Only this branch produces a response; isinject is set so that no later resource
				// on the page is rewritten.
				if(ConfigModel.getInstance().isAllowInjectJSResource()){
					isinject = true;
					CLog.i("XWalk checkResource Resource js(%s) inject success",  url);
					return new WebResourceResponse(mimeType, encoding, inputStream);
				}
			}
		}catch(Exception e){			
			CLog.e("XWalk checkResource Exception : ", e);
		}catch(Error e){			
			CLog.e("XWalk checkResource Error : ", e);
		}
		return null;
	}
	/**
	 * 向页面做js注入操作
	 */
	private void onInjectJs(XWalkView view, String url,boolean isAjax) {
		try {
            // A filtered load skips injection once and clears isfilter for the following page.
            if(!ConfigModel.getInstance().isCollect(3) || isfilter){
            	isfilter=false;
            	return;
            }
			// Without a prior resource rewrite, the script goes in either as a link built from the
			// configured URL or as inline code, both placed by the configured position string.
			if(!isinject){
				if(ConfigModel.getInstance().isAllowInjectLink()){//是否允许注入xtinfo的jslink
					CLog.i("XWalk ----------------- Linked js = %s", ConfigModel.getInstance().getJsUrl());
					view.load(H5Util.getJSLinkString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsUrl()), null);
					if(isAjax){
						view.load(H5Util.getJSPageMonitor(), null);
						view.load(H5Util.getJSEventMonitor(), null);
					}
				}else {
					CLog.i("XWalk ----------------- Code js");
					view.load(H5Util.getJSCodeString(ConfigModel.getInstance().getJSInjectPositionStr(), ConfigModel.getInstance().getJsString()), null);
					if(isAjax){
						view.load(H5Util.getJSPageMonitor(), null);
						view.load(H5Util.getJSEventMonitor(), null);
					}
				}
			}else{
				// The script already arrived inside a resource, so the page and event monitor
				// scripts are loaded only when isAjax is set.
				CLog.i("XWalk ----------------- Resource js");
				if(isAjax){
					view.load(H5Util.getJSPageMonitor(), null);
					view.load(H5Util.getJSEventMonitor(), null);
					isinject=false;
				}										
			}
			if(isAjax){
				CLog.i("XWalk was injected...");
			}
			// Marking the page as injected here stops later resource requests on this page from
			// being rewritten.
			isinject=true;
		} catch (Exception e) {
			CLog.e("XWalkView onInjectJs Exception : ", e);
		} catch (Error e) {
			CLog.e("XWalkView onInjectJs Error : ", e);
		}
	}
	/**
	 * 页面加载完成后回调，在该方法中执行js注入相关的操作。
	 * @param view 当前在工作状态的XWalkView引用
	 * @param url 当前的加载的url地址
	 */
	@Override
	public void onLoadFinished(XWalkView view, String url) {
		super.onLoadFinished(view, url);
		curErrorCode = 0;
		CLog.i("XWalk onLoadFinished url = [%s]", url);		
		// isAjax is false, so onInjectJs performs only the link or inline step.
		onInjectJs(view, url,false);
	}
	
	/**
	 * 页面开始加载时回调，在该方法中执行一些重置相关的操作。
	 * @param view 当前在工作状态的XWalkView引用
	 * @param web_url 当前的加载的url地址
	 */
	@Override
	public void onLoadStarted(XWalkView view, String web_url) {
		super.onLoadStarted(view, web_url);
		curErrorCode = 0;
		// Only isinject is reset per load; isfilter keeps its value until onInjectJs clears it.
		isinject = false;
        // 该站点的页面不注入
        if(web_url.contains("www.excluded-site.example")){
            isfilter=true;
        }
		CLog.i("XWalkView onLoadStarted url = [%s]", web_url);
		// H5Util.web_url is static, so the latest started URL from any client overwrites it.
		H5Util.web_url = web_url;
	}
	
	
	/**
	 * 页面加载出错时回调，记录错误码。
	 * @param view 当前在工作状态的XWalkView引用
	 * @param errorCode 错误码
	 * @param description 错误描述
	 * @param failingUrl 当前的加载的url地址
	 */
	@Override
	public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
		super.onReceivedLoadError(view, errorCode, description, failingUrl);
		curErrorCode = errorCode;
	}
	@Override
	public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback,SslError error) {
		super.onReceivedSslError(view, callback, error);
	}
	/**
	 * 拦截资源请求，允许注入时对js资源做注入
	 * @param view 当前在工作状态的XWalkView引用
	 * @param request 当前的加载的请求对象
	 * @return 注入后的资源响应，否则为父类的结果
	 */
	@Override	
	public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view,	XWalkWebResourceRequest request) {
		// Routes the request-object overload through checkXWalkResource; a null result defers to
		// Crosswalk's default loading.
		if(ConfigModel.getInstance().isAllowInjectJSResource()){
			XWalkWebResourceResponse res = checkXWalkResource(request.getUrl().toString());
			if(res != null){
				return res;
			}
		}
		return super.shouldInterceptLoadRequest(view, request);
	}
	private XWalkWebResourceResponse checkXWalkResource(String url) {
		// Same gate and fetch as checkResource; it differs only in the response type it builds.
		if (!ConfigModel.getInstance().isCollect(3) || isinject || isfilter) {
			return null;
		}
		CLog.i("WebView url = [%s]",  url);
		try {
			if (!url.endsWith(".js") || url.endsWith("Event4Android.js")) {
				return null;
			}
			CLog.i("XWalk checkXWalkResource url : " + url);
			URL plainReq = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) plainReq.openConnection();
			conn.setConnectTimeout(8000);
			CLog.i("XWalk checkXWalkResource responseCode = [%s]", conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				String mimeType = conn.getHeaderField("content-type");
				String codeing = conn.getHeaderField("Content-Encoding");
				String encoding = "UTF-8";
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
				if(codeing != null && codeing.endsWith("gzip")){
					bs = H5Util.inputStream2byte(conn.getInputStream());
					inputStreamByte=GzipUtils.unGZip(bs);
					inputStream = new ByteArrayInputStream(inputStreamByte);
				}else{
					inputStream = conn.getInputStream();
				}
				inputStreamByte = H5Util.inputStream2byte(inputStream);
				byte[] js = ConfigModel.getInstance().getJsString().getBytes();
				byte[] result = new byte[js.length + inputStreamByte.length];
				System.arraycopy(js, 0, result, 0, js.length);
				System.arraycopy(inputStreamByte, 0, result, js.length, inputStreamByte.length);
				inputStream = new ByteArrayInputStream(result);
				if(isinject){
					CLog.i("XWalk checkXWalkResource isinject is true.");
					return null;
				}
				if(ConfigModel.getInstance().isAllowInjectJSResource()){
					isinject = true;
					CLog.i("XWalk checkXWalkResource Resource js(%s) inject success",  url);
					return createXWalkWebResourceResponse(mimeType, encoding, inputStream);
				}
			}
		}catch(Exception e){			
			CLog.e("XWalk checkXWalkResource Exception : ", e);
		}catch(Error e){			
			CLog.e("XWalk checkXWalkResource Error : ", e);
		}
		return null;
	}
	
	/**
	 * 拦截资源请求，允许注入时对js资源做注入
	 * @param view 当前在工作状态的XWalkView引用
	 * @param url 当前的加载的url地址
	 * @return 注入后的资源响应，否则为父类的结果
	 */
	@Override	
	public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
		// The String-URL overload uses checkResource and returns an android.webkit
		// WebResourceResponse.
		if(ConfigModel.getInstance().isAllowInjectJSResource()){
			WebResourceResponse res = checkResource(url);
			if(res != null){
				return res;
			}
		}
		return super.shouldInterceptLoadRequest(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(XWalkView view,String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
	
}
