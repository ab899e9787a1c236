package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.garlara.common.TestApp;
import cn.garlara.common.js.KndFunDetailc;
import cn.garlara.common.js.KndFuncTest;
import cn.garlara.common.widgets.CommonTabLayout;

import com.garlara.common.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProductDetailActivityTest {

    @Test
    public void goodsDetailBridgeReadsTheUserOpensAPageAndGoesToTheCart() throws Exception {
        Intent main = KndFuncTest.signIn("buyer1", "123456");
        BuyerMainActivity buyerMain = Robolectric.buildActivity(BuyerMainActivity.class, main).setup().get();
        Intent open = new Intent(buyerMain, WebProductDetailActivity.class)
                .putExtra("url", TestApp.server().baseUrl() + "uniAppBuyer/#/pages/goods/detail?goodsId=2001");
        WebProductDetailActivity detail = Robolectric.buildActivity(WebProductDetailActivity.class, open).setup().get();
        KndFunDetailc kndfunc = (KndFunDetailc) shadowOf((WebView) detail.findViewById(R.id.webView))
                .getJavascriptInterface("kndfunc");

        JSONObject user = new JSONObject(kndfunc.getUserInfo());
        assertEquals(TestApp.server().user("buyer1").get("id").getAsLong(), user.getLong("userId"));
        assertEquals(TestApp.server().token("buyer1"), user.getString("token"));

        kndfunc.openWebView("http://127.0.0.1/notice.html");
        Intent page = shadowOf(detail).getNextStartedActivity();
        WebUrlActivity web = Robolectric.buildActivity(WebUrlActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/notice.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        kndfunc.openCartPage();
        TestApp.idle();
        assertEquals(BuyerMainActivity.TAB_CART, ((CommonTabLayout) buyerMain.findViewById(R.id.main_tab)).getCurrentTab());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideAndNotBesideTheBridge() throws Exception {
        String page = TestApp.server().baseUrl() + "uniAppBuyer/#/pages/goods/detail?goodsId=2001";
        WebProductDetailActivity detail = Robolectric.buildActivity(WebProductDetailActivity.class,
                new Intent().putExtra("url", page)).setup().get();
        WebView web = detail.findViewById(R.id.webView);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/offer.html");

        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/offer.html", outside.getDataString());

        String sameSite = TestApp.server().baseUrl() + "uniAppBuyer/#/pages/goods/detail?goodsId=2002";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sameSite);
        assertEquals(sameSite, shadowOf(web).getLastLoadedUrl());
    }
}
