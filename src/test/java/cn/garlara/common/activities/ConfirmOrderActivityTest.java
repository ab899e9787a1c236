package cn.garlara.common.activities;

import static cn.garlara.common.fragments.ShoppingCartFragmentTest.add;
import static cn.garlara.common.fragments.ShoppingCartFragmentTest.openCart;
import static cn.garlara.common.fragments.ShoppingCartFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.TestApp;

import com.garlara.common.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /** Signs in, puts the goods in the cart and checks out: the confirmation screen, loaded. */
    private static ConfirmOrderActivity confirmFromCart(String account, String pwd, long sellerId, long formatId, int count)
            throws Exception {
        TestApp.tradeNow();
        long id = signIn(account, pwd);
        add(id, sellerId, formatId, 0, count);
        return checkout(openCart());
    }

    /** Checks out the cart: the confirmation screen, loaded, with its address and pay button. */
    private static ConfirmOrderActivity checkout(BuyerMainActivity main) {
        TestApp.tap(main.findViewById(R.id.tv_account));
        Intent toConfirm = TestApp.nextStarted(main);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
        TestApp.until(() -> text(confirm, R.id.tv_address).contains("区") && confirm.findViewById(R.id.tv_pay).isEnabled());
        return confirm;
    }

    /** Opens the coupon chooser, taps the row, and hands its answer back. */
    private static void chooseCoupon(ConfirmOrderActivity confirm, int row) {
        TestApp.tap(confirm.findViewById(R.id.ll_coupon));
        Intent toChooser = TestApp.nextStarted(confirm);
        ChooseCouponActivity chooser = Robolectric.buildActivity(ChooseCouponActivity.class, toChooser).setup().get();
        TestApp.tap(TestApp.row(chooser.findViewById(R.id.re_coupons), row));
        shadowOf(confirm).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject lastOrder(String account) throws Exception {
        List<JsonObject> orders = TestApp.server().orders(account);
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void cartToConfirmWithAddressAndCouponThenBalancePayDropsTheBalance() throws Exception {
        double before = TestApp.server().balance("buyer9");
        ConfirmOrderActivity confirm = confirmFromCart("buyer9", "123456", 1, 3002, 4);   // 4 x 30.00; buyer9 pays online (no offline account)
        assertTrue(text(confirm, R.id.tv_address).contains("城北区和平路9号"));

        // the confirmation screen picks the first usable coupon (满100减10) itself
        assertEquals("-¥ 10.0", text(confirm, R.id.tv_coupon));
        // taking the coupon off and choosing it again in the chooser: the payable is the order less the coupon
        chooseCoupon(confirm, 0);
        assertEquals("¥ 120.00", text(confirm, R.id.tv_sub));
        chooseCoupon(confirm, 0);
        assertEquals("¥ 110.00", text(confirm, R.id.tv_sub));

        // the order's remark, written in the 更多需求 dialog of the remark row
        TestApp.tap(confirm.findViewById(R.id.ll_remark));
        Dialog demand = ShadowDialog.getLatestDialog();
        ((EditText) demand.findViewById(R.id.et_demand)).setText("放在后门");
        TestApp.tap(demand.findViewById(R.id.tv_sure));
        assertEquals("放在后门", text(confirm, R.id.tv_need));

        TestApp.tap(confirm.findViewById(R.id.tv_pay));
        Intent toPay = TestApp.nextStarted(confirm);

        assertEquals(BalancePayActivity.class.getName(), toPay.getComponent().getClassName());
        JsonObject order = lastOrder("buyer9");
        assertEquals(110.0, order.get("payAmount").getAsDouble(), 0.001);
        assertEquals(9, order.get("couponReceiveId").getAsInt());
        assertEquals("放在后门", order.get("remark").getAsString());
        assertEquals(0, order.get("status").getAsInt());

        BalancePayActivity pay = Robolectric.buildActivity(BalancePayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.tv_pay).performClick();
        Intent toResult = TestApp.nextStarted(pay);

        assertEquals(PayResultActivity.class.getName(), toResult.getComponent().getClassName());
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, toResult).setup().get();
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertEquals(before - 110.0, TestApp.server().balance("buyer9"), 0.001);
        assertEquals(1, lastOrder("buyer9").get("status").getAsInt());
    }

    @Test
    public void anUnchosenAddressIsRefusedAndTheAddressRowChoosesOne() throws Exception {
        TestApp.tradeNow();
        int before = TestApp.server().orders("buyer2").size();
        long id = signIn("buyer2", "123456");   // no address on file: two for this test, none chosen yet
        Store st = TestApp.server().data();
        JsonArray kept;
        synchronized (st) {
            JsonArray addresses = st.user(id).getAsJsonArray("addresses");
            kept = addresses.deepCopy();
            addresses.add(address(21, "二号店", "城西区长江路2号"));
            addresses.add(address(22, "二号仓", "城西区黄河路2号"));
        }
        try {
            add(id, 1, 3002, 0, 4);
            BuyerMainActivity main = openCart();
            TestApp.tap(main.findViewById(R.id.tv_account));
            ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, TestApp.nextStarted(main)).setup().get();

            TestApp.until(() -> confirm.findViewById(R.id.tv_pay).isEnabled());
            TestApp.tap(confirm.findViewById(R.id.tv_pay));
            TestApp.idle();
            assertEquals("请选择收货地址哦~", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(confirm).getNextStartedActivity());
            assertEquals(before, TestApp.server().orders("buyer2").size());

            // the address row (请选择收货地址) opens the chooser once the addresses are in
            View row = confirm.findViewById(R.id.select_address_layout);
            final Intent[] toChooser = new Intent[1];
            TestApp.until(() -> {
                TestApp.tap(row);
                ShadowActivity.IntentForResult next = shadowOf(confirm).getNextStartedActivityForResult();
                return next != null && (toChooser[0] = next.intent) != null;
            });
            ChooseAdressActivity chooser = Robolectric.buildActivity(ChooseAdressActivity.class, toChooser[0]).setup().get();
            TestApp.tap(TestApp.row(chooser.findViewById(R.id.re_address), 1));
            shadowOf(confirm).receiveResult(toChooser[0], shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            assertTrue(text(confirm, R.id.tv_address).contains("城西区黄河路2号"));
            assertEquals(View.GONE, confirm.findViewById(R.id.isHide_select_address).getVisibility());
        } finally {
            synchronized (st) {
                st.user(id).add("addresses", kept);
            }
        }
    }

    @Test
    public void orderingOneSellerOfOneCartCommitLeavesTheOthersGoodsInTheCart() throws Exception {
        TestApp.tradeNow();
        int before = TestApp.server().orders("buyer1").size();
        long id = signIn("buyer1", "123456");
        add(id, 1, 3002, 0, 4);   // 鲜丰果蔬 and 好肉坊 lines reach the server in one cart commit
        add(id, 3, 3011, 0, 4);
        BuyerMainActivity main = openCart();
        RecyclerView groups = main.findViewById(R.id.re_shopping_cart);
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View group = TestApp.row(groups, i);
            if ("好肉坊".equals(((TextView) group.findViewById(R.id.tv_store)).getText().toString())) {
                TestApp.tap(group.findViewById(R.id.ll_choose));   // only 鲜丰果蔬 is ordered
            }
        }
        TestApp.tap(checkout(main).findViewById(R.id.tv_pay));
        TestApp.until(() -> orders("buyer1") > before);

        String cart = TestApp.server().user("buyer1").getAsJsonArray("cart").toString();
        assertTrue(cart, cart.contains("\"formatId\":3011"));
        assertFalse(cart, cart.contains("\"formatId\":3002"));
    }

    private static int orders(String account) {
        try {
            return TestApp.server().orders(account).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject address(long id, String name, String address) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("address", address);
        a.addProperty("receiverName", "李二");
        a.addProperty("receiverTel", "13800000002");
        a.addProperty("tel", "13800000002");
        return a;
    }

    @Test
    public void aShortBalanceIsRefusedAndWeChatLeavesTheOrderUnpaid() throws Exception {
        double before = TestApp.server().balance("buyer3");
        ConfirmOrderActivity confirm = confirmFromCart("buyer3", "654321", 3, 3011, 4);   // 64.00, balance 10
        TestApp.tap(confirm.findViewById(R.id.tv_pay));
        Intent toPay = TestApp.nextStarted(confirm);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();

        TestApp.tap(pay.findViewById(R.id.ll_balance));   // ignored: the balance does not cover it
        TestApp.tap(pay.findViewById(R.id.ll_alipay));   // hides the other marks, not their rows
        TestApp.tap(pay.findViewById(R.id.ll_wxpay));
        TestApp.tap(pay.findViewById(R.id.tv_pay));
        TestApp.idle();

        assertEquals("亲请安装微信,才能使用微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals(0, lastOrder("buyer3").get("status").getAsInt());
        assertEquals(0, lastOrder("buyer3").get("payStatus").getAsInt());
        assertEquals(before, TestApp.server().balance("buyer3"), 0.001);
    }

    @Test
    public void balanceWithWeChatPlusBalanceOnTheListTakesTheBalanceOffOnce() throws Exception {
        Store st = TestApp.server().data();
        JsonArray payTypes = st.root.getAsJsonArray("payTypes");
        JsonObject weChatPlusBalance = new JsonObject();
        weChatPlusBalance.addProperty("type", 5);
        weChatPlusBalance.addProperty("name", "微信加余额");
        synchronized (st) {
            payTypes.add(weChatPlusBalance);
        }
        try {
            ConfirmOrderActivity confirm = confirmFromCart("buyer3", "654321", 3, 3011, 4);   // 64.00, balance 10
            TestApp.tap(confirm.findViewById(R.id.tv_pay));
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, TestApp.nextStarted(confirm)).setup().get();

            assertEquals("54.0", text(pay, R.id.need_money));
        } finally {
            synchronized (st) {
                payTypes.remove(weChatPlusBalance);
            }
        }
    }
}
