package cn.garlara.common.activities;

import static cn.garlara.common.activities.MsgActivityTest.nextStarted;
import static cn.garlara.common.activities.MsgActivityTest.pump;
import static cn.garlara.common.activities.MsgActivityTest.row;
import static cn.garlara.common.activities.MsgActivityTest.signedInMain;
import static cn.garlara.common.activities.MsgActivityTest.start;
import static cn.garlara.common.activities.MsgActivityTest.visible;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;

import com.garlara.common.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Issue 14: a promotion's presents, from the home banner through the cart to the order. */
@RunWith(RobolectricTestRunner.class)
public class PresentDetailActivityTest {

    private JsonArray activitiesBefore;
    private JsonArray ordersBefore;

    @Before
    public void keepServerData() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            activitiesBefore = st.arr("activities").deepCopy();
            ordersBefore = st.arr("orders").deepCopy();
            st.user(1001).add("cart", new JsonArray());
        }
    }

    @After
    public void restoreServerData() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            st.root.add("activities", activitiesBefore);
            st.root.add("orders", ordersBefore);
            st.user(1001).add("cart", new JsonArray());
        }
    }

    @Test
    public void choosingThePresentsOfAPromotionChangesWhatTheOrderCarries() throws Exception {
        TestApp.tradeNow();
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        PresentDetailActivity detail = openPromotionFromBanner(main);
        pump(() -> text(detail, R.id.present_activityTitle_detail).length() > 0);
        assertEquals("买苹果送水果", text(detail, R.id.present_activityTitle_detail));
        assertEquals("买赠", text(detail, R.id.activity_rule));
        RecyclerView presents = detail.findViewById(R.id.present_recycle_view);
        assertEquals("香蕉", text(row(presents, 0), R.id.present_brand_name));
        assertEquals("西红柿", text(row(presents, 1), R.id.present_brand_name));
        RecyclerView goods = detail.findViewById(R.id.re_goods);
        assertEquals(1, goods.getAdapter().getItemCount());
        // the goods name opens the goods' detail page
        TestApp.tap(row(goods, 0).findViewById(R.id.detail_product_ll));
        assertEquals(WebProductDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        // four boxes of apples (format 3005) earn two presents
        RecyclerView formats = row(goods, 0).findViewById(R.id.re_unit);
        for (int i = 0; i < 4; i++) {
            TestApp.tap(plus(row(formats, 1)));
        }
        pump(() -> "2".equals(text(detail, R.id.tv_goods_num)));

        // to the cart, which shows the presents, and on to the order confirmation
        TestApp.tap(detail.findViewById(R.id.iv_shopping_cart));
        pump(() -> shown(main.get(), R.id.ll_present_layout) != null
                && "2".equals(text((TextView) shown(main.get(), R.id.present_allNum))));
        TestApp.tap(visible(main.get(), R.id.tv_account));
        ConfirmOrderActivity confirm = start(nextStarted(main.get()), ConfirmOrderActivity.class);
        assertEquals("2", text(confirm, R.id.present_allNum));

        // one banana instead of two, one tomato; a third present is refused
        TestApp.tap(confirm.findViewById(R.id.ll_present_layout));
        RecyclerView options = row(confirm.findViewById(R.id.re_present), 0).findViewById(R.id.present_recycle_view);
        TestApp.tap(minus(row(options, 0)));
        TestApp.tap(plus(row(options, 1)));
        TestApp.tap(plus(row(options, 1)));
        assertEquals("赠品数量已经是上限了", ShadowToast.getTextOfLatestToast());

        int before = TestApp.server().orders("buyer1").size();
        pump(() -> confirm.findViewById(R.id.tv_pay).isEnabled());
        TestApp.tap(confirm.findViewById(R.id.tv_pay));
        pump(() -> server("buyer1").size() > before);

        List<JsonObject> orders = TestApp.server().orders("buyer1");
        JsonArray gifts = orders.get(orders.size() - 1).getAsJsonArray("gifts");
        assertEquals(2, gifts.size());
        assertEquals("香蕉", gifts.get(0).getAsJsonObject().get("goodsName").getAsString());
        assertEquals(1, gifts.get(0).getAsJsonObject().get("number").getAsInt());
        assertEquals("西红柿", gifts.get(1).getAsJsonObject().get("goodsName").getAsString());
        assertEquals(1, gifts.get(1).getAsJsonObject().get("number").getAsInt());
    }

    @Test
    public void anEndedPromotionShowsThatItHasEnded() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            st.list("activities").get(0).addProperty("endTime", System.currentTimeMillis() - 1000);
        }
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        PresentDetailActivity detail = openPromotionFromBanner(main);
        RecyclerView goods = detail.findViewById(R.id.re_goods);
        pump(() -> goods.getAdapter().getItemCount() == 1);

        assertEquals("抱歉，活动已经结束了~", text(row(goods, 0), R.id.tv_empty));
        assertEquals("", text(detail, R.id.present_activityTitle_detail));
    }

    /** The home page's third banner is the promotion's: tapping it opens the promotion page. */
    private static PresentDetailActivity openPromotionFromBanner(ActivityController<BuyerMainActivity> main) {
        RecyclerView home = visible(main.get(), R.id.recyclerView);
        pump(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        Banner banner = row(home, 0).findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        return start(nextStarted(main.get()), PresentDetailActivity.class);
    }

    /** The shown view of the id, or null while there is none. */
    private static View shown(Activity a, int id) {
        try {
            return visible(a, id);
        } catch (AssertionError none) {
            return null;
        }
    }

    private static List<JsonObject> server(String account) {
        try {
            return TestApp.server().orders(account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View plus(View row) {
        ViewGroup count = row.findViewById(R.id.set_count);
        return count.getChildAt(count.getChildCount() - 1);
    }

    private static View minus(View row) {
        return ((ViewGroup) row.findViewById(R.id.set_count)).getChildAt(0);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return text((TextView) v.findViewById(id));
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }
}
