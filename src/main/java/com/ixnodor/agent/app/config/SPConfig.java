/*
 * Persists ConfigModel's feature switches, send timings, domain list, JS injection settings and
 * CDN keyword map in the SharedPreferences file com.ixnodor.sdk.mobile.sdk_config, and restores
 * them. One process-wide instance, built from the application context, owns the preferences
 * handle. parse reads every value into ConfigModel, saveToSP and saveCdnToSP write ConfigModel
 * back, and cleanH5SP deletes the three JS keys. Booleans are stored as ints 1/0 and lists as
 * delimited strings, so the read and write paths must keep the same keys and separators. parse,
 * both save methods and cleanH5SP catch exceptions, log them through CLog and return true.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.log.CLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SPConfig implements IConfig
{
	/**
	 * Application context, kept so that initSP can lazily create the preferences handle.
	 */
	private Context mContext = null;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile SPConfig instance = null;
	private SharedPreferences sp = null;

	private SPConfig(Context mContext)
	{
		// Uses the application context rather than the caller's, so the singleton does not keep an
		// Activity alive.
		this.mContext = mContext.getApplicationContext();
		initSP(this.mContext);
	}

	/**
	 * The unlocked check avoids synchronizing once the instance exists. The second check inside
	 * the lock stops two racing threads from both constructing it. Only the first caller's context
	 * is ever used.
	 */
	public static SPConfig getInstance(Context context)
	{
		if (instance == null) 
		{
			synchronized (SPConfig.class) 
			{
				if (instance == null)
				{
					instance = new SPConfig(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Only 1 reads as true; 0, 2 or -1 all read as false.
	 */
	private boolean checkToBoolean(int value)
	{
	    return value == 1;
	}

	private int checkToInt(boolean value)
	{
	    return value ? 1 : 0;
	}
	
	/**
	 * After these three keys are removed, parseFromSP finds them null and leaves ConfigModel's JS
	 * settings unchanged.
	 */
	public boolean cleanH5SP()
	{
		try
		{
			initSP(this.mContext);
			SharedPreferences.Editor sharedEditor = this.sp.edit();
			sharedEditor.remove("com.ixnodor.sdk.mobile.sdk_config_jscodetype");
			sharedEditor.remove("com.ixnodor.sdk.mobile.sdk_config_jsinjectmode");
			sharedEditor.remove("com.ixnodor.sdk.mobile.sdk_config_jsinjectposition");
			// commit writes synchronously; its boolean result is not checked.
			sharedEditor.commit();
		} catch (Exception ex)
		{
			CLog.e("cleanH5SP Exception = ", ex, new Object[0]);
		}

		return true;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. Each method calls initSP first, so the handle exists before
	 * use.
	 */
	private void initSP(Context context)
	{
		if (sp == null)
		{
			sp = context.getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config", 0);
		}
	}

	@Override
	public boolean parse(Object o)
	{
		return parseFromSP();
	}

	private boolean parseFromSP()
	{
		try
		{
			// Missing keys fall back to defaults. h5, crash and anr default to on (1), every other
			// switch to off (0), the send interval to 60000 and the data period to 3600000.
			initSP(this.mContext);
			//h5
	        ConfigModel.getInstance().setOpenH5(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_webview", 1)));
	        //crash
	        ConfigModel.getInstance().setOpenCrash(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_crash", 1)));
	        //anr
	        ConfigModel.getInstance().setOpenAnr(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_anr", 1)));
	        //socket
	        ConfigModel.getInstance().setOpenSocket(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_socket", 0)));
			//openCurl
	        ConfigModel.getInstance().setOpenCurl(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_curl", 0)));
			//openLive
	        ConfigModel.getInstance().setOpenLive(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_live", 0)));
			//Post Params
	        ConfigModel.getInstance().setOpenPostParams(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_params", 0)));
	        //Free Send Strategy
	        ConfigModel.getInstance().setFreeSendPolicy(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_freesend", 0)));
	        //Wifi Send Strategy
	        ConfigModel.getInstance().setWifiSendPolicy(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_wifisend", 0)));
	        // SDK Expired for License
	        ConfigModel.getInstance().setSdkExpired(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_license", 0)));
	        // OpenInteractive
	        ConfigModel.getInstance().setOpenInteractive(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_interactive", 0)));
	        // OpenThread
	        ConfigModel.getInstance().setOpenThread(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_thread", 0)));
	        // OpenBitmap
	        ConfigModel.getInstance().setOpenBitmap(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_bitmap", 0)));
	        // OpenJson
	        ConfigModel.getInstance().setOpenJson(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_json", 0)));
	        // OpenSqlite
	        ConfigModel.getInstance().setOpenSqlite(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_sqlite", 0)));
	        //间隔发送数据时间
	        ConfigModel.getInstance().setDataSendInterval(this.sp.getLong("com.ixnodor.sdk.mobile.sdk_config_interval", 60000L));
			//数据有效期
	        ConfigModel.getInstance().setDataPeriod(this.sp.getLong("com.ixnodor.sdk.mobile.sdk_config_timeliness", 3600000L));

	        // 设置域名列表
	        String domainList = this.sp.getString("com.ixnodor.sdk.mobile.sdk_config_whitedomainlist", "");
	        // Cleared first so that domains no longer in storage do not linger from an earlier
	        // load.
	        ConfigModel.getInstance().getHttpDomainMap().clear();
	        if (domainList != null && !domainList.isEmpty())
	        {
	        	// The stored form is domains joined by "<br>". For example, "a.com<br>b.com<br>"
	        	// splits into "a.com" and "b.com", because split drops trailing empty strings.
	        	// Pieces that are blank after trim are skipped. Each domain is both key and value,
	        	// so the map works as a set.
	        	String[] domains = domainList.split("<br>");
		        if ((domains != null) && (domains.length > 0))
		        {
		        	for (int i = 0; i < domains.length; i++)
		        	{
		        		String domain = domains[i].trim();
		        		if (!domain.equals(""))
		        		{
		        			ConfigModel.getInstance().getHttpDomainMap().put(domain, domain);
		        		}
		        	}
		        }
	        }
	        
	        // The header flag follows the map: it is on when at least one domain was loaded and
	        // off when none was.
	        if (ConfigModel.getInstance().getHttpDomainMap() != null
					&& ConfigModel.getInstance().getHttpDomainMap().size() > 0)
			{
	        	 //域名列表非空，添加header
	        	ConfigModel.getInstance().setAddHttpHeader(true);
			}
	        else
	        {
	        	 //域名列表为空，不添加header
	        	ConfigModel.getInstance().setAddHttpHeader(false);
	        }
	        
	        //js自动注入三参数设置
	        String jsCodeType = this.sp.getString("com.ixnodor.sdk.mobile.sdk_config_jscodetype", null);
	        // Defaulting to null lets the checks below tell a never-stored value from a stored
	        // one.
	        String jsInjectMode = this.sp.getString("com.ixnodor.sdk.mobile.sdk_config_jsinjectmode", null);
	        String jsInjectPosition = this.sp.getString("com.ixnodor.sdk.mobile.sdk_config_jsinjectposition", null);
			//崩溃数据发送优先，退出应用
	        if (this.sp.contains("com.ixnodor.sdk.mobile.sdk_config_crash_before_quit"))
	        {
	        	// Applied only when the key exists, so a value already in ConfigModel survives
	        	// when nothing has been stored.
	        	ConfigModel.getInstance().setCrashBeforeQuitApp(checkToBoolean(this.sp.getInt("com.ixnodor.sdk.mobile.sdk_config_crash_before_quit", 0)));
	        }
	        // saveToSP stores these settings as words such as "local", "link" or "body", and they
	        // are passed to the string-taking setters. Each setting is skipped when absent.
	        if (jsCodeType != null)
	        {
	        	ConfigModel.getInstance().setJsCodeType(jsCodeType);
	        }
	        if (jsInjectMode != null)
	        {
	        	ConfigModel.getInstance().setJsInjectMode(jsInjectMode);
	        }
	        if (jsInjectPosition != null)
	        {
	        	ConfigModel.getInstance().setJsInjectPosition(jsInjectPosition);
	        }
	        
	        //解析cdn关键字列表
	        String srtCdnKeywords = this.sp.getString("com.ixnodor.sdk.mobile.sdk_config_cdn_keywords", null);
	        // The map is replaced only when the key exists; otherwise ConfigModel keeps its
	        // current map.
	        if (srtCdnKeywords != null)
	        {
	        	ConcurrentHashMap<String, String> cdnKeywordMap = new ConcurrentHashMap<String, String>();
	        	// Stored as "keyword,cdnName" pairs joined by "&", as written by saveCdnToSP. For
	        	// example, "k1,n1&k2,n2&" gives k1→n1 and k2→n2. Pieces without a comma are
	        	// ignored, and only the first two comma-separated fields are used.
	        	String[] arrayOfData = srtCdnKeywords.split("&");
		        for (int i = 0; i < arrayOfData.length; i++)
		        {
		        	String keywordPair = arrayOfData[i];
		        	if (keywordPair.contains(","))
		        	{
		        		String[] sArray = keywordPair.split(",");
		        		cdnKeywordMap.put(sArray[0], sArray[1]);
		        	}
		        }
		        ConfigModel.getInstance().setKeywordCdnNameMaps(cdnKeywordMap);
	        }
		}
		catch (Exception e)
		{
			CLog.e("Parse SharedPreference Exception = ", e, new Object[0]);
		}
		return true;
	}

	/**
	 * Writes ConfigModel's keyword-to-CDN-name map in the format that parseFromSP reads back. An
	 * empty map stores "".
	 */
	public boolean saveCdnToSP()
	{
		try
		{
			initSP(this.mContext);
			SharedPreferences.Editor editor = this.sp.edit();
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = ConfigModel
					.getInstance().getKeywordCdnNameMaps().entrySet()
					.iterator();
			while (iterator.hasNext())
			{
				Map.Entry<String, String> entry = iterator.next();
				String keyword = entry.getKey().toString();
				String cdnName = entry.getValue().toString();
				if (cdnName != null)
				{
					builder.append(keyword);
					builder.append(",");
					builder.append(cdnName);
					// Every pair ends with "&". The trailing separator yields an empty last piece,
					// which split drops on reading.
					builder.append("&");
				}
			}
			editor.putString("com.ixnodor.sdk.mobile.sdk_config_cdn_keywords",
					builder.toString());
			editor.commit();
		} catch (Exception e)
		{
			CLog.e("Save CDN SharedPreference Exception = ", e,
					new Object[0]);
		}
		return true;
	}

	/**
	 * Writes the switches as 1/0 through checkToInt, then the two timing longs, the domain list
	 * and the JS settings. All of them go through one editor and are committed together at the
	 * end.
	 */
	public boolean saveToSP()
	{
		try
		{
			initSP(this.mContext);
			SharedPreferences.Editor sharedEditor = this.sp.edit();

			//h5
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_webview", checkToInt(ConfigModel.getInstance().isOpenH5()));
		    //crash
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_crash", checkToInt(ConfigModel.getInstance().isOpenCrash()));
			//崩溃数据发送优先，退出应用
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_crash_before_quit", checkToInt(ConfigModel.getInstance().isCrashBeforeQuitApp()));
			//anr
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_anr", checkToInt(ConfigModel.getInstance().isOpenAnr()));
			//socket
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_socket", checkToInt(ConfigModel.getInstance().isOpenSocket()));
			//Post Params
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_params", checkToInt(ConfigModel.getInstance().isOpenPostParams()));
			//Curl
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_curl", checkToInt(ConfigModel.getInstance().isOpenCurl()));
			//Live
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_live", checkToInt(ConfigModel.getInstance().isOpenLive()));
			//Free Send Strategy
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_freesend", checkToInt(ConfigModel.getInstance().isFreeSendPolicy()));
			//Wifi Send Strategy
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_wifisend", checkToInt(ConfigModel.getInstance().isWifiSendPolicy()));
			// SDK Expired for License
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_license", checkToInt(ConfigModel.getInstance().isSdkExpired()));
			// OpenInteractive
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_interactive", checkToInt(ConfigModel.getInstance().isOpenInteractive()));
			// OpenThread
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_thread", checkToInt(ConfigModel.getInstance().isOpenThread()));
			// OpenBitmap
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_bitmap", checkToInt(ConfigModel.getInstance().isOpenBitmap()));
			// OpenJson
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_json", checkToInt(ConfigModel.getInstance().isOpenJson()));
			// OpenSqlite
			sharedEditor.putInt("com.ixnodor.sdk.mobile.sdk_config_sqlite", checkToInt(ConfigModel.getInstance().isOpenSqlite()));
			//SendTimeInterval
			sharedEditor.putLong("com.ixnodor.sdk.mobile.sdk_config_interval", ConfigModel.getInstance().getDataSendInterval());
			//Capture Time
			sharedEditor.putLong("com.ixnodor.sdk.mobile.sdk_config_timeliness", ConfigModel.getInstance().getDataPeriod());

			//url域名列表
			String whiteDomainListString = new StringBuilder().toString();
			// Each non-empty domain is followed by "<br>"; for example, {a.com, b.com} gives
			// "a.com<br>b.com<br>" in the map's iteration order. A null or empty map writes "".
			if (ConfigModel.getInstance().getHttpDomainMap() != null
					&& ConfigModel.getInstance().getHttpDomainMap().size() > 0)
			{
			for (String domainString : ConfigModel.getInstance().getHttpDomainMap().keySet())
			{

				if (!domainString.equals(""))
				{
					whiteDomainListString = whiteDomainListString + domainString + "<br>";
				}

			}
			}

			sharedEditor.putString("com.ixnodor.sdk.mobile.sdk_config_whitedomainlist", whiteDomainListString);

			//jscodetype
			int codetype = ConfigModel.getInstance().getJsCodeType();
			int injectmode = ConfigModel.getInstance().getJsInjectMode();
			int inejctposition = ConfigModel.getInstance().getJsInjectPosition();
			
			// Codetype 2 maps to "local" and any other value to "auto". Position 2 maps to "body"
			// and any other value to "head".
			String strCodetype = codetype == 2 ? "local" : "auto";
			// 1: auto, 3: code, otherwise link
			String strInjectmode = injectmode == 1 ? "auto" : (injectmode == 3 ? "code" : "link");
			String strInjectPosition = inejctposition == 2 ? "body" : "head";
			
			sharedEditor.putString("com.ixnodor.sdk.mobile.sdk_config_jscodetype", strCodetype);
			sharedEditor.putString("com.ixnodor.sdk.mobile.sdk_config_jsinjectmode", strInjectmode);
			sharedEditor.putString("com.ixnodor.sdk.mobile.sdk_config_jsinjectposition", strInjectPosition);
			
			// One commit, so every value above is written in the same synchronous write.
			sharedEditor.commit();
		}
		catch (Exception e)
		{
			CLog.e("Save SharedPreference Exception = ", e, new Object[0]);
		}
		return true;
	}
}
