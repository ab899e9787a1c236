/*
 * Uploads a custom user profile on a fixed 10-second cycle and remembers the user id for other
 * uploads. setCustomUserInfo stores the pending profile in static state and saves the id to shared
 * preferences. preProcess lets a cycle go ahead only while a profile is pending and an app key is
 * set, filling in the key and a uid. process posts the profile as plain JSON and, on success,
 * clears it so it is sent once.
 */
package com.ixnodor.agent.app.data;

import android.content.SharedPreferences;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.base.AbstractRetryThread;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MUserinfo;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * @Title: UserInfoSendWorker
 */
public class UserInfoSendWorker extends AbstractRetryThread {
    /**
     * The pending profile; non-null means an upload is still due, and it is cleared only after a
     * successful post.
     */
    private static MUserinfo user_info;
    /**
     * Created lazily by whichever of getUserInfoID or saveUserId runs first.
     */
    private static SharedPreferences userIdSp;
    /**
     * The id held in memory; null until setCustomUserInfo runs in this process, in which case the
     * saved value is used.
     */
    private static String userInfoID;

    public UserInfoSendWorker(String name) {
        super(name);
    }

    public static String getUserInfoID() {
        String id = userInfoID;
        if (null == id) {
            if (userIdSp == null) {
                userIdSp = CWSDK.getAppContext()
                        .getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config_user_id", 0);
            }
            // Gives an empty string when no id was ever saved; the value read is not cached in
            // userInfoID.
            id = userIdSp.getString("user_id", "");
        }
        return id;
    }

    private static void resetCustomUserInfo() {
        if (user_info != null) {
            user_info = null;
        }
    }

    private static void saveUserId(String userId) {
        if (userIdSp == null) {
            userIdSp = CWSDK.getAppContext()
                    .getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config_user_id", 0);
        }
        // commit writes synchronously, so the id survives a restart and getUserInfoID can still
        // supply it later.
        userIdSp.edit().putString("user_id", userId).commit();
    }

    private boolean sendUserInfo() {
        HttpURLConnection con = DataUtil.getConn(ConfigModel.getInstance().getUserInfoUrl());
        if (null == con) {
            return false;
        }

        try {
            OutputStream postStream = con.getOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(postStream);
            String content = user_info.toString();
            CLog.i("UserInfo Request Data = [%s]", content);
            // The JSON is sent without gzip or encryption, and getBytes uses the platform default
            // charset.
            out.write(content.getBytes());

            out.flush();
            out.close();
            postStream.close();

            InputStream inputStream = con.getInputStream();
            byte[] buff = new byte[128];
            int len;
            StringBuilder sb = new StringBuilder();
            while ((len = inputStream.read(buff)) != -1) {
                sb.append(new String(buff, 0, len));
            }
            inputStream.close();
            con.disconnect();
            CLog.i("UserInfo Data is submitted successfully.");
            CLog.i("UserInfo Data Response : %s", sb.toString());
            // After clearing, preProcess returns false on later cycles until setCustomUserInfo is
            // called again.
            resetCustomUserInfo();
            return true;
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        } catch (Error e) {
            CLog.e("Error = ", e);
        }
        return false;
    }

    public static void setCustomUserInfo(String userInfoID, Map<String, String> map) {
        // A new call replaces any profile that has not been sent yet.
        user_info = new MUserinfo();
        user_info.setId(userInfoID);
        user_info.setExt_user_info(map);
        UserInfoSendWorker.userInfoID = userInfoID;
        saveUserId(userInfoID);
    }

    @Override
    public boolean process() throws Exception {
        return sendUserInfo();
    }

    @Override
    public long getCycleInterval() {
        CLog.i("UserInfo submitInterval = [%s]ms", 10000);
        return 10000L;
    }

    @Override
    public boolean preProcess() {
        if (user_info != null) {
            String app_key = ConfigModel.getInstance().getAppKey();
            if (app_key != null && !app_key.equals("")) {
                user_info.setApp_key(app_key);
                // Keeps a uid the profile already has and otherwise uses the device UUID.
                user_info.setUid(StringUtil.isEmpty(user_info.getUid()) ? DeviceUtil.getDeviceUUID() : user_info.getUid());
                return true;
            }
        }
        // Returns false when no profile is pending or the app key is null or empty.
        return false;
    }
}
