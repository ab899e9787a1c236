/*
 * Collects the SDK's fixed values: default intervals in seconds, separators for whitelist and CDN
 * strings, default service addresses and request paths, SP key names, and the JSON keys read from
 * server replies and from the local configuration. ServerCdn and ServerConfig look up ServerConst
 * and ServerCDNConst keys, and ServerCdn splits keyword strings on CDN_KEYWORD_SPLIT. Renaming a
 * key here changes which field the parsers read, so a key that no longer matches the reply is
 * treated as missing and falls back to the parser's default.
 */
package com.ixnodor.agent.app.constant;

/**
 * SDK Const Configuration.
 * <p>
 */
public class SDKConst {

    /* seconds unit */
    public static final long SUBMIT_INTERVAL = 60;
    /**
     * TIMELINESS shares the 60-second value with SUBMIT_INTERVAL. ServerConfig's fallbacks for
     * data_period and post_interval are literal 60s, not these constants.
     */
    public static final long TIMELINESS = 60;

    /* White List Split */
    public static final String WHITE_DOMAIN_SPLIT = "<br>";

    /* CDN Name Split */
    public static final String CDN_NAME_SPLIT = "&";

    /* CDN Keywords Split */
    public static final String CDN_KEYWORD_SPLIT = ",";

    /**
     * Each path constant starts with a slash and the domain constants do not end with one, so a
     * domain and a path form a full address by plain concatenation.
     */
    public class URIConst {
        /**
         * 默认的用户信息http采集域名.
         */
        public static final String USER_DOMAIN_DEF = "http://portal.rum-service.example";
        /**
         * 默认的用户信息http请求参数.
         */
        public static final String USER_PARAM_DEF = "/api/v2/mobile/sdk/user_info";

        /**
         * 默认的数据http采集域名.
         */
        public static final String DATA_DOMAIN_DEF = "http://data.rum-service.example";

        /**
         * 默认的数据http请求参数.
         */
        public static final String DATA_PARAM_DEF = "/api/v2/mobile/sdk";

        /**
         * 默认的时间戳请求参数.
         */
        public static final String TIMER_PARAM_DEF = "/api/v2/mobile/timestamp";
        /**
         * Default Config Param.
         */
        public static final String CONFIG_DOMAIN_DEF = "/api/v2/mobile/setting";
        /**
         * 默认的CDN协议请求参数.
         */
        public static final String CDN_URI_DEF = "/api/v2/mobile/sdk/cdn_provider";
        /**
         * 默认的H5注入URI参数.
         */
        public static final String H5_JS_URI_DEF = "/rum/Event4Android.js";


        /**
         * 默认的直播数据请求参数
         */
        public static final String LIVE_DATA_DEF = "/broadCast";
    }

    /**
     * Every key shares the same prefix and differs only in its last segment. Changing one moves
     * the stored value to a different key name.
     */
    public class SPConst {

        /* SDK SP CONST */
        public static final String SDK_SP_END_VIEW = "com.ixnodor.sdk.mobile.end_view";
        public static final String SDK_SP_JSCODE = "com.ixnodor.sdk.mobile.jscode";
        public static final String SDK_SP_JSCODE_STR = "com.ixnodor.sdk.mobile.jscode_str";
        public static final String SDK_SP_CONFIG = "com.ixnodor.sdk.mobile.sdk_config";
        public static final String SDK_SP_CONFIG_STARTUP_FIRST = "com.ixnodor.sdk.mobile.sdk_config_startup_first";
        public static final String SDK_SP_CONFIG_STARTUP = "com.ixnodor.sdk.mobile.sdk_config_startup";
        public static final String SDK_SP_CONFIG_INTERVAL = "com.ixnodor.sdk.mobile.sdk_config_interval";
        public static final String SDK_SP_CONFIG_USER_ID = "com.ixnodor.sdk.mobile.sdk_config_user_id";
        public static final String SDK_SP_CONFIG_TIMELINESS = "com.ixnodor.sdk.mobile.sdk_config_timeliness";
        public static final String SDK_SP_CONFIG_WHITELIST = "com.ixnodor.sdk.mobile.sdk_config_whitedomainlist";
        public static final String SDK_SP_CONFIG_CRASH_BEFORE_QUIT = "com.ixnodor.sdk.mobile.sdk_config_crash_before_quit";
        public static final String SDK_SP_CONFIG_CDN_KEYWORDS = "com.ixnodor.sdk.mobile.sdk_config_cdn_keywords";
        public static final String SDK_SP_CONFIG_LICENSE = "com.ixnodor.sdk.mobile.sdk_config_license";

