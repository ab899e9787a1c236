package cn.garlara.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.WebLoadActivity;
import cn.garlara.common.js.KndFuncCrm;
import cn.garlara.common.js.KndFuncTest;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garlara.common.R;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocateServiceTest {

    private ServiceController<LocateService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        LocationClient.setCurrentLocation(null);
    }

    /** Signs in, opens the shell, lets the page hand over the server's position config, runs the service. */
    private WebView shellWithService(long begTime, long endTime) throws Exception {
        JsonObject config = TestApp.server().data().root.getAsJsonObject("positionConfig");
        config.addProperty("begTime", begTime);
        config.addProperty("endTime", endTime);
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAddrStr("上海市黄浦区人民大道200号");
        LocationClient.setCurrentLocation(fix);
        KndFuncTest.signIn("buyer1", "123456");
        WebLoadActivity shell = KndFuncTest.openShell();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocateService.class.getName(), started.getComponent().getClassName());

        KndFuncCrm crm = (KndFuncCrm) KndFuncTest.bridge(shell, "kndfuncCrm");
        crm.getConfig(KndFuncTest.pagePost("xweb/dmsPositionConfig/getPositionConfig", "{}"));
        service = Robolectric.buildService(LocateService.class, started).create().startCommand(0, 1);
        return (WebView) shell.findViewById(R.id.webView);
    }

    @Test
    public void insideTheWorkingTimeThePositionGoesToThePageAndIsUploaded() throws Exception {
        long now = System.currentTimeMillis();
        WebView web = shellWithService(now - 3600000, now + 3600000);

        TestApp.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("batchInsert"));

        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("window.httpRequest('/dmsUserPositionGps/batchInsert','"));
        String json = js.substring(js.indexOf(",'") + 2, js.lastIndexOf("','1')"));
        JSONArray sent = new JSONArray(json);
        assertEquals("31.2304", sent.getJSONObject(0).getString("gcLat"));
        // the page's httpRequest
        KndFuncTest.pagePost("xweb/dmsUserPositionGps/batchInsert", json);
        JsonObject stored = TestApp.server().data().list("gps").get(TestApp.server().data().list("gps").size() - 1);
        assertEquals("121.4737", stored.get("gcLng").getAsString());
        assertEquals("上海市黄浦区人民大道200号", stored.get("address").getAsString());
    }

    @Test
    public void outsideTheWorkingTimeNothingIsRecorded() throws Exception {
        long now = System.currentTimeMillis();
        WebView web = shellWithService(now - 7200000, now - 3600000);

        TestApp.until(() -> !MapLocationHelper.getInstance().isLocation());

        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("batchInsert"));
    }
}
