package cn.garlara.common.activities;

import static cn.garlara.common.activities.BuyerMainActivityTest.signedInMain;
import static cn.garlara.common.activities.BuyerMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.garlara.common.TestApp;
import cn.garlara.common.fragments.OrderFragmentTest;

import com.garlara.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponListActivityTest {

    /** Signs in, taps the mine tab's coupon tile and opens the screen it starts. */
    private static MyCouponListActivity myCoupons(String account, String pwd) throws Exception {
        BuyerMainActivity main = signedInMain(account, pwd);
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_MINE).performClick();
        TestApp.idle();
        TestApp.tap(main.findViewById(R.id.ll_coupon));
        Intent next = TestApp.nextStarted(main);
        OrderFragmentTest.settle(main);
        return Robolectric.buildActivity(MyCouponListActivity.class, next).setup().get();
    }

    private static String shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    @org.junit.After
    public void forgetReceivedCoupons() throws Exception {
        com.google.gson.JsonArray receives = TestApp.server().data().arr("couponReceives");
        for (int i = receives.size() - 1; i >= 0; i--) {
            if (receives.get(i).getAsJsonObject().get("id").getAsLong() > 9) {
                receives.remove(i);
            }
        }
    }

    @Test
    public void receivingACouponMovesItToMyCoupons() throws Exception {
        MyCouponListActivity mine = myCoupons("buyer1", "123456");
        TestApp.until(() -> shown(mine).contains("满100使用"));
        assertFalse(shown(mine), shown(mine).contains("鲁花满200使用"));

        OrderFragmentTest.settle(mine);
        OrderFragmentTest.byText(mine.getWindow().getDecorView(), "领取优惠券").performClick();
        Intent open = TestApp.nextStarted(mine);
        CouponListActivity offer = Robolectric.buildActivity(CouponListActivity.class, open).setup().get();
        RecyclerView list = offer.findViewById(R.id.re_coupons);
        TestApp.until(() -> list.getChildCount() == 1);
        assertTrue(shown(offer), shown(offer).contains("鲁花满200立减"));

        list.getChildAt(0).findViewById(R.id.iv_get).performClick();
        TestApp.until(() -> list.getChildCount() == 0);

        MyCouponListActivity again = Robolectric.buildActivity(MyCouponListActivity.class, open).setup().get();
        TestApp.until(() -> shown(again).contains("鲁花满200使用"));
        assertTrue(shown(again), shown(again).contains("满100使用"));
    }

    @Test
    public void usedAndExpiredCouponsShowTheirStateMarkAndAUsableOneNone() throws Exception {
        standin.Store st = TestApp.server().data();
        long buyer3 = TestApp.server().user("buyer3").get("id").getAsLong();
        long[][] held = {{1, 0}, {2, 1}, {3, 0}};   // usable; used; coupon 3 ended in 2023
        for (long[] h : held) {
            com.google.gson.JsonObject cr = new com.google.gson.JsonObject();
            cr.addProperty("id", st.nextId("couponReceives", "id"));
            cr.addProperty("couponId", h[0]);
            cr.addProperty("buyerId", buyer3);
            cr.addProperty("status", h[1]);
            st.arr("couponReceives").add(cr);
        }
        MyCouponListActivity mine = myCoupons("buyer3", "654321");
        RecyclerView list = mine.findViewById(R.id.re_my_coupons);
        TestApp.until(() -> list.getChildCount() == 3);

        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            boolean usable = texts(row).contains("满100使用");
            boolean mark = row.findViewById(R.id.iv_state).getVisibility() == View.VISIBLE;
            assertEquals(texts(row).toString(), !usable, mark);
        }
    }
}
