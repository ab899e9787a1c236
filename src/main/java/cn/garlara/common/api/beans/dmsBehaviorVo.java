/*
 * Records one user behavior event as three strings: device, account and time. drawTime is never
 * parsed or format-checked, and every field reads null until it is set.
 */
package cn.garlara.common.api.beans;

public class dmsBehaviorVo {
    private String device;  //客户端设备
    //用户行为发生时间
    private String drawTime;
    //登录用户账号
    private String account;
    public String getAccount() {
        return account;
    }
    public String getDevice() {
        return device;
    }
    public String getDrawTime() {
        return drawTime;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setDevice(String device) {
        this.device = device;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }
}
