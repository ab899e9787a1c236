/*
 * Tracks whether the app has started before, using an int in the SharedPreferences file
 * com.ixnodor.sdk.mobile.sdk_config_startup. The single instance reads the stored value once, in
 * its constructor. isFirstStartup checks that cached value, and saveToSP marks the launch as seen.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixnodor.agent.app.log.CLog;

public class SPStartupConfig implements IConfig
{
	private Context mContext = null;
	private static volatile SPStartupConfig instance = null;
	private SharedPreferences sp = null;
	/**
	 * parseFromSP overwrites this in the constructor; it stays 1 only if that read throws. A
	 * missing key reads as 0, which means first launch.
	 */
	private int count = 1;

	private SPStartupConfig(Context context)
	{
		this.mContext = context.getApplicationContext();
		init(this.mContext);
		// The read happens at construction, so isFirstStartup works without calling parse, which
		// does nothing.
		parseFromSP();
	}

	public static SPStartupConfig getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (SPStartupConfig.class)
			{
				if (instance == null)
				{
					instance = new SPStartupConfig(context);
				}
			}
		}
		return instance;
	}

	private void init(Context context)
	{
		if (sp == null)
		{
			sp = context.getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config_startup", 0);
		}
	}

	@Override
	public boolean parse(Object o)
	{
		return true;
	}

	private boolean parseFromSP()
	{
		try
		{
			init(this.mContext);
			count = sp.getInt("com.ixnodor.sdk.mobile.sdk_config_startup_first", 0);
			Log.i("[IXNODOR]", "Startup first count = [" + count + "]");
		}
		catch (Exception e)
		{
			CLog.e("SPStartupConfig parseFromSPException = ", e, new Object[0]);
		}
		return true;
	}

	/**
	 * is first launch
	 */
	public boolean isFirstStartup()
	{
		if (count == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * save SP
	 */
	public boolean saveToSP()
	{
		try
		{
			init(this.mContext);
			SharedPreferences.Editor editor = sp.edit();
			// Stores 1 after a first launch and the existing value otherwise. count itself is not
			// updated, so isFirstStartup keeps returning true for the rest of the process.
			editor.putInt("com.ixnodor.sdk.mobile.sdk_config_startup_first", count == 0 ? 1 : count);
			editor.commit();
		}
		catch (Exception e)
		{
			CLog.e("SPStartupConfig saveToSP Exception = ", e, new Object[0]);
		}
		return true;
	}
}
