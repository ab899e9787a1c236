/*
 * Keeps a single JavaScript string in the SharedPreferences file com.ixnodor.sdk.mobile.jscode.
 * saveToSP stores the string, and parse copies a stored value into ConfigModel. A single lazily
 * created instance holds the context and the preferences handle, and each method re-runs initSP
 * before using that handle.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.log.CLog;

public class SPJSCode 
{
	private Context mContext = null;
	private SharedPreferences sp = null;
	private static volatile SPJSCode instance = null;
	
	private SPJSCode(Context context)
	{
		this.mContext = context;
		initSP(context);
	}
	
	public static SPJSCode getInstance(Context context)
	{
		if (instance == null) {
		      synchronized (SPConfig.class)
		      {
		        if (instance == null) {
		          instance = new SPJSCode(context);
		        }
		      }
		    }
		return instance;
	}
	
	private void initSP(Context context)
	{
		if (sp == null)
		{
			sp = context.getSharedPreferences("com.ixnodor.sdk.mobile.jscode", 0);
		}
	}
	
	public boolean parse(Object o)
	{
		return parseFromSP();
	}
	
	private boolean parseFromSP()
	{
		try
		{
			initSP(this.mContext);
			
			String str = this.sp.getString("com.ixnodor.sdk.mobile.jscode_str", null);
			// Only a stored value is copied. When none exists, ConfigModel's current JS string is
			// left as it is.
			if (str != null)
			{
				ConfigModel.getInstance().setJsString(str);
			}
		}
		catch(Exception e)
		{
			CLog.e("SPJSCode parseFromPS Exception = ", e, new Object[0]);
		}
		return true;
	}
	
	public boolean saveToSP(String str)
	{
		try
		{
			initSP(this.mContext);
			SharedPreferences.Editor sharedEditor = this.sp.edit();
			sharedEditor.putString("com.ixnodor.sdk.mobile.jscode_str", str);
			sharedEditor.commit();
		}
		catch(Exception e)
		{
			CLog.e("SPJSCode saveToSP Exception = ", e, new Object[0]);
		}
		return true;
	}
}
