package com.ixnodor.agent.app.config;

import com.ixnodor.agent.app.constant.CollectionType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of the agent's current configuration. LocalConfig, ManualConfig, SPConfig,
 * ServerConfig and ServerCdn write into it; every collector reads its switches through isCollect.
 */
public class ConfigModel {

	/* JS code type: 1 downloads the script from jsUrl ("auto"), 2 uses the bundled script ("local") */
	public static final int JS_CODE_TYPE_AUTO = 1;
	public static final int JS_CODE_TYPE_LOCAL = 2;

	/* JS inject mode: 1 into intercepted .js resources ("auto"), 2 as a script link ("link"), 3 as inline code ("code") */
	public static final int JS_INJECT_MODE_AUTO = 1;
	public static final int JS_INJECT_MODE_LINK = 2;
	public static final int JS_INJECT_MODE_CODE = 3;

	/* JS inject position: 1 document.head, 2 document.body */
	public static final int JS_INJECT_POSITION_HEAD = 1;
	public static final int JS_INJECT_POSITION_BODY = 2;

	private static volatile ConfigModel instance = null;

	private volatile boolean logDebug = false;
	private volatile String appKey = "";
	private volatile boolean encrypted = false;

	/* 服务器地址 */
	private volatile String dataUrl = "";
	private volatile String userInfoUrl = "";
	private volatile String cdnUrl = "";
	private volatile String serverConfigUrl = "";
	private volatile String timerUrl = "";
	private volatile String jsUrl = "";

	/* JS注入 */
	private volatile int jsCodeType = JS_CODE_TYPE_AUTO;
	private volatile int jsInjectMode = JS_INJECT_MODE_AUTO;
	private volatile int jsInjectPosition = JS_INJECT_POSITION_HEAD;
	/**
	 * Starts as the bundled script, so the injectors always have code and JSCodeWorker's
	 * "changed" check has something to compare with.
	 */
	private volatile String jsString = JSManager.JSString;

	/* 功能开关, defaults as in SPConfig.parseFromSP */
	private volatile boolean openH5 = true;
	private volatile boolean openCrash = true;
	private volatile boolean openAnr = true;
	private volatile boolean openSocket = false;
	private volatile boolean openCurl = false;
	private volatile boolean openLive = false;
	private volatile boolean openPostParams = false;
	private volatile boolean openInteractive = false;
	private volatile boolean openThread = false;
	private volatile boolean openBitmap = false;
	private volatile boolean openJson = false;
	private volatile boolean openSqlite = false;
	private volatile boolean crashBeforeQuitApp = false;

	/* 发送策略 */
	private volatile boolean freeSendPolicy = false;
	private volatile boolean wifiSendPolicy = false;
	private volatile boolean sdkExpired = false;
	/* 发送间隔(ms)与数据有效期(ms) */
	private volatile long dataSendInterval = 60000L;
	private volatile long dataPeriod = 3600000L;

	/* http 白名单 */
	private volatile boolean addHttpHeader = false;
	private final Map<String, String> httpDomainMap = new ConcurrentHashMap<String, String>();

	/* CDN 关键字 -> CDN 名称 */
	private volatile ConcurrentHashMap<String, String> keywordCdnNameMaps = new ConcurrentHashMap<String, String>();

	private ConfigModel() {
	}

