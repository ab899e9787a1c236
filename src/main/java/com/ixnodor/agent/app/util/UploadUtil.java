/*
 * Checks whether conditions suit uploading, namely low CPU use and a Wi-Fi connection, and logs
 * each verdict through CLog.
 */
package com.ixnodor.agent.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnodor.agent.app.log.CLog;

public class UploadUtil {

    public static boolean isFreeTime(){
        try {
            int used = CpuMemMonitor.getCpuUsedPercent();
            // Usage at or below 50 counts as idle; if reading it throws, the app is treated as
            // idle.
            if (used <= 50) {
                CLog.i("Current application is idle.");
                return Boolean.TRUE;
            } else {
                CLog.i("Current application is not idle.");
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            return Boolean.TRUE;
        }
    }

    public static boolean isWifiNet(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
            // No active network gives false. Any exception, such as one from a null context,
            // returns true as if on Wi-Fi.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                CLog.i("The current network state is WIFI.");
                return Boolean.TRUE;
            } else {
                CLog.i("The current network state is not WIFI.");
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.TRUE;
        }
    }

}
