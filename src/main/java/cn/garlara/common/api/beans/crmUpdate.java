package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * The newest H5 package: it is downloaded from url + version + "/" + name.
 */
public class crmUpdate implements Serializable {
    private String name;
    private String url;
    private int version;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
