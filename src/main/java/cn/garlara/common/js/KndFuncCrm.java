package cn.garlara.common.js;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.garlara.common.activities.MapShowActivity;

import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class KndFuncCrm {

    private static final String TAG = "KND";

    private Context mContext;

    private Handler mHandler = null;
    private WebView mWebView = null;

    private static final int mQuality = 80;

    private static final int mWidth = 150;
    private static final int mHeight = 150;

    private SPUtils spUtils;//保存定位信息

    //WebView初始化必须要传递当前WebView
    public KndFuncCrm(Context context, WebView webView){
        mWebView = webView;
        mContext = context;
        spUtils = SPUtils.getInstance("userInfo");
    }

    /**
     * This constructor binds no WebView; spUtils uses the same "userInfo" store.
     */
    public KndFuncCrm(Context context){
        mContext = context;
        spUtils = SPUtils.getInstance("userInfo");
    }


    @JavascriptInterface
    public void getUserInfo(String info) {
        try {

            // Malformed JSON or a missing "loginName" key lands in the catch and nothing is
            // stored.
            JSONObject obj = JSONObjectProcessor.JSONObjectInjector(info, "cn/garlara/common/js/KndFuncCrm", "getUserInfo");
            String token = obj.getString("loginName");
            spUtils.put("userAccount",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getConfig(String info) {
        try {

            // All five fields must be present; if any getter throws, none of the values is
            // written, so the previous config stays intact.
            JSONObject obj = JSONObjectProcessor.JSONObjectInjector(info, "cn/garlara/common/js/KndFuncCrm", "getConfig");
            boolean isPosition = obj.getBoolean("isPosition");
            JSONObject positionObj = obj.getJSONObject("dmsPositionConfig");
            long begTime = positionObj.getLong("begTime");
            long endTime = positionObj.getLong("endTime");
            // Frequency is in minutes; LocateService multiplies it by 60000 to get its poll
            // interval.
            int frequency = positionObj.getInt("frequency");


            // Keys must match what LocateService reads from the same "userInfo" store.
            spUtils.put("beginTime",begTime);
            spUtils.put("endTime",endTime);
            spUtils.put("isPosition",isPosition);
            spUtils.put("gps_time",frequency);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @JavascriptInterface
    public void updateTintColor(String info){

    }



    @JavascriptInterface
    public void jumpMap(String json) {
        // mContext may not be an Activity, so startActivity may need FLAG_ACTIVITY_NEW_TASK
        // depending on what was passed.
        Intent intent = new Intent(mContext, MapShowActivity.class);
        intent.putExtra("json",json);
        mContext.startActivity(intent);
    }


    @JavascriptInterface
    public void reqInterfaceProxy(final String data){

    }


}
