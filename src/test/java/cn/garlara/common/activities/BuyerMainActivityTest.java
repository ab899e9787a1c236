package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.fragments.GroupsFragment;
import cn.garlara.common.fragments.HomeFragmentNew;
import cn.garlara.common.fragments.MineFragmentNew;
import cn.garlara.common.fragments.ProductListNewFragment;
import cn.garlara.common.fragments.ShoppingCartFragment;
import cn.garlara.common.widgets.SetCountViewHome;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyerMainActivityTest {

    /** Signs in on the app's sign-in screen, as a buyer does, and opens the main screen it starts. */
    public static BuyerMainActivity signedInMain(String account, String pwd) throws Exception {
        TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ((TextView) enter.findViewById(R.id.et_id)).setText(account);
        ((TextView) enter.findViewById(R.id.et_pwd)).setText(pwd);
        TestApp.tap(enter.findViewById(R.id.tv_login));
        Intent main = TestApp.nextStarted(enter);
        assertEquals(BuyerMainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(BuyerMainActivity.class, main).setup().visible().get();
    }

    /** The texts shown under a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment tab(BuyerMainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("" + position);
    }

    /** The home tab once its modules (banners, categories, goods) have come from the server. */
    private static HomeFragmentNew loadedHome(BuyerMainActivity main) {
        HomeFragmentNew home = (HomeFragmentNew) tab(main, BuyerMainActivity.TAB_HOME);
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        TestApp.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return home;
    }

    @Test
    public void signedInStartOpensTheHomeTabWithTheDataFilesCategories() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");

        HomeFragmentNew home = loadedHome(main);

        assertTrue(home.isVisible());
        List<String> shown = texts(home.getView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("蔬菜水果", "粮油调味", "肉禽蛋品")));
        assertTrue(texts(main.findViewById(R.id.main_tab)).containsAll(
                java.util.Arrays.asList("首页", "分类", "购物车", "团购", "我的")));
    }

    @Test
    public void theSellerEntryOpensTheStoreOfTheFirstSellerServingTheBuyersRegion() throws Exception {
        BuyerMainActivity main = signedInMain("buyer3", "654321");
        HomeFragmentNew home = loadedHome(main);
        // buyer3 is in region 3, served by sellers 2 and 3 of the data file
        TestApp.until(() -> SPUtils.getInstance("userInfo").getInt("sellerId", 0) == 2);

        TestApp.tap(home.getView().findViewById(R.id.iv_left_head));

        Intent store = TestApp.nextStarted(main);
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());
        HomePage.TopSellerBean seller = (HomePage.TopSellerBean) store.getSerializableExtra("sellerInfo");
        assertEquals(2, seller.getSellerId());
        assertEquals("金粮粮油", seller.getSellerName());
    }

    @Test
    public void eachTabOpensItsScreenAndTheHomeTabIsKeptWhenComingBack() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        Fragment home = loadedHome(main);
        ViewGroup bar = main.findViewById(R.id.main_tab);
        Class<?>[] screens = {HomeFragmentNew.class, ProductListNewFragment.class, ShoppingCartFragment.class,
                GroupsFragment.class, MineFragmentNew.class};

        for (int i = screens.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            TestApp.idle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(tab(main, i)));
            for (int j = 0; j < screens.length; j++) {
                Fragment f = tab(main, j);
                assertEquals(screens[i].getSimpleName() + " shown, " + j, j == i, f != null && f.isVisible());
            }
        }
        assertSame(home, tab(main, BuyerMainActivity.TAB_HOME));
    }

    @Test
    public void pullToRefreshReloadsTheHomeModulesFromTheServer() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        HomeFragmentNew home = loadedHome(main);
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        Object before = list.getAdapter();
        JsonObject fruit = TestApp.server().data().find("categories", "categoryId", 1);
        synchronized (TestApp.server().data()) {
            fruit.addProperty("categoryName", "果蔬生鲜");
        }
        try {
            home.onRefresh();
            TestApp.until(() -> list.getAdapter() != before && list.getChildCount() > 1);

            List<String> shown = texts(home.getView());
            assertTrue(shown.toString(), shown.contains("果蔬生鲜"));
            assertFalse(shown.contains("蔬菜水果"));
        } finally {
            synchronized (TestApp.server().data()) {
                fruit.addProperty("categoryName", "蔬菜水果");
            }
        }
    }

    /** The home list, scrolled to its last module: the hot goods. */
    private static RecyclerView hotGoods(BuyerMainActivity main) {
        RecyclerView list = loadedHome(main).getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.idle();
        return list;
    }

    @Test
    public void aHomeGoodsNameOpensItsDetailPage() throws Exception {
        BuyerMainActivity main = signedInMain("buyer3", "654321");
        RecyclerView list = hotGoods(main);
        View goods = list.findViewById(R.id.detail_product_rl);
        assertTrue(texts(goods).contains("东北大米"));

        TestApp.tap(goods);

        Intent detail = TestApp.nextStarted(main);
        assertEquals(WebProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("/pages/goods/detail?goodsId=2005"));
    }

    /** Opens the goods dialog of the first hot goods, as its + does. */
    private static Dialog goodsDialog(RecyclerView list) {
        SetCountViewHome count = first(list, SetCountViewHome.class);
        TestApp.tap(((ViewGroup) count).getChildAt(2));
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_productName) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void starringAGoodsFromItsDialogStarsItOnTheServerAndTappingAgainUnstarsIt() throws Exception {
        BuyerMainActivity main = signedInMain("buyer3", "654321");
        RecyclerView list = hotGoods(main);
        // the hot goods module: the best seller of buyer3's first seller (金粮粮油) first (东北大米, 2005)
        Dialog dialog = goodsDialog(list);
        assertEquals("东北大米", ((TextView) dialog.findViewById(R.id.dialog_tv_productName)).getText().toString());
        TextView star = dialog.findViewById(R.id.tv_star);

        dialog.findViewById(R.id.ll_star).performClick();
        TestApp.until(() -> "已收藏".equals(star.getText().toString()));
        assertTrue(TestApp.server().user("buyer3").getAsJsonArray("stars").toString().contains("2005"));

        dialog.findViewById(R.id.ll_star).performClick();
        TestApp.until(() -> "收藏".equals(star.getText().toString()));
        assertFalse(TestApp.server().user("buyer3").getAsJsonArray("stars").toString().contains("2005"));
    }

    @Test
    public void theSellerEntryDoesNothingWhileNoSellerServesTheBuyersRegion() throws Exception {
        JsonObject buyer = TestApp.server().data().userByAccount("buyer1");
        synchronized (TestApp.server().data()) {
            buyer.addProperty("regionId", 9);
        }
        try {
            BuyerMainActivity main = signedInMain("buyer1", "123456");
            HomeFragmentNew home = loadedHome(main);

            TestApp.tap(home.getView().findViewById(R.id.iv_left_head));
            TestApp.idle();

            assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        } finally {
            synchronized (TestApp.server().data()) {
                buyer.addProperty("regionId", 1);
            }
        }
    }

    @Test
    public void aGoodsDialogCountsAFormatsCartRowsOfEveryProcessingMethod() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        RecyclerView list = hotGoods(main);
        long buyerId = TestApp.server().user("buyer1").get("id").getAsLong();
        // 上海青 (2001) of buyer1's first seller: format 3001, 2 not processed and 3 cut
        for (long method = 1; method <= 2; method++) {
            cn.garlara.common.db.ShoppingCart row = new cn.garlara.common.db.ShoppingCart();
            row.setBuyerId(buyerId);
            row.setSellerId(1L);
            row.setFormatId(3001L);
            row.setMethodId(method);
            row.setGoodsNumber((int) method + 1);
            row.setPrice(3.5);
            new cn.garlara.common.db.ShoppingCartManager().shopping(row);
        }
        Dialog dialog = goodsDialog(list);
        assertEquals("上海青", ((TextView) dialog.findViewById(R.id.dialog_tv_productName)).getText().toString());
        RecyclerView formats = dialog.findViewById(R.id.dialog_re_unit);
        TestApp.until(() -> formats.getChildCount() > 0);

        View format = formats.getChildAt(0).findViewById(R.id.set_count);
        assertEquals("5", ((TextView) ((ViewGroup) format).getChildAt(1)).getText().toString());
    }
}
