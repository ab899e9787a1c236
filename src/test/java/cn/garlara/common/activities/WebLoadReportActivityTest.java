package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.garlara.common.TestApp;
import cn.garlara.common.js.KndFuncTest;
import cn.garlara.common.widgets.ScreenShotHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebLoadReportActivityTest {

    /** The device's media store: its newest image is the screenshot just taken. */
    public static class Media extends ContentProvider {
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_ADDED});
            c.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The newest report upload that the server received after the first `before` log entries. */
    private static JsonObject reportAfter(int before) throws Exception {
        JsonArray logs = TestApp.server().data().logs;
        for (int i = logs.size() - 1; i >= before; i--) {
            JsonObject entry = logs.get(i).getAsJsonObject();
            if (entry.get("path").getAsString().equals("crmBuyerService/dmsUserBehavior/createBehavior")) {
                return entry.getAsJsonObject("body");
            }
        }
        return null;
    }

    @Test
    public void aScreenshotOfAReportIsUploadedWithTheAccount() throws Exception {
        ScreenShotHelper.get().removeScreenShotListener(null);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots/Screenshot_report.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.newest = shot.getAbsolutePath();
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        KndFuncTest.signIn("buyer1", "123456");
        WebLoadActivity shell = KndFuncTest.openShell();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        int before = TestApp.server().data().logs.size();
        shell.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        TestApp.until(() -> {
            try {
                return reportAfter(before) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("buyer1", reportAfter(before).get("account").getAsString());
        assertTrue(reportAfter(before).get("textImage").getAsString().startsWith("data:image/jpg;base64,"));
    }
}
