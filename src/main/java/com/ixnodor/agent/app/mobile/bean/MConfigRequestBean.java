/*
 * Carries an app key and app version and serializes them as a two-key JSON object, app_key then
 * app_version. Its other BaseBean hooks return 0 or null, or do nothing.
 */
package com.ixnodor.agent.app.mobile.bean;

public class MConfigRequestBean extends BaseBean
{

    private String appKey = null;

    private String appVer = null;

    public String getAppKey()
    {
        return appKey;
    }

    public String getAppVer()
    {
        return appVer;
    }

    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public void setAppVer(String appVer)
    {
        this.appVer = appVer;
    }

    public String toString()
    {
        return "{"
                + parseToStringAndMark("app_key", appKey)
                + parseToString("app_version", appVer)
                + "}";
    }

    @Override
    public int getCollectType()
    {
        return 0;
    }

    @Override
    public void correctTime(boolean isSyncTime, long timeOffset)
    {

    }

    /**
     * Returns null here and in getLogMark, where MBasicBean returns empty strings, so callers get
     * null from this bean.
     */
    @Override
    public String getBeanProName()
    {
        return null;
    }

    @Override
    public String getLogMark()
    {
        return null;
    }

    @Override
    public long getEffectiveTime()
    {
        return 0;
    }

}
