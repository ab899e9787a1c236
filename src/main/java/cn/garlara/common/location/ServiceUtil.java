package cn.garlara.common.location;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * service启动的相关工具
 * */
public class ServiceUtil {

    /**
     * 指定应用进程是否存在
     */
    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am
                .getRunningAppProcesses();

        // Every entry is scanned with no early exit; the result only says whether any entry
        // matched.
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }


    /**
     * 判断service的状态
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE means no limit on the number of entries returned.
        List runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        LogUtils.e("service" +runningServiceInfos.size());
        // An empty list returns false early.
        if (runningServiceInfos.size() <= 0) {
            return isRunning;
        }
        for (Iterator iterator = runningServiceInfos.iterator(); iterator
                .hasNext();) {
            ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) iterator
                    .next();
            // Compares full class names, so className must include the package.
            if (className.equals(runningServiceInfo.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
