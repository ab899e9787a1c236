package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.db.SearchNameDBManager;

import com.garlara.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityNewTest {

    private Thread clock;

    @Before
    public void signIn() throws Exception {
        TestApp.server();
        StoreHomeActivityTest.signIn("buyer1", "123456");
        clock = runClock();
    }

    @After
    public void stopClock() {
        clock.interrupt();
    }

    /** Lets the device clock run while the test waits (see TestApp.runClock). */
    public static Thread runClock() {
        return TestApp.runClock(0);
    }

    /** Opened as HomeFragmentNew opens it: no extras. */
    private static SearchActivityNew open() {
        return Robolectric.buildActivity(SearchActivityNew.class).setup().visible().get();
    }

    static List<String> texts(ViewGroup g) {
        List<String> out = new ArrayList<>();
        collect(g, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void search(SearchActivityNew a, String word) {
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void aWordFindsTheMatchingGoodsAndIsKeptInTheHistoryShownNextTime() {
        SearchActivityNew a = open();
        ViewGroup hot = a.findViewById(R.id.flowLayout_hot);
        TestApp.until(() -> texts(hot).contains("大米"));

        search(a, "苹果");
        RecyclerView list = a.findViewById(R.id.re_sellers);
        TestApp.until(() -> texts(list).contains("红富士苹果"));
        assertTrue(!texts(list).contains("东北大米"));

        assertEquals("苹果", new SearchNameDBManager().getSearchNameDBsBySellerAndCompanyId(1001, 1).get(0).getName());
        SearchActivityNew next = open();
        assertTrue(texts(next.findViewById(R.id.flowLayout)).contains("苹果"));
        assertEquals(View.VISIBLE, next.findViewById(R.id.search_self_ll).getVisibility());
    }

    @Test
    public void anEmptyWordSearchesNothingAndKeepsNoHistory() {
        SearchActivityNew a = open();
        search(a, "  ");

        TestApp.idle();

        assertTrue(new SearchNameDBManager().getSearchNameDBsBySellerAndCompanyId(1001, 1).isEmpty());
        // the blank word is not searched: the hot words stay and the filter bar stays hidden
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.filtrateView).getVisibility());
    }

    @Test
    public void clearingTheHistoryEmptiesIt() {
        search(open(), "生抽");
        SearchActivityNew a = open();
        assertTrue(texts(a.findViewById(R.id.flowLayout)).contains("生抽"));

        a.findViewById(R.id.search_clear_data_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(new SearchNameDBManager().getSearchNameDBsBySellerAndCompanyId(1001, 1).isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.search_self_ll).getVisibility());
        assertTrue(texts(a.findViewById(R.id.flowLayout)).isEmpty());
    }

    @Test
    public void aFoundGoodsOpensItsDetailPageWithItsBridge() {
        SearchActivityNew a = open();
        search(a, "苹果");
        RecyclerView list = a.findViewById(R.id.re_sellers);
        TestApp.until(() -> texts(list).contains("红富士苹果"));

        TestApp.tap(TestApp.row(list, 0).findViewById(R.id.detail_product_ll));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebProductDetailActivity.class.getName(), next.getComponent().getClassName());
        WebProductDetailActivity detail = Robolectric.buildActivity(WebProductDetailActivity.class, next).setup().get();

        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().endsWith("/pages/goods/detail?goodsId=2003"));
        cn.garlara.common.js.KndFunDetailc bridge = (cn.garlara.common.js.KndFunDetailc) web.getJavascriptInterface("kndfunc");
        bridge.setCartGoodsNum("{\"formatId\":3004,\"methodId\":0,\"goodsNumber\":3,\"goodsPrice\":6.0}");
        assertEquals(3, bridge.getCartGoodsCount());
        assertTrue(bridge.getUserInfo().contains("\"userId\":1001"));
    }

    private static String firstRow(RecyclerView list) {
        return list.getChildCount() == 0 ? "" : String.valueOf(texts((ViewGroup) list.getChildAt(0)));
    }

    @Test
    public void sortAndBrandFilterChangeTheList() {
        SearchActivityNew a = open();
        search(a, "香");
        RecyclerView list = a.findViewById(R.id.re_sellers);
        TestApp.until(() -> list.getAdapter().getItemCount() == 2 && firstRow(list).contains("香蕉"));

        a.findViewById(R.id.sort_ll).performClick();
        ViewGroup sorts = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sort_re_view);
        TestApp.idle();
        sorts.getChildAt(1).performClick();
        TestApp.until(() -> firstRow(list).contains("东北大米"));

        a.findViewById(R.id.filtrate_ll).performClick();
        android.app.Dialog drawer = ShadowDialog.getLatestDialog();
        ViewGroup brands = drawer.findViewById(R.id.re_brand);
        TestApp.idle();
        for (int i = 0; i < brands.getChildCount(); i++) {
            View chip = brands.getChildAt(i).findViewById(R.id.brand_name);
            if ("海南".equals(((TextView) chip).getText().toString())) {
                TestApp.tap(chip);
            }
        }
        drawer.findViewById(R.id.filtrate_commit_tv).performClick();
        TestApp.until(() -> list.getAdapter().getItemCount() == 1 && firstRow(list).contains("香蕉"));
    }
}
