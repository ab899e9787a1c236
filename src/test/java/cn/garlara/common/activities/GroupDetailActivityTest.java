package cn.garlara.common.activities;

import static cn.garlara.common.activities.MsgActivityTest.nextStarted;
import static cn.garlara.common.activities.MsgActivityTest.pump;
import static cn.garlara.common.activities.MsgActivityTest.row;
import static cn.garlara.common.activities.MsgActivityTest.signedInMain;
import static cn.garlara.common.activities.MsgActivityTest.start;
import static cn.garlara.common.activities.MsgActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;

import com.garlara.common.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Store;

/** Issue 14: group buying, from the main screen's group tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @After
    public void dropGroupOrders() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            for (int i = st.arr("orders").size() - 1; i >= 0; i--) {
                if (st.arr("orders").get(i).getAsJsonObject().has("groupId")) {
                    st.arr("orders").remove(i);
                }
            }
        }
    }

    @Test
    public void joiningAGroupFromTheGroupTabMakesAnOrderAndOpensBalancePay() throws Exception {
        GroupDetailActivity detail = openGroup("周末蔬菜团");
        TestApp.tap(plus(detail, 0));
        TestApp.tap(plus(detail, 0));
        assertEquals("立即参团", ((TextView) detail.findViewById(R.id.tv_buy)).getText().toString());
        assertTrue(detail.findViewById(R.id.ll_buy).isEnabled());

        TestApp.tap(detail.findViewById(R.id.ll_buy));

        Intent pay = nextStarted(detail);
        assertEquals(BalancePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(52.0, pay.getDoubleExtra("total", 0), 0.001);
        List<JsonObject> orders = TestApp.server().orders("buyer1");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(1, order.get("groupId").getAsLong());
        assertEquals(pay.getStringExtra("orderNumber"), order.get("orderNumber").getAsString());
        assertEquals(52.0, order.get("totalAmount").getAsDouble(), 0.001);
    }

    @Test
    public void belowTheBuyersMinimumTheJoinButtonStaysOffAndSaysWhatIsMissing() throws Exception {
        GroupDetailActivity detail = openGroup("周末蔬菜团");
        assertEquals("起购价¥50.0", ((TextView) detail.findViewById(R.id.tv_min_amt)).getText().toString());

        TestApp.tap(plus(detail, 0));

        assertEquals("还差¥24.0参团", ((TextView) detail.findViewById(R.id.tv_buy)).getText().toString());
        assertFalse(detail.findViewById(R.id.ll_buy).isEnabled());
    }

    private static GroupDetailActivity openGroup(String title) throws Exception {
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        main.get().setCurrentTab(BuyerMainActivity.TAB_GROUPS);
        pump(() -> true);
        RecyclerView groups = visible(main.get(), R.id.re_groups);
        pump(() -> groups.getAdapter().getItemCount() >= 2);
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View r = row(groups, i);
            if (title.contentEquals(((TextView) r.findViewById(R.id.tv_group_name)).getText())) {
                TestApp.tap(r.findViewById(R.id.ll_go));
            }
        }
        GroupDetailActivity detail = start(nextStarted(main.get()), GroupDetailActivity.class);
        RecyclerView goods = detail.findViewById(R.id.re_goods);
        pump(() -> goods.getAdapter().getItemCount() == 2
                && ((TextView) detail.findViewById(R.id.tv_group_name)).getText().length() > 0);
        return detail;
    }

    /** The plus of the count control in a goods row. */
    private static View plus(GroupDetailActivity detail, int position) {
        ViewGroup count = row(detail.findViewById(R.id.re_goods), position).findViewById(R.id.set_count);
        return count.getChildAt(count.getChildCount() - 1);
    }
}
