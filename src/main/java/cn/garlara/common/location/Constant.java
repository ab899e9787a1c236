package cn.garlara.common.location;

public class Constant {
    public static final String LOG_TAG = "logTag";
    /**
     * Must equal LocateService's full class name, or restartService never finds it running.
     */
    public static final String SERVICE_NAME = "cn.garlara.common.location.LocateService";
}
