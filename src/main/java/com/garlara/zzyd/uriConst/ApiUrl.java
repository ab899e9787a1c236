package com.garlara.zzyd.uriConst;

/**
 * 服务器地址。
 * <p>
 * 所有地址都由一个设置得出：系统属性 {@code garlara.server}，默认 {@code http://127.0.0.1:8089/}
 * （本机上的服务端）。接口的相对路径在 BaseHttpService 和 cn.garlara.common.api.ApiUrlGlobal 中，
 * 这里只给出它们所接的基地址。
 */
public class ApiUrl {

    /**
     * 服务器根地址，总以 "/" 结尾。
     */
    private static final String SERVER = withSlash(System.getProperty("garlara.server", "http://127.0.0.1:8089/"));

    /**
     * 买家接口（RetrofitFactory、RetrofitFactoryLogin、RetrofitUploadImgFactory）。
     * crmBuyerService、xweb、ossService 等前缀的路径也经此地址到达各自模块。
     */
    public static final String BASE_URL = SERVER;

    /**
     * 活动（满赠）接口（RetrofitFactoryPresent）。
     */
    public static final String BASE_URL_PRESENT = SERVER;

    /**
     * 配送接口（RetrofitFactoryDelivery）。
     */
    public static final String BASE_URL_DELIVERY = SERVER;

    /**
     * 版本检查、支付方式、新首页接口（RetrofitFactoryVersion），同时是 H5 页面地址的前缀，
     * 如 VERSON_CHECK + "/uniAppBuyer/#/pages/..."，所以不带结尾的 "/"；
     * Retrofit 认为无路径的地址以 "/" 结尾，可直接作基地址。
     */
    public static final String VERSON_CHECK = SERVER.substring(0, SERVER.length() - 1);

    /**
     * 图片地址前缀，后接图片的相对路径，如 "a/b.jpg"。
     */
    public static final String IMG_HEAD = SERVER + "img/";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