        /* ServerConfig */
        public static final String SDK_SP_CONFIG_JSCODETYPE = "com.ixnodor.sdk.mobile.sdk_config_jscodetype";
        public static final String SDK_SP_CONFIG_JSINJECTMODE = "com.ixnodor.sdk.mobile.sdk_config_jsinjectmode";
        public static final String SDK_SP_CONFIG_JSINJECTPOSITION = "com.ixnodor.sdk.mobile.sdk_config_jsinjectposition";
        public static final String SDK_SP_CONFIG_WEBVIEW = "com.ixnodor.sdk.mobile.sdk_config_webview";
        public static final String SDK_SP_CONFIG_CRASH = "com.ixnodor.sdk.mobile.sdk_config_crash";
        public static final String SDK_SP_CONFIG_ANR = "com.ixnodor.sdk.mobile.sdk_config_anr";
        public static final String SDK_SP_CONFIG_SOCKET = "com.ixnodor.sdk.mobile.sdk_config_socket";
        public static final String SDK_SP_CONFIG_CURL = "com.ixnodor.sdk.mobile.sdk_config_curl";
        public static final String SDK_SP_CONFIG_PARAMS = "com.ixnodor.sdk.mobile.sdk_config_params";
        public static final String SDK_SP_CONFIG_INTERACTIVE = "com.ixnodor.sdk.mobile.sdk_config_interactive";
        public static final String SDK_SP_CONFIG_LIVE = "com.ixnodor.sdk.mobile.sdk_config_live";
        public static final String SDK_SP_CONFIG_FREESEND = "com.ixnodor.sdk.mobile.sdk_config_freesend";
        public static final String SDK_SP_CONFIG_WIFISEND = "com.ixnodor.sdk.mobile.sdk_config_wifisend";
        public static final String SDK_SP_CONFIG_THREAD = "com.ixnodor.sdk.mobile.sdk_config_thread";
        public static final String SDK_SP_CONFIG_JSON = "com.ixnodor.sdk.mobile.sdk_config_json";
        public static final String SDK_SP_CONFIG_BITMAP = "com.ixnodor.sdk.mobile.sdk_config_bitmap";
        public static final String SDK_SP_CONFIG_SQLITE = "com.ixnodor.sdk.mobile.sdk_config_sqlite";
    }

    /**
     * JSON keys of the settings reply. code and data wrap every reply: both parsers require code
     * 1000 and then read data, as an array for CDN rules and as an object for settings.
     * post_interval is in seconds, while post_idle and post_less are switches that are on only at
     * 1.
     */
    public class ServerConst {

        public static final String SERVER_CONFIG_CRASH = "crash";
        /**
         * Expected to be a JSON array of domain strings. ServerConfig stores each non-empty one as
         * both key and value.
         */
        public static final String SERVER_CONFIG_HTTP_WHITE_LIST = "domain_white_list";
        /**
         * The value is in minutes, and ServerConfig multiplies it by 60 000 to get milliseconds.
         */
        public static final String SERVER_CONFIG_DATA_VALID = "data_period";
        public static final String SERVER_CONFIG_CODE = "code";
        public static final String SERVER_CONFIG_DATA = "data";
        /**
         * ServerConfig treats any non-zero value as expired, not only 1.
         */
        public static final String SERVER_CONFIG_LICENSE_ENABLE = "license_expired";//默认为0即未过期

        /**
         * The webview switch. ServerConfig stores it as the H5 flag and turns it on when the key
         * is missing.
         */
        public static final String SERVER_CONFIG_H5 = "webview";
        /**
         * Collect General Configurations
         */ 
        public static final String SERVER_CONFIG_COLLECT = "collectList";
        public static final String SERVER_CONFIG_MOBILE_VERSION = "version";

