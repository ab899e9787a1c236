package cn.garlara.common.activities;

import static cn.garlara.common.fragments.OrderFragmentTest.order;
import static cn.garlara.common.fragments.OrderFragmentTest.settle;
import static cn.garlara.common.fragments.OrderFragmentTest.shownRow;
import static cn.garlara.common.fragments.OrderFragmentTest.signIn;
import static cn.garlara.common.fragments.OrderFragmentTest.views;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.garlara.common.TestApp;

import com.garlara.common.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The to-be-delivered list: 取消订单 on a paid order (order/info/delete) refunds it and drops it from the list. */
@RunWith(RobolectricTestRunner.class)
public class ArrivingOrderActivityTest {

    @Test
    public void cancellingAPaidOrderRefundsItAndTakesItOffTheList() throws Exception {
        signIn("buyer3", "654321");
        String number = order(1003, 3005, 1).replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1");
        JsonObject ord = null;
        double before;
        synchronized (TestApp.server().data()) {
            for (JsonObject o : TestApp.server().data().list("orders")) {
                if (o.get("orderNumber").getAsString().equals(number)) {
                    ord = o;
                }
            }
            ord.addProperty("status", 1);  // paid, not yet sent
            ord.addProperty("payStatus", 1);
            before = TestApp.server().data().user(1003).get("balanceMoney").getAsDouble();
        }

        ArrivingOrderActivity arriving = Robolectric.buildActivity(ArrivingOrderActivity.class).setup().get();
        View root = arriving.getWindow().getDecorView();
        settle(arriving);
        assertEquals(1, views(root, R.id.tv_cancel).size());  // buyer3's only paid order (rows show no number)
        View cancel = views(root, R.id.tv_cancel).get(0);
        shownRow(cancel);
        TestApp.tap(cancel);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.until(() -> views(root, R.id.tv_cancel).isEmpty());

        synchronized (TestApp.server().data()) {
            assertEquals(3, ord.get("status").getAsInt());
            assertEquals(before + ord.get("payAmount").getAsDouble(),
                    TestApp.server().data().user(1003).get("balanceMoney").getAsDouble(), 0.001);
        }
    }
}
