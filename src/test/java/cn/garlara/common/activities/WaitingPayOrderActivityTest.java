package cn.garlara.common.activities;

import static cn.garlara.common.fragments.OrderFragmentTest.order;
import static cn.garlara.common.fragments.OrderFragmentTest.settle;
import static cn.garlara.common.fragments.OrderFragmentTest.shownRow;
import static cn.garlara.common.fragments.OrderFragmentTest.signIn;
import static cn.garlara.common.fragments.OrderFragmentTest.texts;
import static cn.garlara.common.fragments.OrderFragmentTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;

import com.garlara.common.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The waiting-for-payment list: its "修改订单" button cancels the order and puts its goods back in the cart. */
@RunWith(RobolectricTestRunner.class)
public class WaitingPayOrderActivityTest {

    @Test
    public void cancellingAWaitingOrderTakesItOffTheListAndItsGoodsBackToTheCart() throws Exception {
        signIn("buyer3", "654321");
        String number = order(1003, 3005, 2).replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1");

        WaitingPayOrderActivity waiting = Robolectric.buildActivity(WaitingPayOrderActivity.class).setup().get();
        View root = waiting.getWindow().getDecorView();
        settle(waiting);
        View mine = null;
        for (View v : views(root, R.id.tv_order_number)) {
            if (("订单编号：" + number).contentEquals(((TextView) v).getText())) {
                mine = shownRow(v);
            }
        }
        TestApp.tap(views(mine, R.id.tv_update_order).get(0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        TestApp.until(waiting::isFinishing);

        String status = null;
        synchronized (TestApp.server().data()) {
            for (JsonObject o : TestApp.server().data().list("orders")) {
                if (o.get("orderNumber").getAsString().equals(number)) {
                    status = o.get("status").getAsString();
                }
            }
        }
        assertEquals("-1", status);
        boolean inCart = false;
        for (ShoppingCart c : new ShoppingCartManager().getByUser(1003)) {
            inCart |= c.getFormatId() == 3005 && c.getGoodsNumber() == 2;
        }
        assertTrue(inCart);

        settle(waiting);
        WaitingPayOrderActivity again = Robolectric.buildActivity(WaitingPayOrderActivity.class).setup().get();
        settle(again);
        assertFalse(texts(again.getWindow().getDecorView()).contains(number));
    }
}
