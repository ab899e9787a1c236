/*
 * Holds the app-wide constant strings and flags: preference and storage keys, broadcast action
 * names, and a few switches for logging, push and IM. Most keys are compile-time literals. The
 * action names built from BASE_KEY are computed when the class is first initialized, so they carry
 * the running app's package name and differ between builds with different package names. Two
 * fields, is_Show_Contact_for_EmpInfoActivity and BUILD_VERSION_TYPE, are non-final statics and so
 * act as process-wide state that any caller can change.
 */
package cn.garlara.common.H5db;

import com.blankj.utilcode.util.Utils;

public class PubConstant {
    public static final int SEL_USERS_RESULT = 0;
    public static final String Register_User_Info = "register_user_info";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String GROUP_MEMBERS = "group_members";
    /**
     * Not final: any code can toggle it, and every reader in the process sees the change.
     */
    public static boolean is_Show_Contact_for_EmpInfoActivity = true;//联系人数据查询结果，是否显示联系人

    public static final String SAVE_NAME_KEY = "save_name";
    public static final String SAVE_PWD_KEY = "save_pwd";
    public static final String LOGIN_NAME_KEY = "login_name_key";

    public static final String HOST_KEY = "host_key";
    public static final String USER_INFO = "user_info";
    public static final String USER_INFO_CRM = "user_info_crm";
    public static final String UPDATE_VF = "Update_vf";
    public static final String XWEB = "xweb";

    public static final int XMPP_PORT = 5230;
    public static final String CONTACT_INFO = "contact_info";//联系人收集信息的字段
    public static final String SOFT_KEY = "FT";

    public static final String ALL_MDATA_KEY = "all_mdata_key";
    public static final String JSONARRAY = "JSONArray";


    //针对个人感觉勿打扰设置
    public static final String MSG_SOUND_NOTIFY = "msg_sound_notify";

    public static final String REFRESH_CALENDER_DATA = "1";
    public static final String REFRESH_USE_FUNCTIONS = "2";
    public static final String PLATEFORM = "android";

    public static final String IS_SAVE_CRASH_LOG = "is_save_crash_log";
    public static final boolean IM_EABLE = true;
    public static final String IS_SAVE_USER_KEY = "is_save_account";
    public static final String IS_CLEAR_CLIENT = "clear_client";

    public static final String UPDATE_URL = "update_url";

    /**
     * Read once, during class initialization, through the blankj Utils context, so that context
     * must be available before any field built from BASE_KEY is first read. For a package named
     * a.b this holds "a.b." and KEY_NO_ACCOUNT becomes "a.b.no_account".
     */
    private static final String BASE_KEY = Utils.getContext().getPackageName() + ".";
    public static final String KEY_NO_ACCOUNT = PubConstant.BASE_KEY + "no_account";
    public static final String REFRESH_DWONLOAD_PUBLIC_ZIP = PubConstant.BASE_KEY + "refresh_download_public_zip";

    public static final String ACTION_NEW_LOG = BASE_KEY + "new_log";//刷新日志

    public static final String REFRESH_QIPAO = BASE_KEY + "refresh_qipao"; //刷新小红点

    public static final String CLEAR_LOGIN_PWD = BASE_KEY + "clear_login_pwd";//清空登陆界面密码
    public static final String REFRESH_LOGIN_PWD = BASE_KEY + "refresh_login_pwd";//刷新登陆界面密码
    public static final String REFRESH_ICON = BASE_KEY + "refresh_icon";

    public static final String REFRESH_SCAN = BASE_KEY + "refresh_scan"; //刷新扫描

    public static final String SHOW_UPDATA_SOFT = BASE_KEY + "show_update_soft";

    public static final String FUNCTION_KEY = "function_key";
    public static final String ADD_PEOPLE_OK = BASE_KEY + "add_people_ok";  //添加好友完成


    public static final String ALL_FUNCTION_KEY = "all_function_key";
    public static final String USER_INFO_OBJ = "user_info_object";

    public static final String OFTEN_FUNCTION_KEY = "often_function_key";
    public static final String PUBLIC_FUNCTION_KEY = "public_function_key";

    /**
     * Uses the fixed "crm." text rather than BASE_KEY, so this action name is the same whatever
     * the package name is.
     */
    public static final String ACTION_LATELY_ACTION = "crm.lately_action";//最近行为
    /**
     * Mutable at run time; the trailing comment names test and usable as the expected values.
     */
    public static String BUILD_VERSION_TYPE = "usable";//test,usable
    public static final String ACTION_PRE = "crm.";

    /******* XMPP *********/
    public static final boolean NET_LOG = true;
    public static final boolean NET_REQUEST_ENCODE = false;
    //xmpp服务器地址
    public static final String XMPP_HOST = "test.xmpp.example";
    public static final boolean PUSH_IS_XMPP = true;

}
