/*
 * Sets up startup configuration from local settings or from an app key, data domain and options,
 * then parses stored preferences, and when the JS code type is 1 parses saved JS code on a new
 * thread.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;
import android.util.Log;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.StringUtil;

/* 启动配置管理器，动态或静态确定配置 */
public class ConfManager {
	/* 启动配置初始化 */
	public static void configInit(final Context context, boolean isLocal, String appKey, String dataDomain, boolean isTemporary, ConfigOption option) {
		if (isLocal){
			/* 使用局部配置 */
			new LocalConfig().localConfigInit(context);
		}else {
			// Both values are required; if either is empty only a warning is logged, but the
			// preference parse below still runs.
			if(StringUtil.isEmpty(appKey) || StringUtil.isEmpty(dataDomain)) {
				Log.w("[IXNODOR]", "AppKey or DataDomain is empty.");
			}else {
				/* 使用手动配置 */
				new ManualConfig().manualConfigInit(appKey, dataDomain, isTemporary, null == option ? new ConfigOption() : option);
			}
		}
		SPConfig.getInstance(context).parse(null);
		CLog.i("Config = %s", ConfigModel.getInstance().toString());
		// JS 类型为 1 时，在后台线程中解析已保存的 JS 代码
		if (ConfigModel.getInstance().getJsCodeType() == 1) {
			final Context currentContext = context;
			new Thread(new Runnable() {
				@Override
				public void run() {
					SPJSCode.getInstance(currentContext).parse(null);
				}
			}).start();
		}

	}

}
