/*
 * X5 WebView subclass that, in each constructor, registers a bridge object under the name
 * "jsinterface" when isCollect(3) is true. It picks CalledByWebview17 on API 17 and above and
 * CalledByWebview below it.
 */
package com.ixnodor.agent.app.mobile.h5.x5webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.CalledByWebview;
import com.ixnodor.agent.app.mobile.h5.CalledByWebview17;
import com.tencent.smtt.sdk.WebView;

public class CWX5WebView extends WebView {
	public CWX5WebView(Context context) {
		super(context);
		// The config is checked only at construction, so changing it later neither adds nor
		// removes the bridge on an existing view.
		if (ConfigModel.getInstance().isCollect(3)) {
			// The same branching is repeated in all three constructors, so a change here must be
			// mirrored in the other two.
			if (Build.VERSION.SDK_INT >= 17) {
				CLog.i("CWX5WebView init 1-17");
				super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");			
			} else {
				CLog.i("CWX5WebView init 1");
				super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
			}
		}
	}

	public CWX5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ConfigModel.getInstance().isCollect(3)) {
			if (Build.VERSION.SDK_INT >= 17) {
				CLog.i("CWX5WebView init 2-17");
				super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
			} else {
				CLog.i("CWX5WebView init 2");
				super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
			}
		}
	}

	public CWX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (ConfigModel.getInstance().isCollect(3)) {
			if (Build.VERSION.SDK_INT >= 17) {
				CLog.i("CWX5WebView init 3-17");
				super.addJavascriptInterface(new CalledByWebview17(), "jsinterface");
			} else {
				CLog.i("CWX5WebView init 3");
				super.addJavascriptInterface(new CalledByWebview(), "jsinterface");
			}
		}
	}
}
