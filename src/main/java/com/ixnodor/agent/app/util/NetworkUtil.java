package com.ixnodor.agent.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the broadcast listener counts it.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * 1 for wifi (ethernet counts as wifi), 2 for mobile, 0 when nothing is connected or the state
     * cannot be read.
     */
    public static int getConnectivityStatus(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TYPE_NOT_CONNECTED;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return TYPE_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        } catch (Exception e) {
        }
        return TYPE_NOT_CONNECTED;
    }
}
