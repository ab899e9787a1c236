package cn.garlara.common.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.BuyerMainActivityTest;
import cn.garlara.common.activities.SearchActivityNewTest;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;

/** The main screen's category tab: the buyer's seller's categories, their goods, filter and sort. */
@RunWith(RobolectricTestRunner.class)
public class ProductListNewFragmentTest {

    private Thread clock;
    private BuyerMainActivity main;
    private View tab;

    @Before
    public void openCategoryTab() throws Exception {
        clock = SearchActivityNewTest.runClock();
        main = BuyerMainActivityTest.signedInMain("buyer1", "123456");
        // the home tab stores the seller of the buyer's region whose goods the category tab lists
        TestApp.until(() -> SPUtils.getInstance("userInfo").getInt("sellerId", 0) == 1);
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_CATEGORY).performClick();
        TestApp.idle();
        tab = main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_CATEGORY).getView();
        TestApp.until(() -> goods().equals(Arrays.asList("上海青", "西红柿")));
    }

    @After
    public void stopClock() {
        clock.interrupt();
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.re_goods);
    }

    /** The goods names of the list, scrolled through from top to bottom. */
    private List<String> goods() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = row(p);
            TextView name = row == null ? null : row.findViewById(R.id.tv_goods);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        list.scrollToPosition(0);
        TestApp.idle();
        return out;
    }

    private View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        TestApp.idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private int cartBadge() {
        return first(main.findViewById(R.id.main_tab)).getBadgeNumber();
    }

    private static QBadgeView first(View v) {
        if (v instanceof QBadgeView) {
            return (QBadgeView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                QBadgeView b = first(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabListsTheSellersCategoriesAndGoodsAndTheCountControlFillsTheCart() {
        TabLayout tabs = tab.findViewById(R.id.tab_sort);
        assertEquals(1, tabs.getTabCount());
        assertEquals("蔬菜水果", tabs.getTabAt(0).getText().toString());
        RecyclerView kinds = tab.findViewById(R.id.re_sort);
        assertEquals(Arrays.asList("新鲜蔬菜", "时令水果"), BuyerMainActivityTest.texts(kinds));

        // the count control of its (only) format, in the row's list of formats
        ViewGroup count = TestApp.row(TestApp.row(list(), 1).findViewById(R.id.re_unit), 0).findViewById(R.id.set_count);
        TestApp.tap(count.getChildAt(2));
        TestApp.tap(count.getChildAt(2));
        TestApp.until(() -> cartBadge() == 2);
        List<ShoppingCart> cart = new ShoppingCartManager().getBySeller(1, 1001);
        assertEquals(1, cart.size());
        assertEquals(3003L, (long) cart.get(0).getFormatId());
        assertEquals(2, (int) cart.get(0).getGoodsNumber());

        kinds.getChildAt(1).performClick();
        TestApp.until(() -> goods().equals(Arrays.asList("红富士苹果", "香蕉")));
    }

    @Test
    public void sortAndTagFilterChangeTheList() throws Exception {
        JsonObject tomato = TestApp.server().data().find("goods", "goodsId", 2002);
        synchronized (TestApp.server().data()) {
            tomato.addProperty("monthNumber", 400);
        }
        try {
            tab.findViewById(R.id.sort_ll).performClick();
            ViewGroup sorts = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.sort_re_view);
            TestApp.idle();
            // 按销量排序: this month's sales first
            sorts.getChildAt(1).performClick();
            TestApp.until(() -> goods().equals(Arrays.asList("西红柿", "上海青")));
            assertEquals("按销量排序", ((TextView) tab.findViewById(R.id.sort_tv)).getText().toString());
        } finally {
            synchronized (TestApp.server().data()) {
                tomato.addProperty("monthNumber", 280);
            }
        }

        tab.findViewById(R.id.filtrate_ll).performClick();
        Dialog drawer = ShadowDialog.getLatestDialog();
        ViewGroup labels = drawer.findViewById(R.id.re_label);
        TestApp.idle();
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView chip = labels.getChildAt(i).findViewById(R.id.brand_name);
            if ("新品".equals(chip.getText().toString())) {
                TestApp.tap(chip);
            }
        }
        assertEquals("新品", ((TextView) drawer.findViewById(R.id.fil_label_name)).getText().toString());
        drawer.findViewById(R.id.filtrate_commit_tv).performClick();
        // only 上海青 of this category is tagged 新品
        TestApp.until(() -> goods().equals(Arrays.asList("上海青")));
    }
}
