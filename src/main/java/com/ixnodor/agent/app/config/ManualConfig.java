/*
 * Applies configuration passed in code (app key, base URL, debug flag and a ConfigOption) to
 * ConfigModel and CLog, once per process. manualConfigInit guards the work with a static flag and
 * delegates to parseManualConfig. parseManualConfig builds each service URL by appending a path
 * taken from the option to the base URL.
 */
package com.ixnodor.agent.app.config;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.StringUtil;

public class ManualConfig implements IConfig
{
	private static volatile boolean manualConfigInited = false;

	@Override
	public boolean parse(Object o)
	{
		return false;
	}

	public boolean manualConfigInit(String appKey, String dataUrl, boolean isDebug, ConfigOption option)
	{
		// After the first successful call, later calls return true and ignore their arguments,
		// even if the arguments differ.
		if(manualConfigInited)
		{
			return true;
		}
		boolean ok = parseManualConfig(appKey, dataUrl, isDebug, option);
		if(ok)
		{
			manualConfigInited = true;
		}
		return ok;
	}

	private boolean parseManualConfig(String sAppKey, String sUrl, boolean isDebug, ConfigOption option)
	{
		try
		{
			//debug模式
			ConfigModel.getInstance().setLogDebug(isDebug);
			CLog.setDebug(isDebug);

			//使用默认或传入值
			if(option == null)
			{
				// A null option falls back to the defaults of a fresh ConfigOption.
				option = new ConfigOption();
			}

			//设置分段日志
			CLog.setLogSplit(option.isLogSplit());

			//应用KEY
			ConfigModel.getInstance().setAppKey(sAppKey);

			// The base URL is processed once by StringUtil.substringReduce. Each URL set below is
			// that result plus one of the option's paths.
			sUrl = StringUtil.substringReduce(sUrl,"/");

			//js注入URL
			ConfigModel.getInstance().setJsUrl(sUrl + option.getJsUri());

			//数据URL
			ConfigModel.getInstance().setDataUrl(sUrl + option.getDataUri());

			//用户信息URL
			ConfigModel.getInstance().setUserInfoUrl(sUrl + option.getUserUri());

			//CDN URL
			ConfigModel.getInstance().setCdnUrl(sUrl + option.getCdnUri());

			//服务器配置URL
			ConfigModel.getInstance().setServerConfigUrl(sUrl + option.getConfigUri());

			//时间服务器URL
			ConfigModel.getInstance().setTimerUrl(sUrl + option.getTimerUri());

			//js注入code类型
			ConfigModel.getInstance().setJsCodeType(option.getJsCodeType());

			//js注入方式
			ConfigModel.getInstance().setJsInjectMode(option.getJsInjectMode());

			//js注入位置
			ConfigModel.getInstance().setJsInjectPosition(option.getJsInjectPosition());

			//数据加密
			ConfigModel.getInstance().setEncrypted(option.isEncrypted());

			//崩溃数据发送优先，退出应用
			ConfigModel.getInstance().setCrashBeforeQuitApp(option.isCrashBeforeQuit());
		}
		catch(Exception e)
		{
		}
		// Exceptions are swallowed and true is returned regardless. manualConfigInit therefore
		// sets its flag even if setup stopped partway.
		return true;
	}

}