	public static ConfigModel getInstance() {
		if (instance == null) {
			synchronized (ConfigModel.class) {
				if (instance == null) {
					instance = new ConfigModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Tells whether data of the given CollectionType may be collected. Types without a switch of
	 * their own (base, http, view, event) are always collected.
	 */
	public boolean isCollect(int type) {
		switch (type) {
			case CollectionType.CRASH_TYPE:
				return openCrash;
			case CollectionType.ANR_TYPE:
				return openAnr;
			case CollectionType.H5_TYPE:
				return openH5;
			case CollectionType.ADD_HEADER_TYPE:
			case CollectionType.HTTPHEADER_TYPE:
				return addHttpHeader;
			case CollectionType.SOCKET_TYPE:
				return openSocket;
			case CollectionType.CURL_TYPE:
				return openCurl;
			case CollectionType.POSTPARAMS_TYPE:
				return openPostParams;
			case CollectionType.FREESEND_TYPE:
				return freeSendPolicy;
			case CollectionType.WIFISEND_TYPE:
				return wifiSendPolicy;
			case CollectionType.LIVE_TYPE:
				return openLive;
			case CollectionType.INTERACTIVE_TYPE:
				return openInteractive;
			case CollectionType.THREAD_TYPE:
				return openThread;
			case CollectionType.JSON_TYPE:
				return openJson;
			case CollectionType.BITMAP_TYPE:
				return openBitmap;
			case CollectionType.SQLITE_TYPE:
				return openSqlite;
			case CollectionType.BASE_TYPE:
			case CollectionType.HTTP_TYPE:
			case CollectionType.VIEW_TYPE:
			case CollectionType.EVENT_TYPE:
			default:
				return true;
		}
	}

	/**
	 * True when trace headers are switched on and the host or URL belongs to a white-listed
	 * domain; "a.com" matches "a.com", "img.a.com" and "http://a.com:8080/x".
	 */
	public boolean isAddHeader(String hostOrUrl) {
		if (!addHttpHeader || hostOrUrl == null || hostOrUrl.length() == 0) {
			return false;
		}
		String host = hostOrUrl;
		int scheme = host.indexOf("://");
		if (scheme >= 0) {
			host = host.substring(scheme + 3);
		}
		int end = host.length();
		for (int i = 0; i < host.length(); i++) {
			char c = host.charAt(i);
			if (c == '/' || c == ':' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		host = host.substring(0, end).toLowerCase();
		Iterator<String> iterator = httpDomainMap.keySet().iterator();
		while (iterator.hasNext()) {
			String domain = iterator.next().trim().toLowerCase();
			if (domain.length() == 0) {
				continue;
			}
			if (domain.equals("*") || host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	/* JS 注入方式 */
	public boolean isAllowInjectJSResource() {
		return jsInjectMode == JS_INJECT_MODE_AUTO;
	}

	public boolean isAllowInjectLink() {
		return jsInjectMode == JS_INJECT_MODE_LINK;
	}

	/**
	 * The document property the script element is appended to: "head" or "body".
	 */
	public String getJSInjectPositionStr() {
		return jsInjectPosition == JS_INJECT_POSITION_BODY ? "body" : "head";
	}

	public int getJsCodeType() {
		return jsCodeType;
	}

	/**
	 * "local" selects the bundled script; anything else ("auto") downloads it.
	 */
	public void setJsCodeType(String jsCodeType) {
		if (jsCodeType == null) {
			return;
		}
		this.jsCodeType = "local".equalsIgnoreCase(jsCodeType.trim()) ? JS_CODE_TYPE_LOCAL : JS_CODE_TYPE_AUTO;
	}

	public int getJsInjectMode() {
		return jsInjectMode;
	}

	/**
	 * "auto", "link" or "code"; an unknown word leaves the mode unchanged.
	 */
	public void setJsInjectMode(String jsInjectMode) {
		if (jsInjectMode == null) {
			return;
		}
		String mode = jsInjectMode.trim().toLowerCase();
		if (mode.equals("auto")) {
			this.jsInjectMode = JS_INJECT_MODE_AUTO;
		} else if (mode.equals("link")) {
			this.jsInjectMode = JS_INJECT_MODE_LINK;
		} else if (mode.equals("code")) {
			this.jsInjectMode = JS_INJECT_MODE_CODE;
		}
	}

	public int getJsInjectPosition() {
		return jsInjectPosition;
	}

	/**
	 * "body" puts the script in the body; anything else in the head.
	 */
	public void setJsInjectPosition(String jsInjectPosition) {
		if (jsInjectPosition == null) {
			return;
		}
		this.jsInjectPosition = "body".equalsIgnoreCase(jsInjectPosition.trim())
				? JS_INJECT_POSITION_BODY : JS_INJECT_POSITION_HEAD;
	}

	/**
	 * The bundled script for the "local" code type, otherwise the last downloaded or saved one.
	 */
	public String getJsString() {
		if (jsCodeType == JS_CODE_TYPE_LOCAL) {
			return JSManager.JSString;
		}
		return jsString;
	}

	public void setJsString(String jsString) {
		if (jsString != null) {
			this.jsString = jsString;
		}
	}

	public boolean isLogDebug() {
		return logDebug;
	}

	public void setLogDebug(boolean logDebug) {
		this.logDebug = logDebug;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public String getUserInfoUrl() {
		return userInfoUrl;
	}

	public void setUserInfoUrl(String userInfoUrl) {
		this.userInfoUrl = userInfoUrl;
	}

	public String getCdnUrl() {
		return cdnUrl;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}

	public String getServerConfigUrl() {
		return serverConfigUrl;
	}

	public void setServerConfigUrl(String serverConfigUrl) {
		this.serverConfigUrl = serverConfigUrl;
	}

	public String getTimerUrl() {
		return timerUrl;
	}

	public void setTimerUrl(String timerUrl) {
		this.timerUrl = timerUrl;
	}

	public String getJsUrl() {
		return jsUrl;
	}

	public void setJsUrl(String jsUrl) {
		this.jsUrl = jsUrl;
	}

	public boolean isOpenH5() {
		return openH5;
	}

	public void setOpenH5(boolean openH5) {
		this.openH5 = openH5;
	}

	public boolean isOpenCrash() {
		return openCrash;
	}

	public void setOpenCrash(boolean openCrash) {
		this.openCrash = openCrash;
	}

	public boolean isOpenAnr() {
		return openAnr;
	}

	public void setOpenAnr(boolean openAnr) {
		this.openAnr = openAnr;
	}

	public boolean isOpenSocket() {
		return openSocket;
	}

	public void setOpenSocket(boolean openSocket) {
		this.openSocket = openSocket;
	}

	public boolean isOpenCurl() {
		return openCurl;
	}

	public void setOpenCurl(boolean openCurl) {
		this.openCurl = openCurl;
	}

	public boolean isOpenLive() {
		return openLive;
	}

	public void setOpenLive(boolean openLive) {
		this.openLive = openLive;
	}

	public boolean isOpenPostParams() {
		return openPostParams;
	}

	public void setOpenPostParams(boolean openPostParams) {
		this.openPostParams = openPostParams;
	}

	public boolean isOpenInteractive() {
		return openInteractive;
	}

	public void setOpenInteractive(boolean openInteractive) {
		this.openInteractive = openInteractive;
	}

	public boolean isOpenThread() {
		return openThread;
	}

	public void setOpenThread(boolean openThread) {
		this.openThread = openThread;
	}

	public boolean isOpenBitmap() {
		return openBitmap;
	}

	public void setOpenBitmap(boolean openBitmap) {
		this.openBitmap = openBitmap;
	}

	public boolean isOpenJson() {
		return openJson;
	}

	public void setOpenJson(boolean openJson) {
		this.openJson = openJson;
	}

	public boolean isOpenSqlite() {
		return openSqlite;
	}

	public void setOpenSqlite(boolean openSqlite) {
		this.openSqlite = openSqlite;
	}

	public boolean isCrashBeforeQuitApp() {
		return crashBeforeQuitApp;
	}

	public void setCrashBeforeQuitApp(boolean crashBeforeQuitApp) {
		this.crashBeforeQuitApp = crashBeforeQuitApp;
	}

	public boolean isFreeSendPolicy() {
		return freeSendPolicy;
	}

	public void setFreeSendPolicy(boolean freeSendPolicy) {
		this.freeSendPolicy = freeSendPolicy;
	}

	public boolean isWifiSendPolicy() {
		return wifiSendPolicy;
	}

	public void setWifiSendPolicy(boolean wifiSendPolicy) {
		this.wifiSendPolicy = wifiSendPolicy;
	}

	public boolean isSdkExpired() {
		return sdkExpired;
	}

	public void setSdkExpired(boolean sdkExpired) {
		this.sdkExpired = sdkExpired;
	}

	public long getDataSendInterval() {
		return dataSendInterval;
	}

	public void setDataSendInterval(long dataSendInterval) {
		this.dataSendInterval = dataSendInterval;
	}

	public long getDataPeriod() {
		return dataPeriod;
	}

	public void setDataPeriod(long dataPeriod) {
		this.dataPeriod = dataPeriod;
	}

	public void setAddHttpHeader(boolean addHttpHeader) {
		this.addHttpHeader = addHttpHeader;
	}

	/**
	 * The live white list; SPConfig clears and refills it in place.
	 */
	public Map<String, String> getHttpDomainMap() {
		return httpDomainMap;
	}

	/**
	 * Replaces the white list with the given domains; null empties it.
	 */
	public void setHttpDomainMap(HashMap<String, String> map) {
		httpDomainMap.clear();
		if (map != null) {
			httpDomainMap.putAll(map);
		}
	}

	public ConcurrentHashMap<String, String> getKeywordCdnNameMaps() {
		return keywordCdnNameMaps;
	}

	public void setKeywordCdnNameMaps(ConcurrentHashMap<String, String> keywordCdnNameMaps) {
		this.keywordCdnNameMaps = keywordCdnNameMaps == null
				? new ConcurrentHashMap<String, String>() : keywordCdnNameMaps;
	}

	@Override
	public String toString() {
		return "ConfigModel{"
				+ "logDebug=" + logDebug
				+ ", appKey=" + appKey
				+ ", encrypted=" + encrypted
				+ ", dataUrl=" + dataUrl
				+ ", userInfoUrl=" + userInfoUrl
				+ ", cdnUrl=" + cdnUrl
				+ ", serverConfigUrl=" + serverConfigUrl
				+ ", timerUrl=" + timerUrl
				+ ", jsUrl=" + jsUrl
				+ ", jsCodeType=" + jsCodeType
				+ ", jsInjectMode=" + jsInjectMode
				+ ", jsInjectPosition=" + getJSInjectPositionStr()
				+ ", openH5=" + openH5
				+ ", openCrash=" + openCrash
				+ ", openAnr=" + openAnr
				+ ", openSocket=" + openSocket
				+ ", openCurl=" + openCurl
				+ ", openLive=" + openLive
				+ ", openPostParams=" + openPostParams
				+ ", openInteractive=" + openInteractive
				+ ", openThread=" + openThread
				+ ", openBitmap=" + openBitmap
				+ ", openJson=" + openJson
				+ ", openSqlite=" + openSqlite
				+ ", crashBeforeQuitApp=" + crashBeforeQuitApp
				+ ", freeSendPolicy=" + freeSendPolicy
				+ ", wifiSendPolicy=" + wifiSendPolicy
				+ ", sdkExpired=" + sdkExpired
				+ ", dataSendInterval=" + dataSendInterval
				+ ", dataPeriod=" + dataPeriod
				+ ", addHttpHeader=" + addHttpHeader
				+ ", httpDomains=" + httpDomainMap.keySet()
				+ ", cdnKeywords=" + keywordCdnNameMaps
				+ "}";
	}
}
