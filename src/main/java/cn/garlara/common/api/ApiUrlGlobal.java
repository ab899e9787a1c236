/*
 * Table of server endpoint strings for the buyer app. TEST_URL is a full base ending in a slash,
 * and PROTOCOL is a full address. Every other constant is a relative path with no leading slash,
 * so joining one onto TEST_URL leaves exactly one separator. Some names share a value and some
 * values differ only in letter case, so the string, not the constant name, decides which route is
 * reached.
 */
package cn.garlara.common.api;

public class ApiUrlGlobal {

    /**
     * The only base here, written as a literal, so pointing the app at another server means
     * editing this value.
     */
    public static final String TEST_URL = "http://192.168.0.200:8081/buyer/";

    public static final String INDEX = "myIndex";
    public static final String CONFIRM_SUGGESTION = "suggestion";
    /**
     * CACEL_ORDER ("orderInfo/cancel") and CANCEL_ORDER ("order/cancel") are different paths, so
     * the two names can't be swapped.
     */
    public static final String CACEL_ORDER = "orderInfo/cancel";
    public static final String FORGET_PWD_GET_CODE = "find/password/one";
    public static final String SET_NEW_PWD = "find/password/two";

    /**
     * GET_GOODS and GET_GOODS_NEW hold the same string, "goods/list".
     */
    public static final String GET_GOODS = "goods/list";
    public static final String GET_GOODS_DETAIL = "goods/detail";
    /**
     * Differs from GET_GOODS_MENU_NEW only by the capital C in "sellerCategory". On a
     * case-sensitive server these are separate routes.
     */
    public static final String GET_GOODS_MENU = "sellercategory/list";
    public static final String GET_NOTICE = "notice/index";
    public static final String GET_HOME_PAGE = "index";
    /**
     * Same value as GET_GOODS_BRAND, "category/list".
     */
    public static final String GET_MENU = "category/list";
    public static final String REGISTER = "register/first/step";
    public static final String LOGIN = "login";
    public static final String GET_SELLER_INFO = "get/seller";
    public static final String GET_SEND_PRICE = "order/sendingPrice";
    /**
     * Sits under the goodsCart prefix, while GET_SEND_PRICE uses order.
     */
    public static final String GET_SEND_PRICE_NEW = "goodsCart/getLeastPrice";
    public static final String INSERT_CART = "goodsCart/commitCart";
    public static final String GET_TRADE_TIME = "order/getTradeTime";
    public static final String GET_PLATFORM_REPLY = "reply/list";
    public static final String GET_ORDER_DETAIL = "order/showItem";
    public static final String GET_SELLER_CART = "goodsCart/showCart";
    public static final String GET_REPORT = "getReportModule";

    /**
     * Order paths are split between the "order/" and "orderInfo/" prefixes; ADD_ORDER, OFFLINE_PAY
     * and DELIVERY_WAY use "orderInfo/".
     */
    public static final String GET_ORDER_LIST = "order/list";
    public static final String CANCEL_ORDER = "order/cancel";
    public static final String SEND_ORDER = "order/v1/updateDeliveryStatus";
    public static final String DELETE_ITEM = "order/item/delete";
    public static final String DELETE_ORDER =  "order/info/delete";
    public static final String IS_ORDER = "order/selectOrderCountByBuyerId";
    public static final String GET_ORDER_INFO = "order/getCouponReceives";
    public static final String ADD_COUPON = "coupon/add";
    public static final String GET_MY_COUPON_LIST = "coupon/list";
    /**
     * Despite the coupon name, this value lives under "order/", like GET_ORDER_INFO.
     */
    public static final String GET_MY_COUPON_LIST_NEW = "order/getCouponReceivesByOrderNum";
    public static final String GET_COUPON_LIST = "coupon/judge";
    public static final String GET_COMMON_SELLERS = "common/seller";
    public static final String GET_USER_INFO = "my";
    public static final String MODIFY_PASSWORD = "modify/password";
    /**
     * The value "refreshToken" doesn't match the name TOKEN_TIME, so search by value when tracing
     * this call.
     */
    public static final String TOKEN_TIME = "refreshToken";
    public static final String GET_AREA = "region/list";
    public static final String GET_SMS = "sms";
    public static final String GET_SELLERID = "getIndexTopSeller";
    public static final String GET_GOODS_MENU_NEW = "sellerCategory/list";
    /**
     * Path for the list of all types.
     */
    public static final String GET_ALL_TYPES = "type/list";
    public static final String GET_HOME_PAGE_NEW = "homePageMod/index/homeStyle";

    public static final String GET_GOODS_BRAND = "category/list";
    public static final String GET_GOODS_BRAND_LIST = "goods/getlistbycid";
    /**
     * Together with GET_GOODS_BRAND_LIST, both take a cid-based path under "goods/", one
     * "getlistbycid" and one "getalllistbycid".
     */
    public static final String GET_GOODS_3Level_DETAIL = "goods/getalllistbycid";

    public static final String SEARCH_SELLER_BY_CATEGORY = "search/seller";

