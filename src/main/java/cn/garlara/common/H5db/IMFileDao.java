/*
 * Records file transfer details in the file_info table through the shared DbOpenHelper. Downloads
 * are stored and found by sha, uploads by local path and size. Each add first deletes earlier rows
 * with the same sha (download) or the same path (upload) and then inserts, so repeated adds for
 * one key replace the old row instead of adding another.
 */
package cn.garlara.common.H5db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnodor.agent.app.mobile.sqlite.SQLiteProcessor;

/**
 * 已经上传过的文件信息
 */
public class IMFileDao {
    private DbOpenHelper dbOpenHelper;

    public IMFileDao(Context context) {
        dbOpenHelper = DbOpenHelper.getInstance(context);
    }
    /**
     *添加下载信息
     * @return 添加失败返回-1
     */
    public long addDownloadInfo(String json,String sha,String filePath,String fileSize){
        // The delete and the insert run as two separate statements, not inside one transaction.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        if(db.isOpen()){
            SQLiteProcessor.delete(db,"file_info","sha=?",new String[]{sha});
            ContentValues values=new ContentValues();
            values.put("json",json);
            values.put("sha",sha);
            values.put("filePath",filePath);
            values.put("fileSize",fileSize);
            return SQLiteProcessor.insert(db,"file_info", null,values);
        }
        return -1;
    }

    /**
     *添加上传信息
     * @return 添加失败返回-1
     */
    public long addUploadInfo(String json,String sha,String filePath,String fileSize){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        if(db.isOpen()){
            // Keyed on filePath, unlike addDownloadInfo, so uploading the same path again replaces
            // its row even when the sha has changed.
            SQLiteProcessor.delete(db,"file_info","filePath=?",new String[]{filePath});
            ContentValues values=new ContentValues();
            values.put("json",json);
            values.put("sha",sha);
            values.put("filePath",filePath);
            values.put("fileSize",fileSize);
            return SQLiteProcessor.insert(db,"file_info", null,values);
        }
        return -1;
    }

    /**
     * 获取信息
     */
    public String getDownloadInfo(String sha){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        if(db.isOpen()){
        Cursor cursor = SQLiteProcessor.rawQuery(db,"select filePath from file_info where sha=?", new String[]{sha});
            try {
                // Only the first matching row is read; no match for the sha gives null.
                if(cursor!=null&&cursor.moveToNext()){
                    return cursor.getString(cursor.getColumnIndex("filePath"));
                }
            } finally {
                if(cursor!=null) cursor.close();
            }
            return null;
        }
        return null;
    }

    /**
     * 获取信息
     */
    public String getUploadInfo(String filePath,String fileSize){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        if(db.isOpen()){
            // Path and size must both match, so a file whose size changed since its upload finds
            // no row and gets null; the stored json is returned as it was saved.
            Cursor cursor = SQLiteProcessor.rawQuery(db,"select * from file_info where filePath=? and fileSize=?", new String[]{filePath,fileSize});
            try {
                if(cursor!=null&&cursor.moveToNext()){
                    return cursor.getString(cursor.getColumnIndex("json"));
                }
            } finally {
                if(cursor!=null) cursor.close();
            }
            return null;
        }
        return null;
    }

}
