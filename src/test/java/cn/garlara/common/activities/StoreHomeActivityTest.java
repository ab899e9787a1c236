package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.UserInfo;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryLogin;
import cn.garlara.common.utils.EncryptUtil;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeActivityTest {

    private StoreHomeActivity store;

    @Before
    public void signInAndOpenStore() throws Exception {
        TestApp.server();
        signIn("buyer1", "123456");
        store = openStore(1);
    }

    /** Saves what LoginFragment saves after a real login against the server stand-in. */
    static void signIn(String account, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", EncryptUtil.getMD5(pwd));
        UserInfo u = RetrofitFactoryLogin.getInstance().login(map).blockingFirst().getObject();
        SPUtils sp = SPUtils.getInstance("userInfo");
        sp.put("userId", u.getId());
        sp.put("token", u.getToken() == null ? "" : u.getToken());
        sp.put("userAccount", account);
        sp.put("userPwd", EncryptUtil.getMD5(pwd));
        sp.put("companyId", "" + u.getCompanyId());
        sp.put("userName", u.getUserName() == null ? "" : u.getUserName());
        sp.put("regionId", u.getRegionId());
    }

    /** Opens the store the way HomeFragmentNew does: the seller's details, then StoreHomeActivity. */
    static StoreHomeActivity openStore(long sellerId) {
        Map<String, String> map = new HashMap<>();
        map.put("sellerId", "" + sellerId);
        HomePage.TopSellerBean seller = RetrofitFactory.getInstance().getSellerInfo(map).blockingFirst().getObject();
        Intent intent = new Intent().putExtra("sellerInfo", seller);
        StoreHomeActivity a = Robolectric.buildActivity(StoreHomeActivity.class, intent).setup().visible().get();
        RecyclerView goods = a.findViewById(R.id.re_goods);
        TestApp.until(() -> goods.getAdapter().getItemCount() > 0 && goods.getChildCount() > 0);
        return a;
    }

    private View goodsRow(String name) {
        RecyclerView groups = store.findViewById(R.id.re_goods);
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView items = groups.getChildAt(g).findViewById(R.id.re_goods);
            for (int i = 0; i < items.getChildCount(); i++) {
                View row = items.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tv_goods)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void storeShowsItsCategoriesAndGoodsAndTheCountControlFillsTheCart() {
        TabLayout tabs = store.findViewById(R.id.tab_sort);
        assertEquals(2, tabs.getTabCount());
        assertEquals("新鲜蔬菜", tabs.getTabAt(0).getText().toString());
        assertEquals("时令水果", tabs.getTabAt(1).getText().toString());
        goodsRow("上海青");

        ViewGroup count = goodsRow("西红柿").findViewById(R.id.set_count);
        TestApp.tap(count.getChildAt(2));
        TestApp.tap(count.getChildAt(2));
        TestApp.until(() -> ((TextView) store.findViewById(R.id.tv_total)).getText().toString().equals("¥ 8.00"));

        List<ShoppingCart> cart = new ShoppingCartManager().getBySeller(1, 1001);
        assertEquals(1, cart.size());
        assertEquals(3003L, (long) cart.get(0).getFormatId());
        assertEquals(2, (int) cart.get(0).getGoodsNumber());
        assertEquals("2", ((TextView) count.getChildAt(1)).getText().toString());
    }

    private static boolean starred(long goodsId) {
        try {
            for (com.google.gson.JsonElement e : TestApp.server().user("buyer1").getAsJsonArray("stars")) {
                if (e.getAsLong() == goodsId) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void starAndUnstarChangeTheServerAndTheRow() throws Exception {
        TestApp.tap(goodsRow("西红柿").findViewById(R.id.ll_star));
        TestApp.until(() -> starred(2002));
        TestApp.until(() -> "已收藏".equals(((TextView) goodsRow("西红柿").findViewById(R.id.tv_star)).getText().toString()));
        assertEquals(1, new GoodsStarDBManager().getGoodsStarDBsBySeller(1001, 1).size());

        TestApp.tap(goodsRow("西红柿").findViewById(R.id.ll_star));
        TestApp.until(() -> !starred(2002));
        TestApp.until(() -> "收藏".equals(((TextView) goodsRow("西红柿").findViewById(R.id.tv_star)).getText().toString()));
        assertTrue(new GoodsStarDBManager().getGoodsStarDBsBySeller(1001, 1).isEmpty());
    }

    @Test
    public void searchInsideTheStoreFindsOnlyItsGoods() {
        Thread clock = SearchActivityNewTest.runClock();
        try {
            store.findViewById(R.id.rl_search_goods).performClick();
            Intent next = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
            assertEquals(SearchStoreGoodsActivity.class.getName(), next.getComponent().getClassName());
            SearchStoreGoodsActivity search = Robolectric.buildActivity(SearchStoreGoodsActivity.class, next).setup().visible().get();

            ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("本地");
            search.findViewById(R.id.tv_search).performClick();
            ViewGroup list = search.findViewById(R.id.re_goods);
            TestApp.until(() -> SearchActivityNewTest.texts(list).contains("上海青"));

            // 本地 goods of this store (上海青, 西红柿), not 好肉坊's 猪五花肉
            assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        } finally {
            clock.interrupt();
        }
    }
}