    /**
     * SEARCH_BY_CATEGORY and SEARCH_GOODS both end in "/new", while SEARCH_SELLER_BY_CATEGORY and
     * SEARCH_STORE_GOODS don't.
     */
    public static final String SEARCH_BY_CATEGORY = "search/bycategory/new";

    public static final String SEARCH_GOODS = "search/new";
    public static final String SEARCH_STORE_GOODS = "goods/search";
    public static final String GET_GOODS_NEW = "goods/list";

    public static final String HOT_SEARCH = "goods/hotSearchRecords";

    /**
     * STAR and UNSTAR form a pair under "my/", and GET_STAR_LIST reads the same collection.
     */
    public static final String STAR = "my/insertBuyerCollect";
    public static final String UNSTAR = "my/cancelBuyerCollect";
    public static final String GET_STAR_LIST = "my/getCollectList";

    public static final String GET_CHICKEN_GOUP = "phrase/info";
    public static final String GET_GROUPS = "groups/list";
    public static final String GET_GROUPS_DETAIL = "groups/detail";
    public static final String CREAT_GROUP_ORDER = "groups/createOrder";
    /**
     * GET_H5, UPDATE and CHECK_VERSION are three separate version paths under different prefixes.
     */
    public static final String GET_H5 = "appVersion/getH5AppNewVersionForCompany";
    public static final String UPLOAD_LOG = "behaviorBizLog/insertBatch";
    public static final String UPDATE = "crmBuyerService/crmAppVersion/getNewest";
    public static final String GET_MSG_LIST = "message/list";
    public static final String GET_MSG_LIST_ALL = "message/updateMessageByBuyerId";
    public static final String CHANGE_MSG_STATUS = "message/detail";
    public static final String READ_NOTICE = "notice/update";
    public static final String COMMONLIST = "my/getMyCommonList";
    public static final String DELETE_COMMONLIST_ITEM = "my/deleteBuyerCommon";
    public static final String GET_DELIVERY_LOCATION = "my/getNewDeliveryCoordinate";
    /**
     * From here on some names are lower case or camelCase, so the name's style says nothing about
     * the path.
     */
    public static final String upload_report_time = "login/insertUserBehavior";
    public static final String GET_ADDRESS_ORDER = "customerAddress/getCustomerAddressByBuyerId";
    public static final String SAVE_BUYER_INFO = "register/second/step";
    public static final String DELIVERY_PRICE = "order/isContentDeliveringConditions";
    /**
     * Payment paths end in "/invoke" for the single methods and for the two combined with balance,
     * WEIXIN_BALANCE and ALIPAY_BALANCE.
     */
    public static final String WXPAY_INFO = "weixin/invoke";
    public static final String USE_BLANCE = "balance/balanceMoneyPay";
    public static final String CHECK_BLANCE = "balance/balanceMoneyInfo";
    public static final String DELIVERY_WAY = "orderInfo/getIsEnableDeliverWay";
    public static final String GET_MANUAL_CHOOSE = "orderInfo/getCompanyPickUpSetList";
    public static final String ALIPAY_INFO = "alipay/invoke";
    public static final String BALANCE_PAY = "my/balancePay";
    public static final String ADD_ORDER = "orderInfo/add";
    public static final String CHECK_VERSION = "appVersion/getAppNewVersion";
    public static final String TEL = "sysSet/selectSysInfo";
    public static final String PAY_LIST = "company/payType/list";
    public static final String WEIXIN_BALANCE = "weixinAndBalanceMoney/invoke";
    public static final String ALIPAY_BALANCE = "alipayAndBalanceMoney/invoke";
    public static final String OFFLINE_PAY = "orderInfo/offlinePayment";
    public static final String PRESENT = "activity/computeByGoodsCart";
    public static final String JUDGE_OFFLINE = "orderInfo/isOfflinePower";
    public static final String CHECK_ACCOUNT = "checkAccountExist";
    /**
     * Absolute, with a different host and port from TEST_URL, so putting TEST_URL in front of it
     * would give a broken address.
     */
    public static final String PROTOCOL = "http://192.168.0.108:8082/buyer/protocol";
    public static final String uploadImg = "ossService/webUpload/uploadBase64";
    /**
     * crmBuyerService paths recur through the end of the table, mixed with xweb ones.
     */
    public static final String uploadUserInfo = "crmBuyerService/dmsUserBehavior/createBehavior";
    /**
     * isCanLocation, uploadGps and gpsList share the "xweb/" prefix.
     */
    public static final String isCanLocation = "xweb/dmsPositionConfig/getPositionConfig";
    public static final String uploadGps = "xweb/dmsUserPositionGps/batchInsert";
    public static final String gpsList = "xweb/dmsUserPositionGps/listByCondition";
    public static final String obtainRecommendGoods = "crmBuyerService/dmsPlay/getRecommendProduct";
    public static final String robGoods = "crmBuyerService/dmsPlay/rushToBuy";
    public static final String obtainGoodsList = "crmBuyerService/dmsPlay/getPlayProductList";

}
