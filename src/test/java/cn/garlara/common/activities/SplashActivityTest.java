package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.garlara.common.TestApp;
import cn.garlara.common.utils.FilePathUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String home() {
        return FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html";
    }

    @After
    public void serverBackUp() throws Exception {
        TestApp.server();
    }

    @Test
    public void updateCheckDownloadsAndUnzipsThePackageThenOpensTheWebShell() throws Exception {
        TestApp.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = TestApp.nextStarted(splash);

        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file://" + home(), next.getStringExtra("url"));
        assertTrue(new File(home()).exists());
        assertEquals(1, SPUtils.getInstance("userInfo").getInt("h5Version", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDownWithoutLocalPackageShowsTheExitDialog() throws Exception {
        TestApp.stopServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestApp.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("更新接口异常,请重新加载。", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(new File(home()).exists());
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverDownWithLocalPackageOpensIt() throws Exception {
        TestApp.stopServer();
        new File(home()).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(home())) {
            w.write("<html></html>");
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = TestApp.nextStarted(splash);

        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file://" + home(), next.getStringExtra("url"));
    }
}
