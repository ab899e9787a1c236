/*
 * Applies the server's SDK settings reply to the ConfigModel singleton and then persists it
 * through SPConfig. parse needs a JSON object with code 1000 and a non-empty data object. It reads
 * each feature switch as an integer where 1 means on. It converts the data period from minutes and
 * the send interval from seconds into milliseconds, and it rebuilds the HTTP domain whitelist.
 * Values are written to ConfigModel one by one as they are read, so an exception part way through
 * leaves the earlier ones applied. saveToSP and cleanH5SP run only after every value is set.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.constant.SDKConst;
import com.ixnodor.agent.app.log.CLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the SDK settings returned by the server.
 */
public class ServerConfig implements IConfig {

    private Context mContext = null;

    public ServerConfig(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean parse(Object data) {
        if (data == null) {
            return false;
        }

        try {
            JSONObject object = new JSONObject(data.toString());
            if (object.optInt(SDKConst.ServerConst.SERVER_CONFIG_CODE, 0) != 1000) {
                return false;
            }
            JSONObject dataObj = object.optJSONObject(SDKConst.ServerConst.SERVER_CONFIG_DATA);
            // A missing or empty data object counts as failure before any setting is changed.
            if (dataObj == null || dataObj.length() <= 0) {
                return false;
            }

            // The defaults for missing keys differ: webview, crash and anr default to on, while
            // socket, params, libcurl and interactive default to off.
            ConfigModel.getInstance().setOpenH5(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_H5, 1) == 1);
            ConfigModel.getInstance().setOpenCrash(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_CRASH, 1) == 1);
            ConfigModel.getInstance().setOpenAnr(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_ANR, 1) == 1);
            ConfigModel.getInstance().setOpenSocket(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_SOCKET, 0) == 1);
            ConfigModel.getInstance().setOpenPostParams(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_POST_PARAMS, 0) == 1);
            ConfigModel.getInstance().setOpenCurl(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_LIBCURL, 0) == 1);
            ConfigModel.getInstance().setOpenInteractive(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_INTERACTIVE, 0) == 1);

            // Any non-zero license_expired marks the SDK expired, not only 1. A missing key reads
            // as 0 and so means not expired.
            ConfigModel.getInstance().setSdkExpired(
                    dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_LICENSE_ENABLE, 0) != 0);
            
            // data_period is in minutes: the default 60 gives 60 * 60 * 1000 = 3 600 000 ms.
            ConfigModel.getInstance().setDataPeriod(
                    dataObj.optLong(SDKConst.ServerConst.SERVER_CONFIG_DATA_VALID, 60) * 60 * 1000);

            // Http whitelist data.
            JSONArray domainsArr = dataObj.optJSONArray(SDKConst.ServerConst.SERVER_CONFIG_HTTP_WHITE_LIST);
            
            // A new map is installed every time, so a reply without a whitelist replaces any
            // earlier one with an empty map.
            HashMap<String, String> map = new HashMap<String, String>();   // whitelist.
            if (domainsArr != null) {
                map.clear();
                int size = domainsArr.length();
                for (int j = 0; j < size; j++) {
                    // Put whitelist domains
                    String lKey = domainsArr.getString(j);
                    // Empty strings are skipped. A domain listed twice keeps a single entry,
                    // because the key and the value are the same string.
                    if (lKey != null && !lKey.equals(""))
                        map.put(lKey, lKey);
                }
            }
            // The header flag follows the whitelist: it is true only when at least one domain was
            // stored.
            if (map.isEmpty() || map.size() <= 0) {
                ConfigModel.getInstance().setHttpDomainMap(map);
                ConfigModel.getInstance().setAddHttpHeader(false);
            } else {
                ConfigModel.getInstance().setHttpDomainMap(map);
                ConfigModel.getInstance().setAddHttpHeader(true);
            }
            
            // sdk upload strategies.
            ConfigModel.getInstance().setDataSendInterval(dataObj.optLong(SDKConst.ServerConst.SERVER_CONFIG_SEND_INTERVAL, 60) * 1000);
            // post_idle and post_less are on only when exactly 1. The send interval set just above
            // is given in seconds, so the default 60 becomes 60 000 ms.
            ConfigModel.getInstance().setFreeSendPolicy(dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_SEND_FREE, 0) == 1);
            ConfigModel.getInstance().setWifiSendPolicy(dataObj.optInt(SDKConst.ServerConst.SERVER_CONFIG_SEND_WIFI, 0) == 1);
            
            // Persisting runs only after every value is in ConfigModel, and saveToSP comes before
            // cleanH5SP.
            SPConfig.getInstance(this.mContext).saveToSP();
            SPConfig.getInstance(this.mContext).cleanH5SP();
            
            return true;
        } catch (Exception e) {
            CLog.e("parse ServerConfig Data Exception = ", e);
        }
        return false;
    }

}
