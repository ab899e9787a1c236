/*
 * Holds manual-setup options with defaults, changed through setters that return the same instance
 * so calls can chain, for example new ConfigOption().setEncrypted(true).setLogSplit(false), and
 * read back through getters. ConfManager passes a fresh instance when the caller gives null, so
 * these defaults then apply.
 */
package com.ixnodor.agent.app.config;

import com.ixnodor.agent.app.log.CLog;

/**
 * 配置选项
 */
public class ConfigOption {
	/**
	 * Copied from CLog when the object is built; later changes in CLog do not reach an existing
	 * option.
	 */
	private boolean logSplit = CLog.isLogSplit();
	
	// js 类型
	private String jsCodeType = "auto";
	
	// js注入模式
	private String jsInjectMode = "auto";
	/**
	 * Takes no arguments; every field starts from its declared default.
	 */
	public ConfigOption(){
		super();
	}
	
	/**
	 * Each setter stores the value as given, without checks, so null strings are accepted.
	 */
	public ConfigOption setCrashBeforeQuit(boolean crashBeforeQuit) {
		this.crashBeforeQuit = crashBeforeQuit;
		return this;
	}

	public ConfigOption setLogSplit(boolean logSplit) {
		this.logSplit = logSplit;
		return this;
	}

	public ConfigOption setJsCodeType(String jsCodeType) {
		this.jsCodeType = jsCodeType;
		return this;
	}

	public ConfigOption setJsInjectMode(String jsInjectMode) {
		this.jsInjectMode = jsInjectMode;
		return this;
	}

	public ConfigOption setJsInjectPosition(String jsInjectPosition) {
		this.jsInjectPosition = jsInjectPosition;
		return this;
	}

	public ConfigOption setDataUri(String dataUri) {
		this.dataUri = dataUri;
		return this;
	}

	public ConfigOption setUserUri(String userUri) {
		this.userUri = userUri;
		return this;
	}

	public ConfigOption setConfigUri(String configUri) {
		this.configUri = configUri;
		return this;
	}

	public ConfigOption setTimerUri(String timerUri) {
		this.timerUri = timerUri;
		return this;
	}

	public ConfigOption setJsUri(String jsUri) {
		this.jsUri = jsUri;
		return this;
	}

	public ConfigOption setCdnUri(String cdnUri) {
		this.cdnUri = cdnUri;
		return this;
	}

	public ConfigOption setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		return this;
	}

	// js注入位置
	private String jsInjectPosition = "head";

	/**
	 * Field initializers run in declaration order before the constructor body, so these defaults
	 * are in place even though the fields are declared below the setters. The paths begin with a
	 * slash and carry no host.
	 */
	private String dataUri = "/api/v2/mobile/sdk";
	private String userUri = "/api/v2/mobile/sdk/user_info";
	private String configUri = "/api/v2/mobile/setting";
	private String timerUri = "/api/v2/mobile/timestamp";
	private String jsUri = "/rum/Event4Android.js";
	private String cdnUri = "/api/v2/mobile/sdk/cdn_provider";
	
	// 是否加密
	private boolean encrypted = false;

	private boolean crashBeforeQuit = false;

	public boolean isLogSplit() {
		return logSplit;
	}

	public String getJsCodeType() {
		return jsCodeType;
	}

	public String getJsInjectMode() {
		return jsInjectMode;
	}

	public String getJsInjectPosition() {
		return jsInjectPosition;
	}

	public String getDataUri() {
		return dataUri;
	}

	public String getUserUri() {
		return userUri;
	}

	public String getConfigUri() {
		return configUri;
	}

	public String getTimerUri() {
		return timerUri;
	}

	public String getJsUri() {
		return jsUri;
	}

	public String getCdnUri() {
		return cdnUri;
	}

	public boolean isEncrypted() {
		return encrypted;
	}
	public boolean isCrashBeforeQuit() {
		return crashBeforeQuit;
	}
}
