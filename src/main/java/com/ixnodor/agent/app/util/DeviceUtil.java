/*
 * Collects device, app, network and storage facts and caches most of them in static volatile
 * fields, so each one is worked out once per process. deviceInit must run first: it stores the
 * application context that most getters read, resolves the device UUID through
 * DeviceUUIDProcessor, starts BroadcastListener and fills the CPU model and ABI on a background
 * thread. A getter fills its cache on its first call, with -1 or null meaning "not yet computed".
 * getIsNew and resetIsNew share the new-user flag, which is kept either as a marker file under the
 * directory from getSDPath or in the SharedPreferences entry "newUser".
 */
package com.ixnodor.agent.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixnodor.agent.app.log.CLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
    /**
     * Directory name created under the external base directory; getSDPath adds the package name
     * beneath it.
     */
    protected static final String IXNODOR_SD_PATH = "cloudwisesdk";
    /**
     * getprop prints lines such as "[ro.product.cpu.abi]: [arm64-v8a]". A line containing the key
     * ending in ".cpu.abi]" wins. Lines with only ".cpu.abi", such as "[ro.product.cpu.abilist]:
     * [...]", are kept as fallbacks.
     */
    private static final String CPU_ARCH_CONTAINS = ".cpu.abi";
    private static final String CPU_ARCH_CONTAINS_KEY = CPU_ARCH_CONTAINS + "]";
    /**
     * Marker file whose presence means this app has already been seen on the device.
     */
    private static final String SDK_IS_NEW_FILE_NAME = "is_new.txt";

    /**
     * Holds the application context. Most getters dereference it without a check, so they throw
     * until deviceInit or setContext has run. getAppPackageName, getAppVersion, getScreen and
     * getOrientation check it for null instead.
     */
    private static Context context = null;
    /**
     * -1 unknown, 1 new user, 0 returning user.
     */
    private static volatile int isNew = -1;
    /**
     * -1 unknown, 1 if any of the three root checks matched, 0 otherwise.
     */
    private static volatile int osRoot = -1;
    private static volatile String packageName = null;
    private static volatile String appVersion = null;
    private static volatile String cpuModel = null;
    private static volatile String cpuArch = null;
    private static volatile String osVersion = null;
    private static volatile String deviceVersion = null;
    private static volatile String deviceName = null;
    private static volatile String uuid = null;
    private static volatile String uuid_val = null;
    /**
     * -1 unknown, 0 small or normal screen, 1 large screen or bigger.
     */
    private static volatile int deviceType = -1;
    private static volatile String screen = null;
    /**
     * Set by setCodeChannel; when non-null it overrides the manifest channel cached in channel.
     */
    private static volatile String codeSetChannel = null;
    private static volatile String channel = null;

    /**
     * Matches builds whose tags contain "test-keys".
     */
    private static boolean checkRootMethod1() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * True as soon as one of the listed su binaries or Superuser.apk exists.
     */
    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Runs "which su", where any output line means su was found. Any failure, including a missing
     * which binary, counts as not rooted.
     */
    private static boolean checkRootMethod3() {
        Process process = null;
        BufferedReader in = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            // Closes the reader and destroys the process whichever branch returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setContext must come first, because getDeviceUUID hands the static context to
     * DeviceUUIDProcessor. The CPU probes read /proc and start a getprop process, so they run on
     * their own thread and fill their caches for later calls.
     */
    public static void deviceInit(Context context) {
        setContext(context);
        getDeviceUUID();
        BroadcastListener.BroadcastListenerInit(context.getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCpuModel();
                getCpuArch();
            }
        }).start();
    }

    /**
     * Returns the active network's type name whenever it is non-null; the WIFI and mobile branches
     * run only when getTypeName gives null. No active network, or any exception (including a null
     * context), yields the fallback label.
     */
    public static String getAccess() {
        NetworkInfo acinfo;
        String access = "未知接入方式";
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            acinfo = manager.getActiveNetworkInfo();
            if (acinfo == null) {
                return access;
            }
            String typeName = acinfo.getTypeName();
            if (typeName != null) {
                CLog.i("Access = [%s]", typeName);
                return typeName;
            }
            if (acinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                access = "WIFI";
            } else if (acinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                access = DeviceUtil.getNetworkClass(context);
            }
        } catch (Exception e) {
        }
        return access;
    }

    public static String getAppPackageName() {
        if (packageName == null && context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static String getAppVersion() {
        // On failure appVersion stays null, so the next call tries again.
        if (appVersion == null && context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersion = pi.versionName;
                CLog.i("AppVersion = [%s]", appVersion);
            } catch (Exception e) {
                CLog.e("Exception = ", e);
            }
        }

        return appVersion;
    }

    /**
     * Free bytes on the data partition, worked out as available blocks × block size; for example
     * 1000 blocks × 4096 bytes = 4,096,000.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Heap headroom is maxMemory − (totalMemory − freeMemory), capped at the system's availMem.
     * For example max 256 MB, total 64 MB and free 16 MB give 208 MB; if availMem is 150 MB, the
     * method returns 150 MB.
     */
    public static long getAvailableMemSize() {
        long leftSize = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        if (leftSize > mi.availMem) {
            leftSize = mi.availMem;
        }

        return leftSize;
    }

    /**
     * A channel set in code takes priority over the manifest meta-data "IxnodorChannel". When
     * the meta-data is missing, the cached value is "", so the manifest is read only once.
     */
    public static String getChannel() {
        if (codeSetChannel != null) {
            return codeSetChannel;
        }

        if (channel == null) {
            PackageManager packageManager = context.getPackageManager();
            String ch = null;
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null && info.metaData.get("IxnodorChannel") != null) {
                    ch = info.metaData.get("IxnodorChannel").toString();
                }
            } catch (Exception e) {
            }
            channel = ch == null ? "" : ch;
            CLog.i("channel = [%s]", channel);
        }
        return channel;
    }

    /**
     * A null cpuArch means the result is unknown. When no line can be parsed, the cache stays null
     * and the next call starts getprop again.
     */
    public static String getCpuArch() {
        if (cpuArch != null) {
            return cpuArch;
        }

        try {
            List<String> commandLine = new ArrayList<>();
            commandLine.add("getprop");
            ProcessBuilder builder = new ProcessBuilder(commandLine);
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            boolean founded = false;
            String value = null;
            List<String> cpuAbis = new ArrayList<>();
            // Stops at the first exact-key line, so value holds it. Otherwise looser matches are
            // gathered, and value ends as null once readLine runs out.
            while ((value = reader.readLine()) != null) {
                if (value.contains(CPU_ARCH_CONTAINS_KEY)) {
                    founded = true;
                    break;
                } else if (value.contains(CPU_ARCH_CONTAINS)) {
                    cpuAbis.add(value);
                }
            }

            // Without an exact match, the first loose match is used.
            if (founded == false && cpuAbis.size() > 0) {
                value = cpuAbis.get(0);
            }

            if (value != null) {
                CLog.i("Cpu ABI = %s", value);
                // Traced with "[ro.product.cpu.abilist]: [arm64-v8a,armeabi-v7a]": the text after
                // the colon, trimmed and stripped of brackets, is "arm64-v8a,armeabi-v7a", and
                // cutting at the comma leaves "arm64-v8a". A line without a colon leaves cpuArch
                // unset.
                int index = value.indexOf(":");
                if (index > -1) {
                    value = value.substring(index + 1).trim().replace("[", "").replace("]", "");
                    index = value.indexOf(",");
                    if (index > -1) {
                        value = value.substring(0, index);
                    }
                    cpuArch = value;
                }
            }
        } catch (Exception e) {
            CLog.e("getCpuArch Exception = ", e);
        }
        return cpuArch;
    }

    /**
     * Only the first line of /proc/cpuinfo is used, keeping the text after the first colon and its
     * whitespace. For example "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev
     * 4". Any failure, including an empty file, caches "" so the file is not read again.
     */
    public static String getCpuModel() {
        if (cpuModel == null) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader("/proc/cpuinfo");
                bufferedReader = new BufferedReader(fileReader);
                String line = bufferedReader.readLine();
                CLog.i("CpuInfo = [%s]", line);
                String keyValues[] = line.split(":\\s+", 2);
                if (keyValues.length >= 2) {
                    cpuModel = keyValues[1];
                } else {
                    cpuModel = "";
                }
                CLog.i("CpuModel = [%s]", cpuModel);
            } catch (Exception e) {
                CLog.e("CpuModel Exception = ", e);
                cpuModel = "";
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (Exception ignored) {
                }
            }

        }
        return cpuModel;
    }

    /**
     * Heap the VM may still grow into: maxMemory minus the heap in use.
     */
    public static long getCurrAppMemAvail() {
        return Runtime.getRuntime().maxMemory() - getCurrAppMemUsed();
    }

    public static long getCurrAppMemUsed() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static String getDeviceName() {
        if (deviceName == null) {
            deviceName = Build.BRAND;
            CLog.i("DeviceName = [%s]", deviceName);
        }
        return deviceName;
    }

    /**
     * Masks out the size bits of screenLayout, so both LARGE and XLARGE give 1. Without a context
     * the call throws before anything is cached.
     */
    public static int getDeviceType() {
        if (deviceType == -1) {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

            if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                deviceType = 1;
            } else {
                deviceType = 0;
            }

            CLog.i("DeviceType = [%s]", deviceType);
        }

        return deviceType == -1 ? 0 : deviceType;
    }

    /**
     * Double-checked locking; one processor fills both uuid and uuid_val, so the pair always comes
     * from the same source. getDeviceUUIDValue repeats the same block with the test on uuid_val.
     */
    public static String getDeviceUUID() {
        if (uuid == null) {
            synchronized (DeviceUtil.class) {
                if (uuid == null) {
                    DeviceUUIDProcessor processor = new DeviceUUIDProcessor(context);
                    uuid = processor.getDeviceUuid();
                    uuid_val = processor.getDeviceValue();
                }
            }
        }

        return uuid;
    }

    public static String getDeviceUUIDValue() {
        if (uuid_val == null) {
            synchronized (DeviceUtil.class) {
                if (uuid_val == null) {
                    DeviceUUIDProcessor processor = new DeviceUUIDProcessor(context);
                    uuid = processor.getDeviceUuid();
                    uuid_val = processor.getDeviceValue();
                }
            }
        }

        return uuid_val;
    }

    public static String getDeviceVersion() {
        if (deviceVersion == null) {
            deviceVersion = Build.BRAND + " " + Build.MODEL;
            CLog.i("DeviceVersion = [%s]", deviceVersion);
        }
        return deviceVersion;
    }

    /**
     * Reads the value kept by BroadcastListener, which deviceInit starts.
     */
    public static int getDumpEnergy() {
        return BroadcastListener.getDumpEnergy();
    }

    /**
     * 新用户标记保存在SD卡文件中,
     * 无SD路径或文件写入失败时读取SP中的标记
     */
    public static int getIsNew() {
        // The first call decides the flag. If the marker file already exists the result is 0. If
        // the file can be created the result is 1, so later processes will see 0. If there is no
        // SD path or the write fails, the stored SharedPreferences value is used, defaulting to 1.
        // An exception returns 1 without caching it.
        try {
            if (isNew == -1) {
                String sdPath = getSDPath(context);
                if (sdPath != null) {
                    File f = new File(sdPath, SDK_IS_NEW_FILE_NAME);
                    if (f.exists()) {
                        isNew = 0;
                    } else {
                        try {
                            FileOutputStream fos = new FileOutputStream(f);
                            fos.write("1".getBytes());
                            fos.close();
                            isNew = 1;
                        } catch (Exception e) {
                            isNew = context.getSharedPreferences("newUser", Context.MODE_PRIVATE).getInt("newUser", 1);
                        }
                    }
                } else {
                    isNew = context.getSharedPreferences("newUser", Context.MODE_PRIVATE).getInt("newUser", 1);
                }
            }
            return isNew;
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Maps TelephonyManager network-type constants to generation labels; any type not listed gets
     * the fallback label.
     */
    private static String getNetworkClass(Context context) {
        TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tmgr.getNetworkType()) {
            case 13: // NETWORK_TYPE_LTE
                return "4G";

            case 1:  // NETWORK_TYPE_GPRS
                return "GPRS";
            case 2:  // NETWORK_TYPE_EDGE
            case 4:  // NETWORK_TYPE_CDMA
            case 7:  // NETWORK_TYPE_1xRTT
            case 11: // NETWORK_TYPE_IDEN
                return "2G";

            case 3:  // NETWORK_TYPE_UMTS
            case 5:  // NETWORK_TYPE_EVDO_0
            case 6:  // NETWORK_TYPE_EVDO_A
            case 8:  // NETWORK_TYPE_HSDPA
            case 9:  // NETWORK_TYPE_HSUPA
            case 10: // NETWORK_TYPE_HSPA
            case 12: // NETWORK_TYPE_EVDO_B
            case 14: // NETWORK_TYPE_EHRPD
            case 15: // NETWORK_TYPE_HSPAP
                return "3G";
        }
        return "未知接入方式";
    }

    /**
     * Replaces a few fixed values with carrier names and returns any other value unchanged; a null
     * name becomes "".
     */
    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperatorName();
        if (operator == null) {
            return "";
        } else {
            CLog.i("Operator = [%s]", operator);
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                operator = "中国移动";
            } else if (operator.equals("46001")) {
                operator = "中国联通";
            } else if (operator.equals("46003")) {
                operator = "中国电信 ";
            }
        }
        return operator;
    }

    // 1: 竖屏, 0: 横屏
    public static int getOrientation() {
        // Without a context the result defaults to 1.
        int ori = 1;
        if (context != null) {
            Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
            ori = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        }
        return ori;
    }

    /**
     * The checks short-circuit in order: the build-tag check runs first and the process spawn only
     * if the others fail. The result is cached for the life of the process.
     */
    public static int getOsRoot() {
        if (osRoot == -1) {
            boolean isRoot = checkRootMethod1() || checkRootMethod2()
                    || checkRootMethod3();
            if (isRoot) {
                osRoot = 1;
            } else {
                osRoot = 0;
            }
            CLog.i("OsRoot = [%s]", osRoot);
        }
        return osRoot;
    }

    public static String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
            CLog.i("OsVersion = [%s]", osVersion);
        }
        return osVersion;
    }

    public static long getSDCardMemory() {
        // Only the available size, index 1, is returned; it is 0 when external storage is not
        // mounted.
        long[] sdCardInfo = new long[2];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long sdTotalSize = sf.getBlockCount() * blockSize;
            long availBlocks = sf.getAvailableBlocks();
            long availSize = availBlocks * blockSize;
            sdCardInfo[0] = sdTotalSize;
            sdCardInfo[1] = availSize;
        }
        return sdCardInfo[1];
    }

    /**
     * From API 29 the base is the app's own Documents directory, and before that the shared
     * external storage root. The cloudwisesdk/<package> directories are created beneath it.
     * Returns null when the base is null or any step throws.
     */
    static String getSDPath(Context context) {
        try {
            File sdPathFile = null;
            if (Build.VERSION.SDK_INT >= 29) {
                // Android 10+
                sdPathFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            } else {
                // Android 9-
                sdPathFile = Environment.getExternalStorageDirectory();
            }

            if (sdPathFile == null) {
                return null;
            }

            String suffix = IXNODOR_SD_PATH + File.separator + context.getPackageName();
            File agentSdPath = new File(sdPathFile, suffix);
            if (!agentSdPath.exists()) {
                agentSdPath.mkdirs();
            }
            return agentSdPath.getAbsolutePath();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Puts the short side first, so 1080×1920 and 1920×1080 both give "1080x1920".
     */
    public static String getScreen() {
        if (screen == null && context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            if (w < h) {
                screen = w + "x" + h;
            } else {
                screen = h + "x" + w;
            }
        }
        return screen;
    }

    /**
     * True only when there is an active network and it reports itself available; exceptions give
     * false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Acts only while the flag is 1. The SharedPreferences entry is written only when the marker
     * file is absent (no SD path, or the write in getIsNew failed), because an existing file
     * already marks the user as returning. The flag in memory becomes 0 in every case, exceptions
     * included.
     */
    public static void resetIsNew() {
        try {
            if (isNew == 1) {
                String sdPath = getSDPath(context);
                if (sdPath != null) {
                    File f = new File(sdPath, SDK_IS_NEW_FILE_NAME);
                    if (!f.exists()) {
                        context.getSharedPreferences("newUser", Context.MODE_PRIVATE).edit().putInt("newUser", 0).commit();
                    }
                } else {
                    context.getSharedPreferences("newUser", Context.MODE_PRIVATE).edit().putInt("newUser", 0).commit();
                }
                isNew = 0;
            }
        } catch (Exception e) {
            isNew = 0;
        }
    }

    /**
     * Ignores null and empty values so the manifest channel stays in effect; once set, the
     * override cannot be cleared.
     */
    public static void setCodeChannel(String codeSetChannel) {
        if (codeSetChannel != null && !codeSetChannel.equals("")) {
            DeviceUtil.codeSetChannel = codeSetChannel;
            CLog.i("CodeSetChannel = [%s]", DeviceUtil.codeSetChannel);
        }
    }

    /**
     * Keeps only the application context, so no Activity is held in a static field.
     */
    public static void setContext(Context c) {
        DeviceUtil.context = c.getApplicationContext();
    }

    /**
     * Replaces the cached uuid, so getDeviceUUID returns it without running the processor;
     * uuid_val keeps its old value.
     */
    public static void setDeviceId(String uuid) {
        DeviceUtil.uuid = uuid;
    }
}
