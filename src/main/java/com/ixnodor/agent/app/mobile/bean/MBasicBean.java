/*
 * Holds one upload batch: device, app and account fields for a "basic_infos" object, plus string
 * lists that each hold already-serialized records of one kind. addList routes a record string into
 * the list chosen by its property name. toString then joins every field and list into one JSON
 * text by string concatenation. The crash route also overwrites version with the app version from
 * the crash record, and may store the string CWUtil.getResetCrash returns in place of the record.
 * The BaseBean hooks are overridden with constants or an empty body, so correctTime leaves this
 * batch unchanged.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MBasicBean extends BaseBean {

    /**
     * Default for sdk_v, written out under the key "sdk_v" unless setSdk_v replaces it.
     */
    public static final String SDK_VER = "2.1.0";

    private String resolution;// 屏幕分辨率
    private String branch;// 原始的 ro.product.brand
    private String device_version;// 原始的 格式是 Manufacturer DeviceModel
    private String device_name;// 原始的 产品名字
    private String channel;// app其他信息 渠道
    private int is_new;// app其他信息 是否是新用户
    private String version;// app其他信息 app版本
    /**
     * Defaults to "Android", and os_enum below defaults to 2; toString writes both as they stand
     * unless their setters run. String fields with no initializer stay null until set.
     */
    private String os = "Android";// 操作系统类型
    private int os_enum = 2;// 操作系统枚举
    private String sdk_v = SDK_VER;// sdk 版本
    private String access; // 网络的接入
    private long account_id;//login传入的用户id
    private String app_key; // app 关联的key
    private long cpu_used;// CPU使用 kHz
    private long mem_used = 0; // 内存已用 M
    private long mem_free = 0;// 内存空闲 M
    private int root;// 是否ROOT
    private int orientation;//屏幕方向
    private int device_type;// 设备类型 1,手机 0,平板
    /**
     * dev_val, cpu_arch, mac_addr and vip_id start as empty strings, so they are not null before
     * their setters run.
     */
    private String dev_val = "";// 设备唯一标识
    private String operator;// 运营商
    private int dump_energy;// 当前 电量
    private long useful_space;// 剩余空间 M
    private String packageName;// app包名
    private String cpu_model;// CPU型号
    private String cpu_arch = "";// CPU 架构 仅限android用
    private boolean is_tracking = false;// 是否被监控
    private String mac_addr = "";// MAC地址
    private String vip_id = "";
    private String uid;//唯一id
    private long current_time;//设备当前时间

    /**
     * Each list holds whole records as JSON strings, appended by addList and written by toString
     * under the property name that routed them; this one takes "session_infos".
     */
    private List<String> sessions = new ArrayList<String>();

    /**
     * Filled from "request_infos" and written back under that key.
     */
    private List<String> requests = new ArrayList<String>();

    /**
     * Filled from "view_infos" and written back under that key.
     */
    private List<String> viewController = new ArrayList<String>();

    /**
     * Takes crash records and custom exception records alike, and is written out under the key
     * "crash_infos".
     */
    private List<String> thread_breakdowns = new ArrayList<String>();

    private List<String> startups = new ArrayList<String>();

    private List<String> events = new ArrayList<String>();

    private List<String> interaction = new ArrayList<String>();

    private List<String> fragment = new ArrayList<String>();

    private List<String> socket = new ArrayList<String>();

    private List<String> anr = new ArrayList<String>();

    private List<String> webview_resource = new ArrayList<String>();

    private List<String> webview_ajax = new ArrayList<String>();

    /**
     * Appends json to the lists of the bean argument, not of this, choosing the list by propName.
     * An unknown name is dropped without notice, a null propName throws NullPointerException from
     * equals, and duplicate records are kept.
     */
    public void addList(MBasicBean bean, String propName, String json) {
        if (propName.equals("request_infos")) {
            bean.requests.add(json);
        } else if (propName.equals("session_infos")) {
            bean.sessions.add(json);
        } else if (propName.equals(MCrashBean.jsonPropName)) {
            try {
                JSONObject obj = new JSONObject(json);
                // optString falls back to DeviceUtil.getAppVersion() when the record has no
                // crash_app_version key. Each crash record therefore overwrites the batch version,
                // and the last one passed in wins.
                bean.version = obj.optString("crash_app_version", DeviceUtil.getAppVersion());
                // getResetCrash may return a rewritten form of the record; null means the original
                // json text is stored.
                String crashStr = CWUtil.getResetCrash(obj);
                if (crashStr != null) {
                    bean.thread_breakdowns.add(crashStr);
                } else {
                    bean.thread_breakdowns.add(json);
                }
            } catch (Exception e) {
                // Any exception, such as malformed JSON, falls back to storing the raw record so
                // the crash is still sent. version is only changed if the code got past its
                // assignment before the exception.
                bean.thread_breakdowns.add(json);
            }
        } else if (propName.equals(MCustomExpBean.jsonPropName)) {
            // A custom exception is sent with the crash records.
            bean.thread_breakdowns.add(json);
        } else if (propName.equals("view_infos")) {
            bean.viewController.add(json);
        } else if (propName.equals("nest_fragment_tracking")) {
            bean.fragment.add(json);
        } else if (propName.equals("startup_infos")) {
            bean.startups.add(json);
        } else if (propName.equals("event_infos")) {
            bean.events.add(json);
        } else if (propName.equals("interactive_infos")) {
            bean.interaction.add(json);
        } else if (propName.equals("socket_infos")) {
            bean.socket.add(json);
        } else if (propName.equals("anr_infos")) {
            bean.anr.add(json);
        } else if (propName.equals("webview_infos")) {
            bean.webview_resource.add(json);
        } else if (propName.equals("ajax_infos")) {
            bean.webview_ajax.add(json);
        }
    }

    public MBasicBean() {
        super();
    }

    public String getAccess() {
        return access;
    }

    public long getAccount_id() {
        return account_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getBranch() {
        return branch;
    }

    public String getChannel() {
        return channel;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @return
     */
    public String getCpu_model() {
        return cpu_model;
    }

    public long getCpu_used() {
        return cpu_used;
    }
    public long getCurrent_time() {
        return current_time;
    }

    public String getDev_val() {
        return dev_val;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @return
     */
    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @return
     */
    public String getDevice_version() {
        return device_version;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @return
     */
    public int getDump_energy() {
        return dump_energy;
    }

    public int getIs_new() {
        return is_new;
    }


    public String getMac_addr() {
        return mac_addr;
    }

    public long getMem_free() {
        return mem_free;
    }

    public long getMem_used() {
        return mem_used;
    }

    public String getOperator() {
        return operator;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getOs() {
        return os;
    }

    public int getOs_enum() {
        return os_enum;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResolution() {
        return resolution;
    }

    public int getRoot() {
        return root;
    }

    public String getSdk_v() {
        return sdk_v;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @return
     */
    public long getUseful_space() {
        return useful_space;
    }

    /**
     * May hold the version taken from the last crash record given to addList, not the value passed
     * to setVersion.
     */
    public String getVersion() {
        return version;
    }

    public String getVip_id() {
        return vip_id;
    }

    public boolean isIs_tracking() {
        return is_tracking;
    }


    public void setAccess(String access) {
        this.access = access;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param cpu_model
     */
    public void setCpu_model(String cpu_model) {
        this.cpu_model = cpu_model;
    }

    public void setCpu_used(long cpu_used) {
        this.cpu_used = cpu_used;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setDev_val(String dev_val) {
        this.dev_val = dev_val;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param device_name
     */
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param device_version
     */
    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param dump_energy
     */
    public void setDump_energy(int dump_energy) {
        this.dump_energy = dump_energy;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_tracking(boolean is_tracking) {
        this.is_tracking = is_tracking;
    }


    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }


    public void setMem_free(long mem_free) {
        this.mem_free = mem_free;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param mem_used
     */
    public void setMem_used(long mem_used) {
        this.mem_used = mem_used;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_enum(int os_enum) {
        this.os_enum = os_enum;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public void setSdk_v(String sdk_v) {
        this.sdk_v = sdk_v;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 兼容iOS使用,Android上无用
     *
     * @param useful_space
     */
    public void setUseful_space(long useful_space) {
        this.useful_space = useful_space;
    }

    /**
     * A crash record passed to addList afterwards replaces this value.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * Writes the basic_infos object first, then the list keys. In both groups, every entry but the
     * last goes through parseToStringAndMark and the last through parseToString, directly before
     * the literal "}," or "}". Keep that pattern when adding or reordering keys. packageName is
     * emitted as "package_name" and thread_breakdowns as "crash_infos". For example, the output
     * begins {"basic_infos":{ and ends with the ajax_infos entry and a closing brace.
     */
    @Override
    public String toString() {
        return "{\"basic_infos\":"
                + "{"
                + parseToStringAndMark("access", access)
                + parseToStringAndMark("app_key", app_key)
                + parseToStringAndMark("uid", uid)
                + parseToStringAndMark("cpu_used", cpu_used)
                + parseToStringAndMark("mem_used", mem_used)
                + parseToStringAndMark("mem_free", mem_free)
                + parseToStringAndMark("root", root)
                + parseToStringAndMark("dev_val", dev_val)
                + parseToStringAndMark("orientation", orientation)
                + parseToStringAndMark("device_type", device_type)
                + parseToStringAndMark("dump_energy", dump_energy)
                + parseToStringAndMark("useful_space", useful_space)
                + parseToStringAndMark("cpu_model", cpu_model)
                + parseToStringAndMark("cpu_arch", cpu_arch)
                + parseToStringAndMark("os", os)
                + parseToStringAndMark("branch", branch)
                + parseToStringAndMark("device_name", device_name)
                + parseToStringAndMark("device_version", device_version)
                + parseToStringAndMark("version", version)
                + parseToStringAndMark("package_name", packageName)
                + parseToStringAndMark("sdk_v", sdk_v)
                + parseToStringAndMark("operator", operator)
                + parseToStringAndMark("resolution", resolution)
                + parseToStringAndMark("is_tracking", is_tracking)
                + parseToStringAndMark("channel", channel)
                + parseToStringAndMark("is_new", is_new)
                + parseToStringAndMark("os_enum", os_enum)
                + parseToStringAndMark("current_time", current_time)
                +parseToStringAndMark("vip_id", vip_id)
                + parseToString("account_id", account_id)
                + "},"
                + parseToStringAndMark("startup_infos", startups)
                + parseToStringAndMark("session_infos", sessions)
                + parseToStringAndMark("event_infos", events)
                + parseToStringAndMark("request_infos", requests)
                + parseToStringAndMark("view_infos", viewController)
                + parseToStringAndMark("crash_infos", thread_breakdowns)
                + parseToStringAndMark("interactive_infos", interaction)
                + parseToStringAndMark("socket_infos", socket)
                + parseToStringAndMark("anr_infos", anr)
                + parseToStringAndMark("webview_infos", webview_resource)
                + parseToString("ajax_infos", webview_ajax)
                + "}";
    }



    /**
     * Returns 0, as MConfigRequestBean does; MCrashBean returns 1.
     */
    @Override
    public int getCollectType() {
        return 0;
    }

    /**
     * Empty body, so current_time is sent exactly as set and time sync never shifts it.
     */
    @Override
    public void correctTime(boolean isSyncTime, long timeOffset) {
    }

    /**
     * Empty string, where MCrashBean returns "crash_infos".
     */
    @Override
    public String getBeanProName() {
        return "";
    }

    /**
     * Empty string, where MCrashBean returns a label chosen by crash_type.
     */
    @Override
    public String getLogMark() {
        return "";
    }

    /**
     * Always 0, where MCrashBean returns its crash timestamp.
     */
    @Override
    public long getEffectiveTime() {
        return 0;
    }
}
