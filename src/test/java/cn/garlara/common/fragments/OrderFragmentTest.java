package cn.garlara.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.OrderDetailActivity;

import com.garlara.common.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /** Signs in through LoginFragment as the app does. */
    public static void signIn(String account, String pwd) throws Exception {
        TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.et_id)).setText(account);
        ((EditText) enter.findViewById(R.id.et_pwd)).setText(pwd);
        enter.findViewById(R.id.tv_login).performClick();
        TestApp.nextStarted(enter);
    }

    /** Makes an order on the server as ConfirmOrderActivity does (orderInfo/add); returns its reply. */
    public static String order(long buyerId, long formatId, int n) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().baseUrl() + "orderInfo/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"buyerId\":" + buyerId + ",\"orderItemVoList\":[{\"formatId\":" + formatId
                    + ",\"goodsNumber\":" + n + ",\"methodId\":0}]}").getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The shown TextView that reads the text, or null. */
    public static View byText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static String texts(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            b.append(((TextView) root).getText()).append('|');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                b.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Lets two seconds or more pass, until the screen's pull-to-refresh headers have loaded and closed: their
     * animation re-posts itself until the clock moves, so a blocking idle (a new activity's setup)
     * must not start while one runs. Closed means so for half a second: a header's scroll goes on for
     * a few frames after it reaches the top, and TestApp.row/tap's frames must not start while it does.
     */
    public static void settle(android.app.Activity a) {
        long start = android.os.SystemClock.uptimeMillis();
        long[] open = {start};
        TestApp.until(() -> {
            long now = android.os.SystemClock.uptimeMillis();
            for (View v : views(a.getWindow().getDecorView(), R.id.store_house_ptr_frame)) {
                in.srain.cube.views.ptr.PtrFrameLayout f = (in.srain.cube.views.ptr.PtrFrameLayout) v;
                if (f.isRefreshing() || f.getContentView().getTop() != f.getPaddingTop()) {
                    open[0] = now;
                }
            }
            return now - start >= 2000 && now - open[0] >= 500;
        });
    }

    /** The list row that holds a view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row that holds a view, scrolled to as a user would (TestApp.row): it must be on the screen. */
    public static View shownRow(View v) {
        View r = row(v);
        RecyclerView list = (RecyclerView) r.getParent();
        return TestApp.row(list, list.getChildAdapterPosition(r));
    }

    @Test
    public void aWaitingOrderShowsInItsTabAndItsDetailShowsGoodsAndTotal() throws Exception {
        signIn("buyer1", "123456");
        String reply = order(1001, 3005, 2);  // 2 x 62.0 = 124.0
        String number = reply.replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1");

        Intent main = new Intent().putExtra("position", BuyerMainActivity.TAB_ORDERS);
        BuyerMainActivity activity = Robolectric.buildActivity(BuyerMainActivity.class, main).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_orders);
        pager.setCurrentItem(2, false);
        View page = ((OrderFragment) activity.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_ORDERS))
                .getChildFragmentManager().getFragments().get(2).getView();
        TestApp.until(() -> !views(page, R.id.ll_date).isEmpty());
        settle(activity);
        TestApp.tap(views(page, R.id.ll_date).get(0));  // the page opens with its days folded
        TestApp.until(() -> !views(page, R.id.tv_order_number).isEmpty());
        assertTrue(texts(page), texts(page).contains("订单编号：" + number));
        TestApp.row((RecyclerView) views(page, R.id.re_order_list).get(0), 0).performClick();

        Intent detail = TestApp.nextStarted(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        settle(activity);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TestApp.until(() -> texts(d.getWindow().getDecorView()).contains("红富士苹果"));
        String shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("红富士苹果") && shown.contains("2箱") && shown.contains("¥ 124.00"));
    }
}
