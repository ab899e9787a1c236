/*
 * Acts as a JavaScript bridge for a product detail WebView. Page calls open pay, web, message,
 * dialer and feedback screens, read and change cart quantities, and return user and seller details
 * as JSON strings. One call downloads a file and opens it as a PDF. User state comes from the
 * userInfo SPUtils store, whose userId and sellerId scope the cart reads and writes done through
 * one ShoppingCartManager. openBrowser sets the shared downloadUrl field just before downFile
 * reads it on a background thread, and several calls finish the hosting activity.
 */
package cn.garlara.common.js;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.garlara.common.activities.BalancePayActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.PayActivity;
import cn.garlara.common.activities.PlatformReplyActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.activities.WebUrlActivity;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.beans.JsToAndroidObject;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;

import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixnodor.agent.app.mobile.http.urlconnection.URLConnectionProcessor;
import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js和Android进行交互
 */

public class KndFunDetailc {
    private static final String TAG = "KND";
    private WebProductDetailActivity activity;
    /**
     * 上下文
     */
    private Context mContext;
    private JSONObject jsonc;
    private Handler mHandler = null;
    private List<GoodsGroup.GoodsListBean.MethodListBean> methodList;
    private WebView mWebView=null;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Every user lookup and the logout reset go through this one named preferences store.
     */
    private SPUtils spUtils = SPUtils.getInstance("userInfo");
    /**
     * The activity is kept with its own type because finish and finishOutActivities are called on
     * it; the cart manager is created once per bridge.
     */
    public KndFunDetailc(Context context, List<GoodsGroup.GoodsListBean.MethodListBean> methodList, WebView mWebView, WebProductDetailActivity activity) {
        this.methodList = methodList;
        this.mWebView = mWebView;
        this.mContext = context;
        this.activity = activity;
        shoppingCartManager=new ShoppingCartManager();
    }


