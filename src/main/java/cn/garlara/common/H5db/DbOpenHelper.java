/*
 * Defines the app's local SQLite schema and opens it through one shared SQLiteOpenHelper. A new
 * database is built by running the upgrade steps from version 0, so creating and upgrading share
 * one sequence of CREATE TABLE IF NOT EXISTS statements. removeDB drops the listed tables and
 * resets the stored version to 0, while closeDB only closes the connection. Both clear the shared
 * instance, so the next getInstance builds a new helper, and after removeDB the next open runs
 * onCreate again.
 */
package cn.garlara.common.H5db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.ixnodor.agent.app.mobile.sqlite.SQLiteProcessor;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open run onUpgrade, so each new schema step needs a
     * matching case there.
     */
    private final static int DATABASE_VERSION = 3;
    //登录用户表
    private final static String CREATE_LOGIN_ACCOUNT=
            "CREATE TABLE IF NOT EXISTS [login_account] ("
                    + "a_id INTEGER PRIMARY KEY autoincrement, "
                    + "name VARCHAR, "
                    + "pwd VARCHAR, "
                    + "isSavePwd VARCHAR);";

    private static final String CREATE_M_DATA = "CREATE TABLE IF NOT EXISTS [mdatas] ("
            + "a_id INTEGER PRIMARY KEY autoincrement, "
            + "mid VARCHAR, "
            + "msid VARCHAR, "
            + "mtitle VARCHAR, "
            + "mversion VARCHAR, "
            + "k1 VARCHAR, "
            + "msort VARCHAR);";

    private static final String CREATE_F_DATA = "CREATE TABLE IF NOT EXISTS [fdatas] ("
            + "a_id INTEGER PRIMARY KEY autoincrement, "
            + "fid VARCHAR, "
            + "fsid VARCHAR, "
            + "title VARCHAR, "
            + "k2 VARCHAR, "
            + "zip VARCHAR, "
            + "size VARCHAR, "
            + "zver VARCHAR, "
            + "status VARCHAR, "
            + "icon VARCHAR, "
            + "ver VARCHAR, "
            + "url VARCHAR, "
            + "key VARCHAR, "
            + "mid VARCHAR, "
            + "newmsg INTEGER, "
            + "fsort VARCHAR);";

    //最近使用
    private final static String CREATE_LEFT_LATELY=
            "CREATE TABLE IF NOT EXISTS [left_lately] ("
                    + "a_id INTEGER PRIMARY KEY autoincrement, "
                    + "icon VARCHAR, "
                    + "name VARCHAR, "
                    + "key VARCHAR, "
                    + "url VARCHAR, "
                    + "time VARCHAR);";

    /**
     * Rows written and read by IMFileDao: one JSON record per file, looked up by sha or by
     * filePath together with fileSize.
     */
    private final static String CREATE_FILE_INFO=
            "CREATE TABLE IF NOT EXISTS [file_info] ("
                    + "a_id INTEGER PRIMARY KEY autoincrement, "
                    + "json VARCHAR, "
                    + "sha VARCHAR, "
                    + "filePath VARCHAR, "
                    + "fileSize VARCHAR);";

    /**
     * Unlike the other tables, row_id has no autoincrement, so SQLite picks the rowid itself
     * whenever no value is given.
     */
    private static final String CREATE_FILE_TRANSFER = "CREATE TABLE IF NOT EXISTS [im_file_transfer] (" +
            "[row_id] INTEGER NOT NULL PRIMARY KEY, " +
            "[type] INTEGER, " +
            "[path] NVARCHAR, " +
            "[tmp_name] NVARCHAR, " +
            "[pos] INTEGER, " +
            "[size] INTEGER, " +
            "[sha] NVARCHAR" +
            ");";

    private final static String CREATE_CONTACTS=
            "CREATE TABLE IF NOT EXISTS [contacts_info] ("
                    + "a_id INTEGER PRIMARY KEY autoincrement, "
                    + "id VARCHAR, "
                    + "loginName VARCHAR, "
                    + "userName VARCHAR, "
                    + "email VARCHAR, "
                    + "imageAddress VARCHAR, "
                    + "address VARCHAR, "
                    + "sex VARCHAR, "
                    + "phone VARCHAR, "
                    + "telephone VARCHAR, "
                    + "signature VARCHAR, "
                    + "orgName VARCHAR, "
                    + "post VARCHAR, "
                    + "userId VARCHAR, "
                    + "parentOrgName VAECHAR, "
                    + "userSystem VARCHAR, "
                    + "userType VARCHAR, "
                    + "catalog VARCHAR, "
                    + "pinyin VARCHAR);";
    private final static String CREATE_RILI_DATA=
            "CREATE TABLE IF NOT EXISTS [rili_data] ("
                    + "a_id INTEGER PRIMARY KEY autoincrement, "
                    + "id VARCHAR);";
    private static DbOpenHelper instance;

    /**
     * Stores the application context instead of the caller's, so the shared helper does not keep
     * an activity alive.
     */
    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The file name is built from the package name reported by Utils.getContext(), not from the
     * context passed to getInstance, and ends in .db.
     */
    private static  String getUserDatabaseName() {
        return Utils.getContext().getPackageName().replaceAll("."
                ,"_") + ".db";
    }

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database is treated as version 0, so every step in onUpgrade runs once and builds
        // the full current schema.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    private void createTable(SQLiteDatabase db) {
        SQLiteProcessor.execSQL(db,CREATE_LOGIN_ACCOUNT);
        SQLiteProcessor.execSQL(db,CREATE_M_DATA);
        SQLiteProcessor.execSQL(db,CREATE_F_DATA);
        SQLiteProcessor.execSQL(db, CREATE_LEFT_LATELY);
        SQLiteProcessor.execSQL(db,CREATE_FILE_INFO);
        SQLiteProcessor.execSQL(db,CREATE_FILE_TRANSFER);
        SQLiteProcessor.execSQL(db,CREATE_CONTACTS);
        SQLiteProcessor.execSQL(db,CREATE_RILI_DATA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both i and oldVersion advance on each pass, and the switch sees the next version. From 0
        // to 3 the passes hit case 1 (all tables), case 2 (rili_data, already present), case 3
        // (web_cache) and then 4, which falls to default. From 2 to 3 only case 3 and then default
        // run. Because every statement uses IF NOT EXISTS, repeating a step leaves existing tables
        // as they are.
        for(int i = oldVersion; i <= newVersion; i++) {
            switch (++oldVersion) {
                case 1:
                    createTable(db);
                    break;
                case 2:
                    SQLiteProcessor.execSQL(db,CREATE_RILI_DATA);
                    break;
                case 3:
                    SQLiteProcessor.execSQL(db, "CREATE TABLE IF NOT EXISTS [web_cache] (" +
                            "url VARCHAR PRIMARY KEY, " +
                            "mime VARCHAR, " +
                            "charset VARCHAR);");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 删除用户数据表
     */
    public void removeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [login_account];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [mdatas];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [fdatas];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [left_lately];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [file_info];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [im_file_transfer];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [contacts_info];");
                SQLiteProcessor.execSQL(db, "DROP TABLE IF EXISTS [rili_data];");
                // A stored version of 0 makes the next open call onCreate, which recreates all
                // tables.
                db.setVersion(0);
                instance.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Cleared even when dropping failed, so the next getInstance always builds a new helper.
        instance = null;
    }

    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        instance = null;
    }
}
