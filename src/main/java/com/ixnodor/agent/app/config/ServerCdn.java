/*
 * Turns the server's CDN provider reply into a keyword-to-CDN-name map, stores it in ConfigModel
 * and then persists it through SPConfig. parse needs a JSON object whose code is 1000 and whose
 * data is an array of entries, each holding a name and a comma-separated keyword string. Each
 * keyword becomes a key that points at its entry's name. An empty array still succeeds and clears
 * the stored rules. A null or malformed reply returns false and leaves the current map in place.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.constant.SDKConst;
import com.ixnodor.agent.app.log.CLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the CDN keyword rules returned by the server.
 */
public class ServerCdn implements IConfig {

    private Context mContext = null;

    public ServerCdn(Context mContext) {
        this.mContext = mContext;
    }
    
    @Override
    public boolean parse(Object data) {
        if (data == null) {
            return false;
        }
        
        try {
            JSONObject object = new JSONObject(data.toString());
            // A missing code reads as 0, so parsing continues only on an explicit 1000.
            if (object.optInt(SDKConst.ServerConst.SERVER_CONFIG_CODE, 0) != 1000) {
                return false;
            }
            JSONArray rspArr = object.optJSONArray(SDKConst.ServerConst.SERVER_CONFIG_DATA);
            
            if (rspArr == null) {
                return false;
            }
            
            // An empty array is a valid answer: it installs and saves an empty map, which replaces
            // any earlier rules.
            if (rspArr.length()==0) {
                ConcurrentHashMap<String, String> mCDNrules = new ConcurrentHashMap<String, String>();
                ConfigModel.getInstance().setKeywordCdnNameMaps(mCDNrules);
                SPConfig.getInstance(this.mContext).saveCdnToSP();
                return true;
            }
            
            // data exists to parse.
            int size = rspArr.length();
            
            // Rules go into a fresh map that is installed only after the loop, so an exception
            // part way through leaves the previous map untouched.
            ConcurrentHashMap<String, String> mCDNrules = new ConcurrentHashMap<String, String>();
            for (int i=0; i<size; i++) {
                JSONObject cdnInfo = rspArr.getJSONObject(i);
                String cdnName = cdnInfo.optString(SDKConst.ServerCDNConst.SERVER_CDN_NAME, null);
                
                // An entry with a missing or blank name is skipped rather than failing the whole
                // reply.
                if (cdnName == null || cdnName.trim().equals("")) {
                    continue;
                }
                String cdnKeys = cdnInfo.optString(SDKConst.ServerCDNConst.SERVER_CDN_KEYWORDS, null);
                if (cdnKeys == null || cdnKeys.trim().equals("")) {
                    continue;
                }
                
                // Example: name X with keywords " k1, k2 " gives keys k1 and k2, both mapped to X.
                // If a later entry repeats a keyword, it overwrites the earlier name.
                String [] keywords = cdnKeys.trim().split(SDKConst.CDN_KEYWORD_SPLIT);
                for (int index=0; index<keywords.length; index++) {
                    mCDNrules.put(keywords[index].trim(), cdnName);
                }
            }
            ConfigModel.getInstance().setKeywordCdnNameMaps(mCDNrules);
            CLog.i("Current CDN = [%s]", ConfigModel.getInstance().getKeywordCdnNameMaps());
            // 持久化CDN
            SPConfig.getInstance(this.mContext).saveCdnToSP();
            return true;
        } catch (Exception e) {
            CLog.e("parse ServerCdn Data Exception = ", e);
        }
        // Reached only after an exception, which is logged and reported as failure.
        return false;
    }

}
