package cn.garlara.common.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.garlara.common.activities.BalancePayActivity;
import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.PayActivity;
import cn.garlara.common.activities.PlatformReplyActivity;
import cn.garlara.common.activities.WebUrlActivity;
import cn.garlara.common.beans.GpsVO;
import cn.garlara.common.beans.JsToAndroidObject;
import cn.garlara.common.beans.Permission;
import cn.garlara.common.beans.SendH5;
import cn.garlara.common.beans.StorageBean;
import cn.garlara.common.beans.SystemName;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UserInfo;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.location.BaiduMap;

import com.garlara.zzyd.uriConst.ApiUrl;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 外壳（WebLoadReportActivity）的 JS 接口，页面中以 kndfunc 调用。
 * <p>
 * 与商品详情页的 KndFunDetailc 相同的部分（支付、购物车数量、用户/商家信息、打开原生页面、
 * 退出登录）在这里同样提供；外壳特有的部分（系统名称、页面存储、权限、定位、水印）
 * 通过 EventBus 交给外壳页面，由它调用页面的 window.xxx 方法回传。
 */
public class KndFunc {
    private static final String TAG = "KND";
    /**
     * 定位权限的请求码，外壳页面在 onRequestPermissionsResult 中收到授权后开始定位。
     */
    private static final int REQUEST_LOCATION_PERMISSION = 101;

    private Context mContext;
    private Handler mHandler;
    private Activity activity;
    private WebView mWebView;
    private ShoppingCartManager shoppingCartManager;
    private SPUtils spUtils = SPUtils.getInstance("userInfo");

    //WebView初始化必须要传递当前WebView
    public KndFunc(Context context, Handler handler, Activity activity, WebView webView) {
        this.mContext = context;
        this.mHandler = handler;
        this.activity = activity;
        this.mWebView = webView;
        shoppingCartManager = new ShoppingCartManager();
    }

