package cn.garlara.common.beans;

/**
 * One system setting from sysSet/selectSysInfo, e.g. keyname "客服电话" with the number as keyvalue.
 */
public class TelBean {

    private String keyname;
    private String keyvalue;

    public String getKeyname() {
        return keyname;
    }

    public String getKeyvalue() {
        return keyvalue;
    }
}
