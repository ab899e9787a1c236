/*
 * Registers one receiver for battery, clock-change and connectivity broadcasts and turns them into
 * shared static state. The battery level goes into a volatile field read by getDumpEnergy. A clock
 * change clears IxnodorTimer's synced flag and starts a new sync check. A connectivity change
 * passes NetworkUtil's status to notifyObservers, which acts only when the type differs from the
 * one seen before. Nothing here changes until BroadcastListenerInit has been called with a
 * Context.
 */
package com.ixnodor.agent.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.http.HttpCDNUtil;

/**
 * 监听电量、时间和网络变化的广播
 */
public class BroadcastListener {

    /**
     * Last network type handled by notifyObservers. It starts at -1, so the first connectivity
     * broadcast is acted on unless its status is also -1.
     */
    private static int mType = -1;

    /**
     * 电量
     */
    private static volatile int dump_energy = 100;

    /**
     * All three actions share one filter, so one receiver gets them all and onReceive tells them
     * apart by action.
     */
    public static void BroadcastListenerInit(Context context) {
        IntentFilter filter = new IntentFilter();
        //电量变化
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //时间变化
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        //网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        /*注册接收器*/
        context.registerReceiver(receiver, filter);
    }

    /**
     * A single static receiver instance serves every registration made through
     * BroadcastListenerInit.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //电量变化
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The "level" extra is stored as reported, with no scaling against a maximum; if
                // the extra is missing the stored level becomes 0.
                try {
                    //当前电量
                    dump_energy = intent.getIntExtra("level", 0);
                } catch (Exception e) {
                    CLog.e("Dump Energy Exception = ", e);
                }
            }
            //时间变更
            else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                // The flag must be cleared first, because syncTimeCheck returns at once while
                // synced is true; once it is cleared a new fetch thread starts unless one is
                // already running.
                IxnodorTimer.setSynecdFlag(false);
                IxnodorTimer.syncTimeCheck();
            }
            //网络变化
            else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Failures in NetworkUtil or logging are caught here so they do not propagate out
                // of onReceive.
                try {
                    CLog.i("Network connection changed.");
                    notifyObservers(NetworkUtil.getConnectivityStatus(context));
                } catch (Exception e) {
                    CLog.e("Exception =", e);
                }
            }
        }
    };

    /**
     * Returns 100 until the first battery broadcast arrives.
     */
    public static int getDumpEnergy() {
        return dump_energy;
    }

    // 2 = mobile, 1 = wifi, otherwise not connected
    private static void notifyObservers(int type) {
        // A repeat of the same type does nothing. For example, wifi then wifi is ignored, while
        // wifi then mobile resets the CDN cname.
        if (mType == type) {
            return;
        }
        mType = type;
        // Both connected types reset the CDN cname. A disconnect only logs, but it moves mType
        // away from 1 or 2, so reconnecting to the same type afterwards still resets.
        if (type == 2) {
            //重置CDN Cname
            HttpCDNUtil.resetCdnCname();
            CLog.i("Network type_mobile.");
        } else if (type == 1) {
            //重置CDN Cname
            HttpCDNUtil.resetCdnCname();
            CLog.i("Network type_wifi.");
        } else {
            CLog.i("Network type_not_connected.");
        }
    }

}
