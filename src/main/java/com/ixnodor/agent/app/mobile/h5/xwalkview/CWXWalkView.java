/*
 * XWalkView subclass whose constructors each call cwxwalkinit after super. That registers a
 * CalledByXWalkView bridge as "jsinterface" when isCollect(3) is true at construction.
 */
package com.ixnodor.agent.app.mobile.h5.xwalkview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.h5.CalledByXWalkView;

import org.xwalk.core.XWalkView;

public class CWXWalkView extends XWalkView {

	public CWXWalkView(Context context) {
		super(context);
		cwxwalkinit();
	}

	/**
	 * Shared by all three constructors; the config is read once per view, so later changes do not
	 * affect an existing view.
	 */
	private void cwxwalkinit() {
		if (ConfigModel.getInstance().isCollect(3)) {
			CLog.i("XWalkViewH5 add javascriptInterface.");
			super.addJavascriptInterface(new CalledByXWalkView(),"jsinterface");
		}
	}

	public CWXWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cwxwalkinit();
	}

	public CWXWalkView(Context context, Activity art) {
		super(context, art);
		cwxwalkinit();
	}	
}
