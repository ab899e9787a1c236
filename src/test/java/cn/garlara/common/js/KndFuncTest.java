package cn.garlara.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.BalancePayActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.PayActivity;
import cn.garlara.common.activities.SplashActivity;
import cn.garlara.common.activities.WebLoadActivity;
import cn.garlara.common.db.ShoppingCartManager;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KndFuncTest {

    private final SPUtils sp = SPUtils.getInstance("userInfo");

    /** Signs in through the login screen, so "userInfo" holds what LoginFragment saves; returns the main screen's intent. */
    public static Intent signIn(String account, String pwd) throws Exception {
        TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.et_id)).setText(account);
        ((EditText) enter.findViewById(R.id.et_pwd)).setText(pwd);
        enter.findViewById(R.id.tv_login).performClick();
        return TestApp.nextStarted(enter);
    }

    /** The web shell as the start opens it (splash: update check, package, WebLoadActivity). */
    public static WebLoadActivity openShell() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestApp.nextStarted(splash);
        return Robolectric.buildActivity(WebLoadActivity.class, next).setup().get();
    }

    public static Object bridge(WebLoadActivity shell, String name) {
        return shadowOf((WebView) shell.findViewById(R.id.webView)).getJavascriptInterface(name);
    }

    /** What a page does over HTTP: posts JSON to the server and returns the reply's "data" (xweb envelope). */
    public static String pagePost(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getString("data");
        }
    }

    @Test
    public void shellBridgeKeepsTheCartOpensPayAndSignsOut() throws Exception {
        signIn("buyer1", "123456");
        WebLoadActivity shell = openShell();
        KndFunc kndfunc = (KndFunc) bridge(shell, "kndfunc");

        kndfunc.setCartGoodsNum("{\"formatId\":70516,\"methodId\":0,\"goodsNumber\":3,\"goodsPrice\":2.95}");
        assertEquals(3, kndfunc.getCartGoodsNum("{\"formatId\":70516,\"methodId\":0}"));
        assertEquals(3, kndfunc.getCartGoodsCount());
        assertEquals(1, new ShoppingCartManager().getByUser(sp.getLong("userId")).size());

        kndfunc.openPayPage("{\"orderId\":7,\"orderNumber\":\"N7\",\"couponId\":\"null\",\"money\":\"10\","
                + "\"balanceMoney\":\"500\",\"lockMoney\":\"0\"}");
        Intent pay = shadowOf(shell).getNextStartedActivity();
        assertEquals(BalancePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("orderId", 0));
        assertEquals("N7", pay.getStringExtra("orderNumber"));
        kndfunc.openPayPage("{\"orderId\":8,\"orderNumber\":\"N8\",\"couponId\":\"3\",\"money\":\"10\","
                + "\"balanceMoney\":\"2\",\"lockMoney\":\"1\"}");
        pay = shadowOf(shell).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("couponId", 0));

        kndfunc.logout();
        Intent enter = shadowOf(shell).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals(0, sp.getLong("userId", 0));
        assertEquals("", sp.getString("token"));
        assertEquals("buyer1", sp.getString("userAccount"));
        assertEquals(1, sp.getInt("h5Version", 0));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void badJsonFromThePageChangesNothing() throws Exception {
        signIn("buyer1", "123456");
        WebLoadActivity shell = openShell();
        KndFunc kndfunc = (KndFunc) bridge(shell, "kndfunc");
        KndFuncCrm crm = (KndFuncCrm) bridge(shell, "kndfuncCrm");

        kndfunc.setCartGoodsNum("{formatId:");
        kndfunc.setCartGoodsNum("{\"formatId\":1,\"methodId\":0,\"goodsNumber\":-1,\"goodsPrice\":1}");
        kndfunc.openPayPage("not json");
        kndfunc.openPayPage("{\"orderId\":\"x\",\"couponId\":\"null\",\"money\":\"1\",\"balanceMoney\":\"5\"}");
        crm.getUserInfo("{\"name\":\"other\"}");

        assertEquals(0, kndfunc.getCartGoodsNum("not json"));
        assertEquals(0, kndfunc.getCartGoodsCount());
        assertNull(shadowOf(shell).getNextStartedActivity());
        assertEquals("buyer1", sp.getString("userAccount"));
    }
}
