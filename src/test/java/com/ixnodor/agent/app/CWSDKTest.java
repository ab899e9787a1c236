package com.ixnodor.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.AboutUsActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.js.KndFunDetailc;

import com.garlara.common.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.config.ServerConfigWorker;
import com.ixnodor.agent.app.data.DataSendImpl;
import com.ixnodor.agent.app.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CWSDKTest {

    private ApiServer server;

    /** A device with free memory and storage (Robolectric reports none, and the agent then drops its data). */
    @Before
    public void deviceWithRoom() throws Exception {
        server = TestApp.server();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.availMem = 512L << 20;
        ActivityManager am = (ActivityManager) CWSDK.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(mem);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    /** Uploads what the agent stored (its data worker's step) until the collector holds a record of that list. */
    private JsonArray collected(String list, String text) {
        JsonArray found = new JsonArray();
        TestApp.until(() -> {
            DataSendImpl.process();
            synchronized (server.data()) {
                for (JsonElement batch : server.data().arr("agentData")) {
                    JsonElement records = batch.getAsJsonObject().get(list);
                    if (records != null) {
                        for (JsonElement r : records.getAsJsonArray()) {
                            if (r.toString().contains(text)) {
                                found.add(r);
                            }
                        }
                    }
                }
            }
            return found.size() > 0;
        });
        return found;
    }

    @Test
    public void agentStartsOnceWithTheAppAndTheCollectorReceivesItsRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(CWSDK.isSdkInited());
        CWSDK.init(app, "other", "http://127.0.0.1:1", false);
        long workers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("CWSDK-Data-Worker")).count();
        assertEquals(1, workers);

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_about_us).performClick();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebProductDetailActivity detail = Robolectric.buildActivity(WebProductDetailActivity.class,
                new Intent(app, WebProductDetailActivity.class)).setup().get();
        WebView web = detail.findViewById(R.id.webView);
        ((KndFunDetailc) shadowOf(web).getJavascriptInterface("kndfunc")).openBrowser(server.baseUrl() + "h5/1/dist.zip");

        CWSDK.setCustomException("OrderCheck", new IllegalStateException("no stock"), "CWSDKTest", "agent");

        assertEquals("onClick", collected("event_infos", "关于我们").get(0).getAsJsonObject().get("event_type").getAsString());
        assertEquals(200, collected("request_infos", "dist.zip").get(0).getAsJsonObject().get("http_code").getAsInt());
        assertTrue(collected("crash_infos", "OrderCheck").toString().contains("no stock"));
        assertEquals("com.garlara.common", server.data().arr("agentData").get(0).getAsJsonObject()
                .getAsJsonObject("basic_infos").get("app_key").getAsString());
    }

    @Test
    public void aSwitchOffInTheCollectorSettingStopsThatCollection() throws Exception {
        synchronized (server.data()) {
            server.data().root.add("agentSetting", com.google.gson.JsonParser.parseString("{\"crash\":0}"));
        }
        new ServerConfigWorker("test-config", CWSDK.getAppContext()).retryProcess();
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("SwitchedOff");
            });
            crashing.start();
            crashing.join();
            CWSDK.setCustomEvent("afterSwitch", "marker");
            collected("event_infos", "afterSwitch");
            assertFalse(server.data().arr("agentData").toString().contains("SwitchedOff"));
        } finally {
            synchronized (server.data()) {
                server.data().root.remove("agentSetting");
            }
            new ServerConfigWorker("test-config", CWSDK.getAppContext()).retryProcess();
        }
        assertTrue(ConfigModel.getInstance().isOpenCrash());
    }

    @Test
    public void anUploadThatFailsIsKeptAndSentOnTheNextRound() throws Exception {
        TestApp.stopServer();
        CWSDK.setCustomEvent("offline", "kept");
        TestApp.until(() -> DBManager.getEventsCount() > 0);
        DataSendImpl.process();
        assertTrue(DBManager.getEventsCount() > 0);

        server = TestApp.server();
        collected("event_infos", "kept");
    }
}
