/*
 * Holds an app key, a user id and a map of extra user attributes, and serializes them as a
 * JSON-style object with a nested user_info object. It carries no timestamps, so correctTime does
 * nothing and getEffectiveTime returns 0.
 */
package com.ixnodor.agent.app.mobile.bean;

import java.util.Map;

public class MUserinfo extends BaseBean {
    private String app_key;
    private String uid;
    private String id;
    /**
     * The setter stores the caller's map reference, so changes made to that map later appear in
     * the next toString.
     */
    private Map<String, String> ext_user_info;

    public static final String jsonPropName = "userinfo";

    public MUserinfo() {
    }

    /**
     * Writes "user_info":{...} with cwsa_user_id first, then each extra entry through
     * parseToStringStartMark, in the map's iteration order. A null map leaves only cwsa_user_id.
     */
    private String user_info_totring() {
        StringBuilder user_info_str = new StringBuilder();
        user_info_str.append("\"").append("user_info").append("\"");
        user_info_str.append(":");
        user_info_str.append("{");
        user_info_str.append(parseToString("cwsa_user_id", id));
        if (ext_user_info != null) {
            for (String key : ext_user_info.keySet()) {
                user_info_str.append(parseToStringStartMark(key, ext_user_info.get(key)));
            }
        }

        user_info_str.append("}");
        return user_info_str.toString();
    }

    public String getApp_key() {
        return app_key;
    }

    public Map<String, String> getExt_user_info() {
        return ext_user_info;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setExt_user_info(Map<String, String> ext_user_info) {
        this.ext_user_info = ext_user_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {

        return "{" + parseToStringAndMark("app_key", app_key)
                + parseToStringAndMark("uid_raw", uid) + user_info_totring()
                + "}";
    }

	@Override
	public void correctTime(boolean isTimeUsefull, long correctValue) {	
		// no timestamps to correct
	}

	@Override
	public long getEffectiveTime() {
		return 0;
	}

	@Override
	public String getLogMark() {
		return "UserInfo Data";
	}

	@Override
	public String getBeanProName() {
		return jsonPropName;
	}

	@Override
	public int getCollectType() {
		return 0;
	}
}
