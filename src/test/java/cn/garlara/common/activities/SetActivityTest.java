package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.utils.UploadActionLog;

import com.garlara.common.R;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /** Signs in, opens the mine tab and taps its "系统设置" tile: the settings screen it starts. */
    private static SetActivity settingsFromTheMineTab() throws Exception {
        BuyerMainActivity main = BuyerMainActivityTest.signedInMain("buyer1", "123456");
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_MINE).performClick();
        TestApp.idle();
        RecyclerView functions = main.findViewById(R.id.re_function);
        TestApp.until(() -> functions.getChildCount() == 8);
        functions.getChildAt(4).performClick();
        Intent set = TestApp.nextStarted(main);
        assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());
        return Robolectric.buildActivity(SetActivity.class, set).setup().get();
    }

    private static String text(SetActivity set, int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        TestApp.server();
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5 * 1024]);
        }
        SetActivity set = settingsFromTheMineTab();
        assertNotEquals("0K", text(set, R.id.cache_tv));

        set.findViewById(R.id.cache_btn).performClick();

        assertEquals("0K", text(set, R.id.cache_tv));
        assertEquals(0, set.getCacheDir().listFiles().length);
    }

    @Test
    public void theLocallyStoredLogsAreUploadedThenCleared() throws Exception {
        // the log store is a singleton that outlives a test: start from none stored, as a new app does
        UploadActionLog.getInstance().deleteData();
        SetActivity set = settingsFromTheMineTab();
        int stored = UploadActionLog.getInstance().getList(1001L).size();
        // the tap on "系统设置" was itself logged
        assertTrue(stored >= 1);
        assertEquals("未上传：" + stored + "条", text(set, R.id.log_num));
        JsonArray logs = TestApp.server().data().logs;
        int before;
        synchronized (TestApp.server().data()) {
            before = logs.size();
        }

        set.findViewById(R.id.log_btn).performClick();

        TestApp.until(() -> text(set, R.id.log_num).equals("未上传：0条"));
        assertEquals(0, UploadActionLog.getInstance().getList(1001L).size());
        synchronized (TestApp.server().data()) {
            assertEquals(before + 1, logs.size());
            String batch = logs.get(before).toString();
            assertTrue(batch, batch.contains("behaviorBizLog/insertBatch") && batch.contains("系统设置"));
            assertEquals(stored, logs.get(before).getAsJsonObject().getAsJsonArray("body").size());
        }
    }
}
