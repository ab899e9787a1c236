/*
 * Shows one image downloaded from the "path" extra and lets the user save it to device storage,
 * always replying to the caller with result code 7788 and the caller's "sCallback" value echoed
 * back. onCreate starts an asynchronous ImageLoader download whose completion fills the bitmap
 * field, and the save button passes that field to the two-argument saveImageToGallery, so saving
 * before the download finishes replies "false". Each exit puts its status in the result Intent
 * before finishing: the back icon gives "cancle", hardware back gives "false", and a save gives
 * "true" or "false". IMFileDao links saves to earlier downloads: the one-argument overload records
 * the URL and stored path, and the bitmap overload looks that record up so it can skip a second
 * write.
 */
package cn.garlara.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.H5db.IMFileDao;
import cn.garlara.common.H5db.Util;

import com.garlara.common.R;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends Activity implements View.OnClickListener {


    /**
     * Toolbar icons and the image view, looked up in onCreate; back and save both route to
     * onClick.
     */
    private ImageView back;
    private ImageView save;
    private ImageView image;

    /**
     * URL from the "path" extra; it is the ImageLoader key, the IMFileDao lookup key and the
     * source of the saved file name.
     */
    private String urlStr = "";
    /**
     * Null until ImageLoader reports completion, and it stays null if loading fails, which the
     * save methods turn into status "false".
     */
    private Bitmap bitmap;

    /**
     * Value from the caller's "sCallback" extra, copied unchanged into every result Intent so the
     * caller can match the reply to its request.
     */
    private String sCallback = "";

    private IMFileDao mIMFileDao;

    /**
     * Returns the external storage root as text; the one-argument saveImageToGallery uses it as
     * its base folder.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        // sdDir stays null when external storage is not mounted, so null is returned instead of a
        // path.
        return sdDir == null ? null : sdDir.toString();
    }

    @Override
    public void onClick(View v) {
        // Hands the clicked view and this method's descriptor to EventProcessor.monitorListener
        // before the click is handled.
        List<Object> __ixnodor_probe_args = new ArrayList<>();
        __ixnodor_probe_args.add(v);
        EventProcessor.monitorListener(__ixnodor_probe_args, "cn/garlara/common/activities/ImageViewActivity", "onClick", "onClick(Landroid/view/View;)V");
        // Back replies with status "cancle" and closes, while save writes the current bitmap and
        // the save method finishes the activity itself.
        if (R.id.back == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "cancle");//取消
            setResult(7788, intent);
            finish();
        } else if (R.id.save == v.getId()) {
            saveImageToGallery(this, bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        image = findViewById(R.id.image);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);

        back.setOnClickListener(this);
        save.setOnClickListener(this);


        urlStr = getIntent().getStringExtra("path");
        Log.e("lx", "===downloadImg==下载url==" + urlStr);
        sCallback = getIntent().getStringExtra("sCallback");

        // Loading is asynchronous, so bitmap and the shown image are set only once
        // onLoadingComplete fires; no failure callback is overridden.
        ImageLoader.getInstance().loadImage(urlStr, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                bitmap = loadedImage;
                image.setImageBitmap(loadedImage);
            }
        });


        // Only the save methods use the DAO; the loading callback never touches it.
        mIMFileDao = new IMFileDao(ImageViewActivity.this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super runs so it is already in place when the default back
        // handling finishes the activity; other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "false");
            setResult(7788, intent);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Saves into DCIM/Camera at JPEG quality 50. Finishes the activity on every path, with status
     * "false" when writing the file failed.
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        // A null bitmap means the download has not completed or has failed, so the caller gets
        // "false" without any file access.
        if (bitmap == null) {
            Log.e("lx", "===downloadImg==下载失败==");
            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "false");//图片下载失败
            setResult(7788, intent);
            finish();
            return;
        }

        // Looks up the path that the one-argument overload stored for this URL with
        // addDownloadInfo; a recorded path whose file still exists counts as already saved, so
        // nothing is written.
        String path = mIMFileDao.getDownloadInfo(urlStr);

        if (!Util.isNull(path) && new File(path).exists()) {//已经下载过
            Log.e("lx", "===downloadImg==已经下载==" + path);
            ToastUtils.showShort("保存成功！");

            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "true");//保存成功
            setResult(7788, intent);
            finish();
            return;
        }


        //生成路径
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        //文件夹不存在，则创建它
        if (!dir.exists()) {
            // mkdir creates only the last folder level, so this relies on DCIM already existing;
            // its result is unchecked, and a failure surfaces later as FileNotFoundException.
            dir.mkdir();
        }

        //文件
        String fileName = System.currentTimeMillis() + ".jpg";
        String[] s;
        if (urlStr != null && !urlStr.equals("") && !urlStr.equals("null")) {
            s = urlStr.split("/");
            if (s != null && s.length > 0) {
                fileName = s[s.length - 1];
            }
        }
        // ".jpg" is appended only when no listed image extension is present, so "pic" becomes
        // "pic.jpg"; the bytes written are JPEG whatever the extension.
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".gif") && !fileName.endsWith(".png") && !fileName.endsWith(".bmp")) {
            fileName = fileName + ".jpg";
        }
        Log.e("lx", "=========fileName===========" + fileName);
        // An existing file of the same name in DCIM/Camera is truncated and overwritten by
        // FileOutputStream.
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        // Becomes true only when compress reports success and flush and close do not throw; any
        // caught exception leaves it false.
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            saved = ok;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The scan request is sent even when the write failed, asking the media scanner to index
        // whatever is at that path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


        if (saved) {
            ToastUtils.showShort("保存成功！");
        }


        Intent intent = new Intent();
        intent.putExtra("sCallback", sCallback);
        // A failed write reaches the caller as "false" with no toast.
        intent.putExtra("status", saved ? "true" : "false");//保存成功
        setResult(7788, intent);
        finish();

    }

    /**
     * Saves at JPEG quality 100 into a "baoshide" folder at the external storage root, registers
     * the file with MediaStore and records it in IMFileDao so the bitmap overload can later find
     * it.
     */
    public void saveImageToGallery(Context context) {

        Log.e("lx", "=========saveImageToGallery===========" + urlStr);
        if (bitmap == null) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "false");//图片下载失败
            setResult(7788, intent);
            finish();
            return;
        }

        mIMFileDao.getDownloadInfo(urlStr);


        //生成路径
        String dirPath = getSDPath();
        // getSDPath returns null when external storage is not mounted, and the caller then gets
        // "false" before any folder is touched.
        if (dirPath == null) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", sCallback);
            intent.putExtra("status", "false");
            setResult(7788, intent);
            finish();
            return;
        }
        File applicationDir = new File(dirPath, "baoshide");
        if (!applicationDir.exists()) {
            applicationDir.mkdir();
        }
        Log.e("lx", "=========saveImageToGallery===========" + applicationDir.getAbsolutePath());

        //文件
        String fileName = "";
        String[] s;
        // Same last-segment rule as the bitmap overload but with no timestamp default and no
        // extension fix-up, so a null or "null" URL leaves the name empty.
        if (urlStr != null && !urlStr.equals("") && !urlStr.equals("null")) {
            s = urlStr.split("/");
            if (s != null && s.length > 0) {
                fileName = s[s.length - 1];
            }
        }

        Log.e("lx", "=========fileName===========" + fileName);
        File file = new File(applicationDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //最后通知图库更新
        try {
            // insertImage adds the written file to MediaStore with the file name as title and
            // description; a missing file only prints the exception.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));


        //入库
        mIMFileDao.addDownloadInfo(JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/activities/ImageViewActivity", "saveImageToGallery").toString(), urlStr, file.getAbsolutePath(), file.length() + "");

        // From here success is reported unconditionally, since write and insert exceptions above
        // are only printed.
        ToastUtils.showShort("保存成功！");


        Intent intent = new Intent();
        intent.putExtra("sCallback", sCallback);
        intent.putExtra("status", "true");//保存成功
        setResult(7788, intent);
        finish();

    }


    /**
     * Static variant for a file already on disk: it only adds the file to MediaStore with
     * description "baoshide" and requests a scan, setting no result and finishing nothing.
     */
    public static void saveImageToGallery(Context context, File file) {
        String fileName = file.getName();

        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, "baoshide");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));


    }
}
