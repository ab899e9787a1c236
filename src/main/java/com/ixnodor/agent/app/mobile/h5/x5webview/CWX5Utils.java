/*
 * Prepends the configured collection script to a .js resource whose stream a caller supplies. It
 * uses the static isHandInject flag so that, once one resource has been rewritten, later ones pass
 * through until the X5 client resets the flag.
 */
package com.ixnodor.agent.app.mobile.h5.x5webview;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.H5Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CWX5Utils {	
	/**
	 * Shared with CWX5WebViewClient, which reads this flag and clears it on each page start.
	 */
	public static boolean isHandInject=false;	
	/**
	 * 在调用者提供的js资源流前拼接采集用的js代码
	 * @param url 资源的url地址
	 * @param inputStream 资源的输入流，由调用者提供
	 * @return 拼接后的输入流，不需要注入时返回原内容
	 */
	public static InputStream checkInputStreamResource(String url,InputStream inputStream){
		InputStream inputStream1=inputStream;
		try {
			if(ConfigModel.getInstance().isCollect(3) 
					&& !isHandInject
					&&url.endsWith(".js")
					&& !url.endsWith("Event4Android.js")){
				InputStream inputStreamTemp = inputStream;
				// The caller's stream is fully read here, so both branches below return a new
				// stream over these bytes rather than the original.
				byte[] inputStreamByte = H5Util.inputStream2byte(inputStreamTemp);				
				byte[] js = ConfigModel.getInstance().getJsString().getBytes();
				byte[] result = new byte[js.length + inputStreamByte.length];
				System.arraycopy(js, 0, result, 0, js.length);
				System.arraycopy(inputStreamByte, 0, result, js.length, inputStreamByte.length);
				if(ConfigModel.getInstance().isAllowInjectJSResource())
				{
					isHandInject=true;
					CLog.i("X5Utils -------------- checkInputStreamResource Resource js inject success");
					inputStream1 = new ByteArrayInputStream(result);
				} else {
					// 原始流已被读完，返回其内容的副本
					inputStream1 = new ByteArrayInputStream(inputStreamByte);
				}
			}		
		} catch (Exception e) {}
		return inputStream1;
	}
}
