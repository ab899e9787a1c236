package cn.garlara.common.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.ImageChooserActivity;
import cn.garlara.common.activities.ImageViewActivity;
import cn.garlara.common.activities.WebLoadActivity;
import cn.garlara.common.beans.PhotoUpImageBucket;

import com.garlara.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureFuncTest {

    private File picture(String name, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The page asks for a gallery picture; the chooser opens, the first album's picture at index is chosen. */
    private ImageChooserActivity chooseFromGallery(WebLoadActivity shell, String uploadUrl, int index) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureFunc capture = (CaptureFunc) KndFuncTest.bridge(shell, "capturefunc");
        capture.fromImgLibrary("{\"sCallback\":\"KND.ok\",\"fCallback\":\"KND.fail\",\"backType\":\"0\","
                + "\"uploadUrl\":\"" + uploadUrl + "\"}");
        Intent next = shadowOf(shell).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), next.getComponent().getClassName());
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, next).setup().get();
        ListView albums = (ListView) chooser.findViewById(R.id.lv_bucket);
        albums.performItemClick(null, 0, 0);
        ((GridView) chooser.findViewById(R.id.gv_images)).performItemClick(null, index, index);
        chooser.findViewById(R.id.tv_confirm).performClick();
        return chooser;
    }

    private static String untilPageCalled(WebLoadActivity shell, String callback) {
        WebView web = (WebView) shell.findViewById(R.id.webView);
        TestApp.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + callback));
        // the JS string literal as the page reads it
        return shadowOf(web).getLastLoadedUrl().replace("\\/", "/").replace("\\\"", "\"");
    }

    @Test
    public void aGalleryPictureIsChosenAndUploadedToTheServer() throws Exception {
        File older = picture("a_older.png", Color.RED);
        older.setLastModified(System.currentTimeMillis() - 60000);
        File newer = picture("b_newer.png", Color.BLUE);
        KndFuncTest.signIn("buyer1", "123456");
        WebLoadActivity shell = KndFuncTest.openShell();

        ImageChooserActivity chooser = chooseFromGallery(shell, TestApp.server().baseUrl() + "ossService/webUpload/upload", 1);

        PhotoUpImageBucket album = (PhotoUpImageBucket) ((ListView) chooser.findViewById(R.id.lv_bucket))
                .getAdapter().getItem(0);
        assertEquals("Camera", album.getBucketName());
        assertEquals(2, album.getCount());
        assertTrue(chooser.isFinishing());
        String call = untilPageCalled(shell, "KND.ok");
        Map<String, byte[]> images = TestApp.server().data().images;
        String name = "upload/" + images.size() + ".jpg";
        assertTrue(call, call.contains(TestApp.server().baseUrl() + "img/" + name));
        assertArrayEquals(Files.readAllBytes(older.toPath()), images.get(name));
    }

    @Test
    public void aFailedUploadCallsThePagesFailCallback() throws Exception {
        picture("c.png", Color.GREEN);
        KndFuncTest.signIn("buyer1", "123456");
        WebLoadActivity shell = KndFuncTest.openShell();

        chooseFromGallery(shell, "http://127.0.0.1:1/upload", 0);

        String call = untilPageCalled(shell, "KND.fail");
        assertTrue(call, call.contains("\"status\":\"1\""));
    }

    @Test
    public void aPictureOpensLargeAndBackReportsCancel() throws Exception {
        File shot = picture("large.png", Color.YELLOW);
        WebLoadActivity shell = KndFuncTest.openShell();
        CaptureFunc capture = (CaptureFunc) KndFuncTest.bridge(shell, "capturefunc");

        capture.openPhoto("{\"imgPath\":\"" + shot.getAbsolutePath() + "\"}");
        Intent next = shadowOf(shell).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file://" + shot.getAbsolutePath(), next.getStringExtra("path"));
        ImageViewActivity large = Robolectric.buildActivity(ImageViewActivity.class, next).setup().get();
        large.findViewById(R.id.back).performClick();

        assertEquals(7788, shadowOf(large).getResultCode());
        assertEquals("cancle", shadowOf(large).getResultIntent().getStringExtra("status"));
        assertTrue(large.isFinishing());
    }
}
