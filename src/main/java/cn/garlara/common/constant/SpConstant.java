/*
 * Names the keys and values used with the app's key-value preferences; USER_SP is the preference
 * file that OkUpload opens to read the login token and user id. Most values are short camelCase
 * keys, but a few are Chinese phrases, so any lookup on those must match the exact text.
 */
package cn.garlara.common.constant;

public class SpConstant {

    public static final String USER_SP = "userInfo";

    /**
     * OkUpload.execute also uses this as a request header name, so renaming it changes both the
     * stored key and the header sent.
     */
    public static final String TOKEN = "token";

    public static final String VERSION = "version";

    public static final String TOKEN_TIME = "tokenTime";

    public static final String TOKEN_ACCOUNT_LIST = "tokenList";

    public static final String USER_ID = "userId";

    public static final String USER_NAME = "userName";

    public static final String USER_ACCOUNT = "userAccount";


    public static final String USER_STATUS = "userStatus";

    public static final String USER_PWD = "userPwd";

    public final static String USER_ADDRESS = "address";

    public static final String STORE_NAME = "storeName";

    public static final String AREA_NAME = "areaName";

    public static final String GPS_TIME = "gps_time";

    public static final String MORE_ORDER = "moreOrder";

    public static final String HAS_BUY = "hasBuy";

    public static final String TEL = "tel";

    public static final String BEG_TIME = "beginTime";

    public static final String END_TIME = "endTime";

    public static final String SEND_AMOUNT = "sendAmount";

    public static final String UPDATE_DATA="updateData";

    public static final String LIST_UPDATE="listUpdate";

    public static final String ISREFRESH = "isRefresh";

    public static final String CHANGE_LIST = "changeList";

    public static final String SCROLL_STYLE = "scrollStyle";

    /**
     * This value and the next three are phrases rather than camelCase keys, so code comparing
     * against them depends on the exact characters.
     */
    public static final String ACCOUNT_TEL = "首页申请电话";

    public static final String ORDER_TEL = "订单投诉电话";

    public static final String CUSTOMS_TEL = "客服电话";

    public static final String ORDER_PRICE = "App起订金额";

    public static final String H5_VERSION = "h5Version";

    public static final String HOME_LINE = "homeLine";

    public static final String REGISTER = "是否要启用客户注册";

    public static final String REGION_ID = "regionId";

    public static final String COMPANY_ID = "companyId";

    public static final String IS_POSITION = "isPosition";//是否需要获取位置信息

    public static final String APP_ID="YOUR_WECHAT_APP_ID";


}
