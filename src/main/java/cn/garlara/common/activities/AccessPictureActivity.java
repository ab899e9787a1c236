/*
 * Starts the system camera or video recorder, chosen by the "type" extra, and hands the outcome to
 * the callback held by AccessInstance. Type "1" captures a photo into a timestamp-named .png in
 * the default image folder and records that file's path in private preferences. Type "2" records
 * video with an optional length limit; types "3" and "4", like any other value, launch nothing.
 * onActivityResult reads the saved path or the returned data, calls success or error on the
 * callback, and always finishes the activity.
 */
package cn.garlara.common.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.garlara.common.H5db.AccessInstance;
import cn.garlara.common.customnew.FilePathUtils;
import cn.garlara.common.utils.BitmapUtil;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccessPictureActivity extends Activity {
    /**
     * The first onResume only sets this flag, and every later onResume finishes the activity.
     */
    private boolean isFinish=false;
    private Context mContext;
    private static final int MEDIA_PHOTO_CALLBACK = 1001;
    /**
     * Preference key that getPhotoUri and onActivityResult share for the photo path.
     */
    private static final String SAVE_IMAGE_PATH = "temp_image";
    private SharedPreferences mPreferences;
    private Uri imageFileUri;
    private static final int REQUEST_CODE_TAKE_VIDEO = 1002;
    private static final int REQUEST_CODE_TAKE_SCAN = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        String type=getIntent().getStringExtra("type");
        if("1".equals(type)){
            String path=getIntent().getStringExtra("path");
            // Assigned only on the photo path. getPhotoUri and the photo branches of
            // onActivityResult read it, so they depend on this line running first.
            mPreferences = this.getSharedPreferences(this.getPackageName(), Activity.MODE_PRIVATE);
            Uri uri = getPhotoUri(path);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date date = new Date(System.currentTimeMillis());
            String filename = formatter.format(date) + ".png";
            File destDir =new File(FilePathUtils.getInstance().getDefaultImagePath(), filename);
            // This second call overwrites the stored path, so the path reported later is the
            // timestamped file, not the "path" extra.
            Uri uri2 =  getPhotoUri(destDir.getAbsolutePath());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // From API 24 a file Uri cannot be handed to the camera, so a MediaStore row whose
                // DATA is the target path supplies a content Uri. Older versions pass the file Uri
                // directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA,destDir.getAbsolutePath());
                    imageFileUri=mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }else {
                    imageFileUri = Uri.fromFile(destDir);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // The first branch of onActivityResult matches request code 2.
                this.startActivityForResult(openCameraIntent, 2);
            } else {
                ToastUtils.showShort("SD卡不可用");
            }
        }else if("2".equals(type)){
            // Duration in seconds, 60 when the extra is absent; a value of 0 skips
            // EXTRA_DURATION_LIMIT, so no limit is set.
            long length=getIntent().getLongExtra("size",60);
            int size=(int) length;
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Quality 0 asks the recorder for low quality.
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            if(size!=0) {
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, size);
            }
            startActivityForResult(takeVideoIntent, REQUEST_CODE_TAKE_VIDEO);
        }else if("3".equals(type)){
        }else if("4".equals(type)){
        }
    }
    /**
     * Commits the path to preferences synchronously, then returns a file Uri for it.
     */
    private Uri getPhotoUri(String path) {
        mPreferences.edit().putString(SAVE_IMAGE_PATH, path).commit();
        return Uri.fromFile(new File(path));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetched once for all branches; when it is null, every result is dropped without notice.
        AccessInstance.AccessCallBack accessCallBack= AccessInstance.getInstance(mContext).getAccessCallBack();
        if (requestCode == 2) {
            try {
                if (resultCode == RESULT_OK) {//判断是否拍摄成功
                    // The same path given to the camera in onCreate, or an empty string if nothing
                    // was saved.
                    String path = mPreferences.getString(SAVE_IMAGE_PATH, "");
                    BitmapUtil.saveMobileMatrixImage(path);
                    if (accessCallBack != null) {
                        accessCallBack.success(path);
                    }
                } else if (accessCallBack != null) {
                    accessCallBack.error("");
                }

            } catch (Exception e) {
                // Exceptions in any branch are only logged, so in that case neither success nor
                // error reaches the callback.
                e.printStackTrace();
            }
        }
        // Handled exactly like request code 2 and reads the same saved path; onCreate here never
        // launches with 1001.
        if (requestCode == MEDIA_PHOTO_CALLBACK) {
            try {
                if (resultCode == RESULT_OK) {//判断是否拍摄成功
                    String path = mPreferences.getString(SAVE_IMAGE_PATH, "");
                    BitmapUtil.saveMobileMatrixImage(path);
                    if (accessCallBack != null) {
                        accessCallBack.success(path);
                    }
                } else if (accessCallBack != null) {
                    accessCallBack.error("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode ==1002) {
            try {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    String path="";
                    if (cursor.moveToNext()) {
                        // The recorder returns a content Uri whose _data column holds the file
                        // path; an empty cursor leaves path as the empty string.
                        path=cursor.getString(cursor.getColumnIndex("_data"));//获取录像路径
                    }
                    if (accessCallBack != null) {
                        accessCallBack.success(path);
                    }
                }else if (accessCallBack != null) {
                    accessCallBack.error("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode ==1003) {
            try {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Code 1003 delivers its text in the "result" extra.
                    String result = bundle.getString("result");
                    if (accessCallBack != null) {
                        accessCallBack.success(result);
                    }
                }else if (accessCallBack != null) {
                    accessCallBack.error("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every request code, including unmatched ones, so the activity closes once any
        // result arrives.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFinish){
            finish();
        }
        isFinish=true;
    }
}