    /**
     * Shared with the download thread: openBrowser writes it, then the thread reads it both for
     * the request and for the saved file name.
     */
    String downloadUrl;
    /**
     * Downloads on a new thread with 5-second connect and read timeouts and buffers the whole body
     * in memory. The body is written into the external download folder and opened as a PDF. A
     * non-200 response ends silently, and exceptions only print their message.
     */
    private void downFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                try {
                    HttpURLConnection conn = (HttpURLConnection) URLConnectionProcessor.openConnection(new URL(downloadUrl));
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    if (conn.getResponseCode() == 200) { // 从返回的输入流中读取字节数据
                        InputStream is = conn.getInputStream();
                        // Reads one byte per call; read returns -1 at end of stream, which ends
                        // the loop, and on every other pass len is 1, so writing the whole buffer
                        // writes exactly that byte.
                        byte[] bb = new byte[1];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        BufferedOutputStream bos = new BufferedOutputStream(baos);
                        int len = is.read(bb);
                        while (len > 0) {
                            bos.write(bb);
                            len = is.read(bb);
                        }
                        // Closing bos flushes its internal buffer into baos; without it, trailing
                        // bytes would stay buffered and toByteArray would miss them.
                        bos.close();
                        // 存储路径
                        String path = Environment.getExternalStorageDirectory() + "/download/";
                        // 文件名
                        File file = null;
                        String[] temp;
                        // The name is the last path segment: a URL ending in /docs/a.pdf saves as
                        // download/a.pdf. Because split drops trailing empty strings, a URL ending
                        // in /docs/ saves as docs.
                        temp = downloadUrl.split("/");
                        file = new File(path + temp[temp.length - 1]);

                        // FileOutputStream truncates, so a file already saved under the same name
                        // is overwritten.
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(baos.toByteArray());
                        fos.close();
                        conn.disconnect();
                        openPDF(file);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }).start();

    }

    private void openPDF(File pdfFile){
        if(pdfFile.exists()){
            Uri path = Uri.fromFile(pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try{
                mContext.startActivity(pdfIntent);
            }catch (Exception e){

            }
        }
    }
    /**
     * Js调使用openPayPage方法打开支付页面
     */
    @JavascriptInterface
    public void openPayPage(String data) {
        // Picks BalancePayActivity when balanceMoney covers money, otherwise PayActivity, which
        // also gets lockMoney. Example: balance 50 and money 30 gives BalancePayActivity with
        // total 30.0; balance 20 gives PayActivity. orderId, money, balanceMoney and, on the
        // PayActivity path, lockMoney must hold numeric text, as their parse errors are not
        // JSONException and are not caught here.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObjectProcessor.JSONObjectInjector(data,"cn/garlara/common/js/KndFunDetailc","openPayPage");
            String orderId=jsonObject.optString("orderId");
            String order_number = jsonObject.optString("orderNumber");
            String couponIdstr = jsonObject.optString("couponId");
            int couponId;
            // The text "null" maps to 0, and 0 means no couponId extra is added below.
            if(couponIdstr.equals("null")){
                couponId= 0;
            }else {
                couponId= Integer.valueOf(couponIdstr);
            }

            String money = jsonObject.optString("money");
            String balanceMoneyStr=jsonObject.optString("balanceMoney");
            String lockMoneyStr=jsonObject.optString("lockMoney");
            Intent i = null;
            if (Double.valueOf(balanceMoneyStr) >= Double.valueOf(money)){
                i = new Intent(mContext, BalancePayActivity.class);
                i.putExtra("total", Double.valueOf(money));
            }
            else{
                i = new Intent(mContext, PayActivity.class);
                i.putExtra("total", Double.valueOf(money));
                i.putExtra("lockMoney",Double.valueOf(lockMoneyStr));
            }
            if (couponId!=0){
                i.putExtra("couponId",couponId);
            }
            i.putExtra("balanceMoney",Double.valueOf(balanceMoneyStr));
            i.putExtra("orderNumber",order_number);
            i.putExtra("orderId",Integer.valueOf(orderId));
            mContext.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * 打开网页
     */
    @JavascriptInterface
    public void openWebView(String url){
        // Null or empty URLs are ignored; otherwise the URL goes to WebUrlActivity unchanged.
        if(StringUtils.isEmpty(url)){
            return;
        }
        Intent i = new Intent(mContext, WebUrlActivity.class);
        i.putExtra("url",url);
        mContext.startActivity(i);
    }

    @JavascriptInterface
    public void logout(){
        // Only userAccount and h5Version survive: both are read before clear() and written back
        // after, so token, userId and every other stored value is removed. A missing h5Version
        // comes back as 0.
        String userAccount=spUtils.getString("userAccount");
        int h5Version=spUtils.getInt("h5Version",0);
        spUtils.clear();
        spUtils.put("userAccount",userAccount);
        spUtils.put("h5Version",h5Version);
        Intent intent =new Intent(mContext, EnterActivity.class);
        mContext.startActivity(intent);
        activity.finish();
    }
    /**
     * 添加购物车数量
     */
    @JavascriptInterface
    public void setCartGoodsNum(String data){
        // isRefreshNum is set before parsing, so it stays true even when the data is rejected. All
        // four fields are required, since the get methods throw JSONException, which is only
        // logged, when one is missing. A negative goodsNumber is dropped, while zero is still
        // passed to shopping.
        long userId=spUtils.getLong("userId");
        int  sellerId = spUtils.getInt("sellerId",0);
//        数据类型 {"formatId":70516,"methodId":0,"goodsNumber":1,"goodsPrice":2.95}
        spUtils.put("isRefreshNum",true);
        try {
            JSONObject jsonObject=JSONObjectProcessor.JSONObjectInjector(data,"cn/garlara/common/js/KndFunDetailc","setCartGoodsNum");
            long formatId=jsonObject.getLong("formatId");
            long methodId=jsonObject.getLong("methodId");
            Integer goodsNumber=jsonObject.getInt("goodsNumber");
            double goodsPrice=jsonObject.getDouble("goodsPrice");

            if (goodsNumber<0){
                return;
            }
            ShoppingCart cart=new ShoppingCart();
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
     * 返回指定规格和配送方式订单产品 已经添加的数量
     */

    @JavascriptInterface
    public int getCartGoodsNum(String data){
        // Sums goodsNumber over rows fetched for this seller, user and formatId. A non-zero
        // methodId keeps only rows with that method, and methodId 0 or absent keeps rows whose
        // formatId matches. Example: rows (method 1, 2 items) and (method 3, 4 items) give 2 for
        // methodId 1 and 6 for methodId 0. Ids are compared as int values, and a parse error
        // returns 0.
        int num=0;
        List<ShoppingCart> shoppingCartList=null;
        try {
            JSONObject jsonObject=JSONObjectProcessor.JSONObjectInjector(data,"cn/garlara/common/js/KndFunDetailc","getCartGoodsNum");
            Long formatId=jsonObject.optLong("formatId");
            Long methodId=jsonObject.optLong("methodId");
            long userId=spUtils.getLong("userId");
            int  sellerId = spUtils.getInt("sellerId",0);
            shoppingCartList = shoppingCartManager.getByFormat(sellerId, userId, formatId);
            List<ShoppingCart> list=new ArrayList<>();
            if (methodId!=0){
                for (int i = 0; i<shoppingCartList.size(); i++) {
                    if(shoppingCartList.get(i).getMethodId().intValue()==methodId.intValue()){
                        num+=shoppingCartList.get(i).getGoodsNumber().intValue();
                    }
                }
            }else {
                for (int i = 0; i<shoppingCartList.size(); i++) {
                    if(shoppingCartList.get(i).getFormatId().intValue()==formatId.intValue()){
                        num+=shoppingCartList.get(i).getGoodsNumber().intValue();
                    }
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
        // Rows are fetched by userId alone, with no sellerId, and the result is the sum of
        // quantities rather than the number of rows.
        long userId=spUtils.getLong("userId");
        int num=0;
        List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cart : list) {
            num+=cart.getGoodsNumber().intValue();
        }
        return num;
    }

    /**
     * 返回当前商家信息
     */
    @JavascriptInterface
    public String getSellerInfo(){
        // The Gson JSON carries the stored sellerId, which is 0 when none is stored.
        int  sellerId = spUtils.getInt("sellerId",0);
        JsSellerInfo jsSellerInfo = new JsSellerInfo();
        jsSellerInfo.setSellerId(sellerId);
        String json= new Gson().toJson(jsSellerInfo);
        return json;
    }

    /**
     * 返回当前登陆用户信息
     */
    @JavascriptInterface
    public String getUserInfo(){

        // Collects stored session values plus two fixed ApiUrl constants into a JsToAndroidObject
        // and returns it as Gson JSON; userId defaults to 0 and the stored tel is sent as bossTel.
        long userId=spUtils.getLong("userId",0);
        String  token =spUtils.getString("token");
        String  companyId = spUtils.getString("companyId");
        String  userName=spUtils.getString("userName");
        String  tel=spUtils.getString("tel");
        String  version = spUtils.getString("version");
        JsToAndroidObject js=new JsToAndroidObject();
        js.setToken(token);
        js.setUserId(userId);
        js.setBaseUrl(ApiUrl.VERSON_CHECK);
        js.setActivityUrl(ApiUrl.BASE_URL_PRESENT);
        js.setBossTel(tel);
        js.setCompanyId(companyId);
        js.setUserName(userName);
        js.setVersion(version);
        return new Gson().toJson(js);
    }
    /**
     * h5Back and exitSystem both only finish the current activity; neither clears stored user
     * data.
     */
    @JavascriptInterface
    public void h5Back(){
        activity.finish();
    }
    @JavascriptInterface
    public void exitSystem() {
        activity.finish();
    }

    /**
     * 跳转到购物车页面
     */
    @JavascriptInterface
    public void openCartPage(){
        // Cart navigation happens through an EventBus subscriber rather than an intent: this only
        // posts TranslateEvent(2) and then has the activity close its outer activities.
        EventBus.getDefault().post(new TranslateEvent(2));
        activity.finishOutActivities();

    }

    /**
     * 跳转到消息页面
     */
    @JavascriptInterface
    public void openMessagePage(){

        Intent intent = new Intent(mContext,MsgActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳转打电话页面
     */
    @JavascriptInterface
    public void makePhoneCall(String  phone){
        if(StringUtils.isEmpty(phone)){
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // checked. NEW_TASK lets startActivity work even when mContext is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(new StringBuilder().append("tel:").append(phone).toString()));
        //  注意这里开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * 下载文件并以PDF方式打开
     */
    @JavascriptInterface
    public void openBrowser(String  url){
        // From API 23 on, the download starts only if storage write permission is already held;
        // otherwise it is requested with code 1 and the URL is dropped, so the page must call
        // again. Below 23 it downloads directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadUrl=url;
                downFile();
            }
        }else {
            downloadUrl=url;
            downFile();
        }

    }
    /**
     * 跳转到平台意见回复页面
     */
    @JavascriptInterface
    public void openPlatformSuggestionPage(){
        Intent intent = new Intent(mContext,PlatformReplyActivity.class);
        mContext.startActivity(intent);
    }

}
