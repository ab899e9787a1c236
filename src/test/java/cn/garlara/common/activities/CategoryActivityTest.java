package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    private Thread clock;

    @Before
    public void runClock() {
        clock = SearchActivityNewTest.runClock();
    }

    @After
    public void stopClock() {
        clock.interrupt();
    }

    /** The home tab's entry showing the text: the row of its grid that the buyer taps. */
    private static View entry(View v, String text) {
        View t = text(v, text);
        while (t != null && !(t.getParent() instanceof RecyclerView)) {
            t = (View) t.getParent();
        }
        return t;
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = text(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The goods names of the list, scrolled through from top to bottom. */
    private static List<String> goods(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            TextView name = row(list, p) == null ? null : row(list, p).findViewById(R.id.tv_goods);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestApp.idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    public void aHomeCategoryEntryOpensItsSubcategoriesWithTheSellersGoodsAndTheCountControlFillsTheCart() throws Exception {
        BuyerMainActivity main = BuyerMainActivityTest.signedInMain("buyer1", "123456");
        TestApp.until(() -> SPUtils.getInstance("userInfo").getInt("sellerId", 0) == 1);
        View home = main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_HOME).getView();
        TestApp.until(() -> entry(home, "蔬菜水果") != null);

        entry(home, "蔬菜水果").performClick();
        Intent next = TestApp.nextStarted(main);
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, next).setup().visible().get();

        TabLayout tabs = a.findViewById(R.id.tab_category);
        TestApp.until(() -> tabs.getTabCount() == 2);
        assertEquals("新鲜蔬菜", tabs.getTabAt(0).getText().toString());
        assertEquals("时令水果", tabs.getTabAt(1).getText().toString());
        assertEquals("蔬菜水果", ((TextView) a.findViewById(R.id.tv_categore)).getText().toString());
        ViewPager pages = a.findViewById(R.id.vp_sellers);
        TestApp.idle();
        RecyclerView list = pages.getChildAt(0).findViewById(R.id.re_sellers);
        TestApp.until(() -> goods(list).equals(Arrays.asList("上海青", "西红柿")));

        // the count control of its (only) format, in the row's list of formats
        ViewGroup count = TestApp.row(TestApp.row(list, 1).findViewById(R.id.re_unit), 0).findViewById(R.id.set_count);
        TestApp.tap(count.getChildAt(2));
        TestApp.idle();
        List<ShoppingCart> cart = new ShoppingCartManager().getBySeller(1, 1001);
        assertEquals(1, cart.size());
        assertEquals(3003L, (long) cart.get(0).getFormatId());
        ViewGroup box = (ViewGroup) a.findViewById(R.id.iv_shopping_cart).getParent();
        int badge = -1;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) {
                badge = ((QBadgeView) box.getChildAt(i)).getBadgeNumber();
            }
        }
        assertEquals(1, badge);
    }
}
