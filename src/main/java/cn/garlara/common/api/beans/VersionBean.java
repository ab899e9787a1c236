/*
 * Carries app update details as plain serializable properties: download and package URLs, a hash,
 * release notes, type, update mode, version text and a company id. Every field except companyId is
 * a String, so any unset value reads null. Each getter and setter reads or writes its field
 * directly, with no checks or conversion.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionBean implements Serializable{

    //下载App的的url
    private String apkDownloadUrl;

    /**
     * Kept as an opaque string; no hashing or comparison happens in this class.
     */
    private String appHash;

    private String appMemo; //app升级说明
    private String appType; //新版本类型
    /** 更新包URL
     */
    private String appUrl;
    private String appUrlMode; //    更新模式
    private String appVersion; //    app版本号

    /**
     * Integer rather than int, so it stays null until setCompanyId is called.
     */
    private Integer companyId;


    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getAppHash() {
        return appHash;
    }

    public String getAppMemo() {
        return appMemo;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppUrlMode() {
        return appUrlMode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getCompanyId() {
        return companyId;
    }


    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppMemo(String appMemo) {
        this.appMemo = appMemo;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppUrlMode(String appUrlMode) {
        this.appUrlMode = appUrlMode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

}
