package cn.garlara.common.activities;

import static cn.garlara.common.fragments.OrderFragmentTest.byText;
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
import android.content.Intent;
import android.view.View;

import cn.garlara.common.TestApp;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My orders by state: the lists that MineFragmentNew's order entries open. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    @Test
    public void anOrderPastItsPayTimeLeavesTheWaitingListAndIsListedAsTimedOut() throws Exception {
        signIn("buyer1", "123456");
        String number = order(1001, 3008, 2).replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1");  // 278.0
        synchronized (TestApp.server().data()) {
            for (JsonObject o : TestApp.server().data().list("orders")) {
                if (o.get("orderNumber").getAsString().equals(number)) {
                    o.addProperty("createTime", System.currentTimeMillis() - 3 * 3600 * 1000L);
                }
            }
        }

        WaitingPayOrderActivity waiting = Robolectric.buildActivity(WaitingPayOrderActivity.class).setup().get();
        View root = waiting.getWindow().getDecorView();
        settle(waiting);
        assertFalse(texts(root).contains(number));
        TestApp.tap(byText(root, "已超时"));
        Intent next = TestApp.nextStarted(waiting);
        assertEquals(TimeOutOrderActivity.class.getName(), next.getComponent().getClassName());

        settle(waiting);
        TimeOutOrderActivity timedOut = Robolectric.buildActivity(TimeOutOrderActivity.class, next).setup().get();
        View list = timedOut.getWindow().getDecorView();
        settle(timedOut);
        assertTrue(texts(list), texts(list).contains("¥ 278.0"));
        shownRow(byText(list, "¥ 278.0"));
    }

    @Test
    public void orderingACompletedOrderAgainPutsItsGoodsInTheCart() throws Exception {
        signIn("buyer1", "123456");
        ArrivedOrderActivity arrived = Robolectric.buildActivity(ArrivedOrderActivity.class).setup().get();
        View root = arrived.getWindow().getDecorView();
        TestApp.until(() -> !views(root, R.id.tv_update_order).isEmpty());
        settle(arrived);

        View update = views(root, R.id.tv_update_order).get(0);  // the data file's completed order
        shownRow(update);
        TestApp.tap(update);
        // the loading dialog comes first; the notice follows the server's answer
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString().contains("缺货"));
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.until(arrived::isFinishing);

        Set<Long> formats = new TreeSet<>();
        for (ShoppingCart c : new ShoppingCartManager().getByUser(1001)) {
            formats.add(c.getFormatId());
        }
        assertEquals("[3002, 3003, 3004]", formats.toString());
        assertTrue(SPUtils.getInstance("userInfo").getBoolean("moreOrder"));
    }
}
