/*
 * Settles on one device identifier plus a companion value and keeps copies in SharedPreferences,
 * an external-storage text file and the SQLite store behind DBManager. The constructor reads
 * SharedPreferences, then the SD file, then SQLite, and takes the first pair it finds; if all
 * three miss, it falls back to getUUID. A background thread then writes the chosen pair back to
 * the stores, so a pair found in one place spreads to the others. The getters return values set
 * before the constructor returns, though saving may still be running.
 */
package com.ixnodor.agent.app.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.db.MUserId;
import com.ixnodor.agent.app.log.CLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public class DeviceUUIDProcessor {
    protected static final String PREFS_FILE = "device_id_1.4.7.xml";
    protected static final String PREFS_DEVICE_ID = "device_id_1.4.7";
    protected static final String PREFS_DEVICE_VALUE = "device_id_value_1.4.7";
    protected static final String DEFAULT_VAL = "uuid";
    /**
     * Joins id and value in the SD file, as in "abc&&uuid".
     */
    protected static final String UID_SD_SPLIT = "&&";

    private static final String UUID_SD_FILE_NAME = "uid.txt";

    /**
     * Set by saveUUID when SQLite already has a row, so the insert is skipped and the existing row
     * kept.
     */
    private boolean exist = false;

    /**
     * Instance field: each new processor resolves the identifier again.
     */
    private String uuid = null;

    private String uuid_val = "";

    /**
     * An id and value pair read from one store.
     */
    class UidInfo {
        public String uid;
        public String val;
    }

    public DeviceUUIDProcessor(final Context context) {
        if (uuid == null) {
            // Locking on the class makes concurrent constructions resolve, and start their saves,
            // one at a time.
            synchronized (DeviceUUIDProcessor.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    UidInfo uidInfo = readUidFromSP(context, prefs);
                    if (uidInfo != null) {
                        uuid = uidInfo.uid;
                        uuid_val = uidInfo.val;
                        CLog.i("SP -> uuid = [" + uuid + "] value = [" + uuid_val + "]");
                    } else {
                        uidInfo = readUidFromSD(context);
                        if (uidInfo != null) {
                            uuid = uidInfo.uid;
                            uuid_val = uidInfo.val;
                            CLog.i("SDCard -> uuid = [" + uuid + "] value = [" + uuid_val + "]");
                        } else {
                            uidInfo = readUidFromSQLite();
                            if (uidInfo != null) {
                                uuid = uidInfo.uid;
                                uuid_val = uidInfo.val;
                                CLog.i("SQLite -> uuid = [" + uuid + "] value = [" + uuid_val + "]");
                            }
                        }
                    }
                    // Null here means all three stores missed.
                    if (uidInfo == null) {
                        //读取UUID失败
                        uidInfo = getUUID();
                        if (uidInfo == null) {
                            uuid = UUID.randomUUID().toString();
                            uuid_val = DEFAULT_VAL;
                        } else {
                            uuid = uidInfo.uid;
                            uuid_val = uidInfo.val;
                        }
                    }
                    // Runs off the calling thread because it does file and database I/O.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveUUID(context, prefs);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 获取UUID
     */
    private UidInfo getUUID() {
        // A generated id is paired with DEFAULT_VAL; pairs read from stores carry whatever value
        // was saved with them.
        UidInfo uidInfo = new UidInfo();
        String unique = StringUtil.getUniqueID();
        uidInfo.uid = unique;
        uidInfo.val = DEFAULT_VAL;
        return uidInfo;
    }

    /**
     * 判断是否有SD卡权限
     *
     * @return true可以操作，反之不能
     */
    private boolean isSDPermission(Context context) {
        // Reads and writes of the SD file both depend on the WRITE_EXTERNAL_STORAGE grant; any
        // exception during the check counts as not granted.
        boolean flag = false;
        try {
            int permission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
            if (permission == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    /**
     * 判断sdcard是否存在
     *
     * @return true存在，反之不存在
     */
    private boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts as present; a read-only mount does not.
        boolean sdStatus = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return sdStatus;
    }

    /**
     * 从SD卡读取UUID
     */
    private UidInfo readUidFromSD(Context context) {
        // Each gate that fails returns null. The file's lines are joined without separators before
        // splitUid, so line breaks are dropped.
        String uidString = "";
        try {
            if (!isSDPermission(context)) {
                return null;
            }
            if (!isSdCardExist()) {
                return null;
            }
            String sdpath = DeviceUtil.getSDPath(context);
            if (sdpath == null) {
                return null;
            }
            File file = new File(sdpath, UUID_SD_FILE_NAME);
            if (!file.exists()) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String data = null;
            StringBuffer buffer = new StringBuffer();
            while ((data = reader.readLine()) != null) {
                buffer.append(data);
            }
            reader.close();
            uidString = buffer.toString();
            return splitUid(uidString);
        } catch (Exception e) {
            CLog.e("readUidFromSD Exception = ", e);
        }
        return null;
    }

    /**
     * 从SharedPrefrence中读取UUID
     */
    private UidInfo readUidFromSP(Context context, SharedPreferences prefs) {
        // Both keys must be present; if only one is, the result is null.
        UidInfo uidInfo = new UidInfo();
        try {
            String uid = prefs.getString(PREFS_DEVICE_ID, null);
            String val = prefs.getString(PREFS_DEVICE_VALUE, null);
            if (uid != null && val != null) {
                uidInfo.uid = uid;
                uidInfo.val = val;
                return uidInfo;
            }
        } catch (Exception e) {
            CLog.e("readUidFromSP Exception = ", e);
        }
        return null;
    }

    /**
     * 从数据库读取UUID
     *
     * @return uid和value
     */
    private UidInfo readUidFromSQLite() {
        // A row with a null id or value counts as a miss.
        UidInfo uidInfo = new UidInfo();
        try {
            MUserId mUserId = DBManager.getUUID();
            if (mUserId == null) {
                return null;
            }
            String uid = mUserId.getUuid();
            String val = mUserId.getVal();
            if (uid == null || val == null) {
                return null;
            }
            uidInfo.uid = uid;
            uidInfo.val = val;
            return uidInfo;
        } catch (Exception e) {
            CLog.e("readUidFromSqlite Exception = ", e);
        }
        return null;
    }

    /**
     * 保存UUID
     */
    private void saveUUID(Context context, SharedPreferences prefs) {
        // SQLite is written only when it has no row, so an existing row stays even if the resolved
        // pair came from elsewhere and differs. SharedPreferences and the SD file are overwritten
        // on every run, and any exception is swallowed.
        try {
            UidInfo uidInfo = readUidFromSQLite();
            if (uidInfo != null) {
                exist = true;
            }
            if (!exist) {
                saveUidToSQLite(uuid, uuid_val);
            }
            saveUidToSP(prefs, uuid, uuid_val);
            saveUidToSD(context, uuid + UID_SD_SPLIT + uuid_val);
        } catch (Exception e) {

        }
    }

    /**
     * 保存UUID到SD卡
     *
     * @param uid 例如:uuid&&value
     */
    private boolean saveUidToSD(Context context, String uid) {
        // FileWriter truncates, so the file holds only the latest "uid&&value". Returns false when
        // a gate fails or the write throws.
        boolean flag = false;
        try {
            if (!isSDPermission(context)) {
                return false;
            }
            if (!isSdCardExist()) {
                return false;
            }
            String sdpath = DeviceUtil.getSDPath(context);
            if (sdpath == null) {
                return false;
            }
            File file = new File(sdpath, UUID_SD_FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(uid);
            writer.close();
            flag = true;
        } catch (Exception e) {
            CLog.e("saveUidToSD Exception = ", e);
        }
        return flag;
    }

    /**
     * 保存UUID到SharedPrefrence
     */
    private boolean saveUidToSP(SharedPreferences prefs, String uid, String value) {
        // commit writes synchronously, which suits the background thread; the result is true once
        // it returns without throwing.
        boolean flag = false;
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFS_DEVICE_ID, uid);
            editor.putString(PREFS_DEVICE_VALUE, value);
            editor.commit();
            flag = true;
        } catch (Exception e) {
            CLog.e("saveUidToSP Exception = ", e);
        }
        return flag;
    }

    /**
     * 保存UUID到数据库
     */
    private long saveUidToSQLite(String uuid, String val) {
        // Also catches Error thrown from the database layer. Returns DBManager's result, or -1 on
        // failure.
        try {
            return DBManager.uuidInsert(uuid, val);
        } catch (Exception e) {
            CLog.e("saveUidToSQLite Exception = ", e);
        } catch (Error e) {
            CLog.e("saveUidToSQLite Error = ", e);
        }
        return -1;
    }

    /**
     * 切割
     */
    private UidInfo splitUid(String uidString) {
        // split takes a regex, but "&&" has no special characters, so it splits literally.
        // "a&&b&&c" gives uid a and value b; "a&&" splits to one part because trailing empties are
        // dropped, so it returns null.
        try {
            if (uidString.indexOf(UID_SD_SPLIT) != -1) {
                String[] split = uidString.split(UID_SD_SPLIT);
                if (split.length >= 2) {
                    UidInfo uidInfo = new UidInfo();
                    uidInfo.uid = split[0].toString();
                    uidInfo.val = split[1].toString();
                    return uidInfo;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String getDeviceUuid() {
        return uuid;
    }

    public String getDeviceValue() {
        return uuid_val;
    }

}