    /**
     * Js调使用openPayPage方法打开支付页面
     * 数据 {"orderId":1,"orderNumber":"..","couponId":"null","money":"10","balanceMoney":"0","lockMoney":"0"}
     */
    @JavascriptInterface
    public void openPayPage(String data) {
        try {
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(data, "cn/garlara/common/js/KndFunc", "openPayPage");
            String orderId = jsonObject.optString("orderId");
            String orderNumber = jsonObject.optString("orderNumber");
            String couponIdStr = jsonObject.optString("couponId");
            int couponId;
            if (StringUtils.isEmpty(couponIdStr) || couponIdStr.equals("null")) {
                couponId = 0;
            } else {
                couponId = Integer.valueOf(couponIdStr);
            }
            double money = parseDouble(jsonObject.optString("money"));
            double balanceMoney = parseDouble(jsonObject.optString("balanceMoney"));
            double lockMoney = parseDouble(jsonObject.optString("lockMoney"));
            Intent i;
            if (balanceMoney >= money) {
                i = new Intent(mContext, BalancePayActivity.class);
                i.putExtra("total", money);
            } else {
                i = new Intent(mContext, PayActivity.class);
                i.putExtra("total", money);
                i.putExtra("lockMoney", lockMoney);
            }
            if (couponId != 0) {
                i.putExtra("couponId", couponId);
            }
            i.putExtra("balanceMoney", balanceMoney);
            i.putExtra("orderNumber", orderNumber);
            i.putExtra("orderId", Integer.valueOf(orderId));
            mContext.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网页
     */
    @JavascriptInterface
    public void openWebView(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent i = new Intent(mContext, WebUrlActivity.class);
        i.putExtra("url", url);
        mContext.startActivity(i);
    }

    /**
     * 退出登录：只保留账号和 H5 资源包版本，回到登录页。
     */
    @JavascriptInterface
    public void logout() {
        String userAccount = spUtils.getString("userAccount");
        int h5Version = spUtils.getInt("h5Version", 0);
        spUtils.clear();
        spUtils.put("userAccount", userAccount);
        spUtils.put("h5Version", h5Version);
        Intent intent = new Intent(mContext, EnterActivity.class);
        mContext.startActivity(intent);
        activity.finish();
    }

    /**
     * 添加购物车数量
     * 数据类型 {"formatId":70516,"methodId":0,"goodsNumber":1,"goodsPrice":2.95}
     */
    @JavascriptInterface
    public void setCartGoodsNum(String data) {
        long userId = spUtils.getLong("userId");
        int sellerId = spUtils.getInt("sellerId", 0);
        spUtils.put("isRefreshNum", true);
        try {
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(data, "cn/garlara/common/js/KndFunc", "setCartGoodsNum");
            long formatId = jsonObject.getLong("formatId");
            long methodId = jsonObject.getLong("methodId");
            Integer goodsNumber = jsonObject.getInt("goodsNumber");
            double goodsPrice = jsonObject.getDouble("goodsPrice");
            if (goodsNumber < 0) {
                return;
            }
            ShoppingCart cart = new ShoppingCart();
            cart.setBuyerId(userId);
            cart.setSellerId(Long.valueOf(sellerId));
            cart.setFormatId(formatId);
            cart.setPrice(goodsPrice);
            cart.setMethodId(methodId);
            cart.setGoodsNumber(goodsNumber);
            shoppingCartManager.shopping(cart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回指定规格（和配送方式）已经加入购物车的数量
     */
    @JavascriptInterface
    public int getCartGoodsNum(String data) {
        int num = 0;
        try {
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(data, "cn/garlara/common/js/KndFunc", "getCartGoodsNum");
            long formatId = jsonObject.optLong("formatId");
            long methodId = jsonObject.optLong("methodId");
            long userId = spUtils.getLong("userId");
            int sellerId = spUtils.getInt("sellerId", 0);
            List<ShoppingCart> shoppingCartList = shoppingCartManager.getByFormat(sellerId, userId, formatId);
            for (ShoppingCart cart : shoppingCartList) {
                if (methodId == 0 || (cart.getMethodId() != null && cart.getMethodId() == methodId)) {
                    num += cart.getGoodsNumber().intValue();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 返回当前用户购物车商品总数量
     */
    @JavascriptInterface
    public int getCartGoodsCount() {
        long userId = spUtils.getLong("userId");
        int num = 0;
        for (ShoppingCart cart : shoppingCartManager.getByUser(userId)) {
            num += cart.getGoodsNumber().intValue();
        }
        return num;
    }

    /**
     * 返回当前商家信息
     */
    @JavascriptInterface
    public String getSellerInfo() {
        JsSellerInfo jsSellerInfo = new JsSellerInfo();
        jsSellerInfo.setSellerId(spUtils.getInt("sellerId", 0));
        return new Gson().toJson(jsSellerInfo);
    }

    /**
     * 返回当前登陆用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        JsToAndroidObject js = new JsToAndroidObject();
        js.setToken(spUtils.getString("token"));
        js.setUserId(spUtils.getLong("userId", 0));
        js.setBaseUrl(ApiUrl.VERSON_CHECK);
        js.setActivityUrl(ApiUrl.BASE_URL_PRESENT);
        js.setBossTel(spUtils.getString("tel"));
        js.setCompanyId(spUtils.getString("companyId"));
        js.setUserName(spUtils.getString("userName"));
        js.setVersion(spUtils.getString("version"));
        return new Gson().toJson(js);
    }

    @JavascriptInterface
    public void h5Back() {
        activity.finish();
    }

    @JavascriptInterface
    public void exitSystem() {
        activity.finish();
    }

    /**
     * 跳转到购物车页面：主页面已打开时让它切到购物车标签并回到它，否则打开主页面的购物车标签。
     */
    @JavascriptInterface
    public void openCartPage() {
        if (EventBus.getDefault().hasSubscriberForEvent(TranslateEvent.class)) {
            EventBus.getDefault().post(new TranslateEvent(BuyerMainActivity.TAB_CART));
            activity.finish();
        } else {
            Intent intent = new Intent(mContext, BuyerMainActivity.class);
            intent.putExtra("position", BuyerMainActivity.TAB_CART);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到消息页面
     */
    @JavascriptInterface
    public void openMessagePage() {
        mContext.startActivity(new Intent(mContext, MsgActivity.class));
    }

    /**
     * 跳转到平台意见回复页面
     */
    @JavascriptInterface
    public void openPlatformSuggestionPage() {
        mContext.startActivity(new Intent(mContext, PlatformReplyActivity.class));
    }

    /**
     * 跳转打电话页面
     */
    @JavascriptInterface
    public void makePhoneCall(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 用系统浏览器打开地址
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前子系统名称（外壳顶部的系统栏），空名称隐藏系统栏；名称留作下次打开时显示。
     */
    @JavascriptInterface
    public void setSystemName(String name) {
        spUtils.put("title", name == null ? "" : name);
        EventBus.getDefault().post(new SystemName(name));
    }

    /**
     * 保存页面数据（JSON 字符串），外壳通过 window.getStorageData 取回。
     */
    @JavascriptInterface
    public void setStorage(String json) {
        spUtils.put("userInfo", json == null ? "" : json);
    }

    /**
     * 让外壳把保存的页面数据交给 window.getStorageData。
     */
    @JavascriptInterface
    public void getStorage() {
        EventBus.getDefault().post(new StorageBean());
    }

    /**
     * 让外壳把本地保存的某个值交给 window.setAppStorage(key, value)。
     */
    @JavascriptInterface
    public void getAppStorage(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        EventBus.getDefault().post(new SendH5(key, spUtils.getString(key)));
    }

    /**
     * 申请相机、录音、存储权限
     */
    @JavascriptInterface
    public void requestPermissions() {
        EventBus.getDefault().post(new Permission());
    }

    /**
     * 定位，结果由外壳交给 window.sendGpsInfo。没有定位权限时先申请，授权后外壳自己定位。
     */
    @JavascriptInterface
    public void getLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                new BaiduMap().setLocationCallBack(mContext, new BaiduMap.LocationCallBack() {
                    @Override
                    public void result(boolean isLocation, BDLocation location) {
                        if (isLocation) {
                            EventBus.getDefault().post(new GpsVO(location.getLatitude(), location.getLongitude()));
                        }
                    }
                });
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
    }

    /**
     * 设置水印 {"mark":"1","markString":"文字","markR":"0","markG":"0","markB":"0"}，
     * mark 为空串时去掉水印。
     */
    @JavascriptInterface
    public void setWatermark(String data) {
        try {
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(data, "cn/garlara/common/js/KndFunc", "setWatermark");
            spUtils.put("mark", jsonObject.optString("mark"));
            spUtils.put("markString", jsonObject.optString("markString"));
            spUtils.put("markR", jsonObject.optString("markR", "0"));
            spUtils.put("markG", jsonObject.optString("markG", "0"));
            spUtils.put("markB", jsonObject.optString("markB", "0"));
            EventBus.getDefault().post(new UserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static double parseDouble(String value) {
        if (StringUtils.isEmpty(value) || value.equals("null")) {
            return 0;
        }
        return Double.valueOf(value);
    }
}