        /**
         * Key of ANR in map to judge ANR switch state.
         */
        public static final String SERVER_CONFIG_ANR = "anr";
        /**
         * Key of Live chat switch in map to judge live chat switch state.
         */
        public static final String SERVER_CONFIG_LIVE = "live";

        /**
         * Socket扩展监控开关
         */
        public static final String SERVER_CONFIG_SOCKET = "socket";

        /**
         * Post Params扩展监控开关
         */
        public static final String SERVER_CONFIG_POST_PARAMS = "params";
        /**
         * LibCurl扩展监控开关
         */
        public static final String SERVER_CONFIG_LIBCURL = "libcurl";
        /**
         * Interactive扩展监控开关
         */
        public static final String SERVER_CONFIG_INTERACTIVE = "interactive";
        /**
         * 空闲上传开关
         */
        public static final String SERVER_CONFIG_SEND_FREE = "post_idle";
        /**
         * WIFI上传开关
         */
        public static final String SERVER_CONFIG_SEND_WIFI = "post_less";
        /**
         * 上传间隔（秒）
         */
        public static final String SERVER_CONFIG_SEND_INTERVAL = "post_interval";
    }
    
    /**
     * Keys of each entry in the CDN provider array. ServerCdn skips an entry when either value is
     * missing or blank.
     */
    public class ServerCDNConst {
        
        /**
         * This value becomes the map value for every keyword in its entry.
         */
        public static final String SERVER_CDN_NAME = "cn_name";
        /**
         * A single string such as "k1, k2", which ServerCdn trims and splits on commas into
         * separate map keys.
         */
        public static final String SERVER_CDN_KEYWORDS = "keywords";
    }

    /**
     * Key names for the locally supplied configuration, as opposed to the server reply: the app
     * key, the debug flag, the storage validity, the user, data and timer endpoints, and the
     * JavaScript injection options whose values appear in JSConst.
     */
    public class LocalConst {

        /**
         * AppKey.
         */
        public static final String LOCAL_CONFIG_APPKEY = "appKey";

        /**
         * Debug Mode.
         */
        public static final String LOCAL_CONFIG_LOG_DEBUG = "debug";

        /**
         * Data Storage Validity.
         */
        public static final String LOCAL_CONFIG_DATA_VALID = "saveIntervalSeconds";

        /**
         * User Domain.
         */
        public static final String LOCAL_CONFIG_USER_DOMAIN = "userdomain";

        /**
         * User Param.
         */
        public static final String LOCAL_CONFIG_USER_PARAM = "userparam";

        /**
         * Data Domain.
         */
        public static final String LOCAL_CONFIG_DATA_DOMAIN = "datadomain";

        /**
         * Data Param.
         */
        public static final String LOCAL_CONFIG_DATA_PARAM = "dataparam";

        /**
         * Timestamp Configuration.
         */
        public static final String LOCAL_CONFIG_CLOUDTIMER = "timer";

        /**
         * JavaScript Injection URI.
         */
        public static final String LOCAL_CONFIG_JS_URL = "injectJs";
        /**
         * JavaScript Code Type.
         */
        public static final String LOCAL_CONFIG_JSCODE_TYPE = "jsCodeType";
        /**
         * JavaScript Injection Mode
         */
        public static final String LOCAL_CONFIG_JSINJECT_MODE = "jsInjectMode";
        /**
         * JavaScript Injection Location
         */
        public static final String LOCAL_CONFIG_JSINJECT_POSITION = "jsInjectPosition";

        /**
         * Config Container.
         */
        public static final String LOCAL_CONFIG_CONTAINER = "agent-app";
        /**
         * Document Data.
         */
        public static final String LOCAL_CONFIG_CONFIG = "config";
        /**
         * AppInfo.
         */
        public static final String LOCAL_CONFIG_APP_INFO = "appInfo";
        /**
         * Encrypted .
         */
        public static final String LOCAL_CONFIG_ENCRYPTED = "encrypted";
    }

}
