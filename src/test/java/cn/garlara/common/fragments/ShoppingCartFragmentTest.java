package cn.garlara.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.ConfirmOrderActivity;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.api.beans.UserInfo;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.RetrofitFactoryLogin;
import cn.garlara.common.utils.EncryptUtil;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {

    /** Signs in against the server stand-in and keeps what LoginFragment keeps. */
    public static long signIn(String account, String pwd) throws Exception {
        TestApp.server();
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", EncryptUtil.getMD5(pwd));
        UserInfo u = RetrofitFactoryLogin.getInstance().login(map).blockingFirst().getObject();
        SPUtils sp = SPUtils.getInstance("userInfo");
        sp.put("userId", u.getId());
        sp.put("token", u.getToken());
        sp.put("userAccount", account);
        sp.put("userPwd", EncryptUtil.getMD5(pwd));
        sp.put("companyId", "" + u.getCompanyId());
        sp.put("userName", u.getUserName() == null ? "" : u.getUserName());
        sp.put("tel", u.getTel() == null ? "" : u.getTel());
        sp.put("storeName", u.getStoreName() == null ? "" : u.getStoreName());
        sp.put("regionId", u.getRegionId());
        sp.put("address", u.getAddress() == null ? "" : u.getAddress());
        return u.getId();
    }

    /** What a goods list's count control does: puts a line in the local cart. */
    public static void add(long userId, long sellerId, long formatId, long methodId, int count) {
        ShoppingCart c = new ShoppingCart();
        c.setBuyerId(userId);
        c.setSellerId(sellerId);
        c.setFormatId(formatId);
        c.setMethodId(methodId);
        c.setGoodsNumber(count);
        new ShoppingCartManager().shopping(c);
    }

    public static BuyerMainActivity openCart() {
        Intent i = new Intent().putExtra("position", BuyerMainActivity.TAB_CART);
        BuyerMainActivity main = Robolectric.buildActivity(BuyerMainActivity.class, i).setup().get();
        TestApp.until(() -> frame() && groups(main).getChildCount() > 0
                && groups(main).getChildAt(0).findViewById(R.id.tv_store) != null);   // a seller row, not the empty view
        return main;
    }

    /** Lets a frame pass, so lists that changed are laid out again. */
    public static boolean frame() {
        TestApp.frames();
        return true;
    }

    static RecyclerView groups(BuyerMainActivity main) {
        return main.findViewById(R.id.re_shopping_cart);
    }

    static String text(BuyerMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The n-th goods row of the first seller group. */
    static View goodsRow(BuyerMainActivity main, int n) {
        RecyclerView goods = groups(main).getChildAt(0).findViewById(R.id.re_goods);
        return goods.getChildAt(n);
    }

    @Test
    public void addedGoodsShowInTheCartTabGroupedBySellerWithTotals() throws Exception {
        long id = signIn("buyer1", "123456");
        add(id, 1, 3002, 0, 4);   // 上海青 箱 30.00 x4
        add(id, 3, 3011, 3, 2);   // 猪五花肉 16.00 x2

        BuyerMainActivity main = openCart();

        assertEquals(2, groups(main).getAdapter().getItemCount());
        assertEquals("鲜丰果蔬", text(group(main, 0), R.id.tv_store));
        assertEquals("¥ 120.00", text(group(main, 0), R.id.tv_store_total));
        assertEquals("好肉坊", text(group(main, 1), R.id.tv_store));
        assertEquals("¥152.00", text(main, R.id.tv_money));
        assertEquals(2, TestApp.server().user("buyer1").getAsJsonArray("cart").size());
    }

    @Test
    public void plusChangesTheCountAndTheTotals() throws Exception {
        long id = signIn("buyer1", "123456");
        add(id, 1, 3002, 0, 4);
        BuyerMainActivity main = openCart();

        count(goodsRow(main, 0), true);

        assertEquals("¥150.00", text(main, R.id.tv_money));
        assertEquals(5, (int) new ShoppingCartManager().getByUser(id).get(0).getGoodsNumber());
    }

    @Test
    public void deletingASellersGoodsAfterConfirmRemovesThemAndTheirMoney() throws Exception {
        long id = signIn("buyer1", "123456");
        add(id, 1, 3002, 0, 4);
        add(id, 3, 3011, 3, 2);
        BuyerMainActivity main = openCart();

        group(main, 0).findViewById(R.id.ll_delete).performClick();
        confirm();
        TestApp.until(() -> frame() && groups(main).getAdapter().getItemCount() == 1);

        assertEquals("好肉坊", text(group(main, 0), R.id.tv_store));
        assertEquals("¥32.00", text(main, R.id.tv_money));
        assertTrue(new ShoppingCartManager().getBySeller(1, id).isEmpty());
    }

    @Test
    public void belowTheMinimumAmountCheckoutIsRefused() throws Exception {
        long id = signIn("buyer1", "123456");
        add(id, 2, 3007, 0, 1);   // 东北大米 89.00; 金粮粮油 delivers from 200, no delivery fee
        BuyerMainActivity main = openCart();
        TextView account = main.findViewById(R.id.tv_account);
        TestApp.until(() -> !account.isEnabled());

        assertEquals("金粮粮油差¥111.00起送", account.getText().toString());
        assertFalse(account.isEnabled());
    }

    @Test
    public void checkoutOpensTheOrderConfirmationWithTheSelectedGoods() throws Exception {
        long id = signIn("buyer1", "123456");
        add(id, 1, 3002, 0, 4);
        BuyerMainActivity main = openCart();

        main.findViewById(R.id.tv_account).performClick();
        Intent next = TestApp.nextStarted(main);

        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        PrepareOrder order = (PrepareOrder) next.getSerializableExtra("data");
        assertEquals("上海青", order.getTransactionDetailsList().get(0).getGoodsDetailList().get(0).getGoodsName());
    }

    /** The view of a seller group, scrolled into the screen. */
    static View group(BuyerMainActivity main, int position) {
        groups(main).scrollToPosition(position);
        TestApp.until(() -> frame() && groups(main).findViewHolderForAdapterPosition(position) != null);
        return groups(main).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps + or - of a goods row's count control. */
    static void count(View row, boolean plus) {
        ViewGroup counter = row.findViewById(R.id.set_count);
        TestApp.tap(counter.getChildAt(plus ? 2 : 0));
        TestApp.idle();
    }

    /** Confirms the SweetAlert dialog that is showing. */
    public static void confirm() {
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.idle();
    }
}
