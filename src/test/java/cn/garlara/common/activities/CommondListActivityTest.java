package cn.garlara.common.activities;

import static cn.garlara.common.activities.BuyerMainActivityTest.signedInMain;
import static cn.garlara.common.activities.BuyerMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import cn.garlara.common.TestApp;
import cn.garlara.common.fragments.OrderFragmentTest;

import com.garlara.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommondListActivityTest {

    /** Signs in, opens the category tab and taps its frequent-list shortcut, as a buyer does. */
    private static CommondListActivity frequentList(String account, String pwd) throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_CATEGORY).performClick();
        TestApp.idle();
        OrderFragmentTest.settle(main);
        TestApp.tap(main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_CATEGORY).getView()
                .findViewById(R.id.iv_left_head));
        Intent open = TestApp.nextStarted(main);
        assertEquals(CommondListActivity.class.getName(), open.getComponent().getClassName());

        CommondListActivity list = Robolectric.buildActivity(CommondListActivity.class, open).setup().visible().get();
        TestApp.until(() -> texts(list.getWindow().getDecorView()).contains("上海青"));
        return list;
    }

    @Test
    public void theCategoryTabsShortcutOpensTheBuyersOwnFrequentList() throws Exception {
        CommondListActivity list = frequentList("buyer1", "123456");
        String shown = texts(list.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("常购清单"));
        assertFalse(shown, shown.contains("西红柿"));
    }

    @Test
    public void tappingTheStarOfAStarredFrequentGoodsUnstarsIt() throws Exception {
        CommondListActivity list = frequentList("buyer1", "123456");
        OrderFragmentTest.settle(list);
        android.view.View row = OrderFragmentTest.byText(list.getWindow().getDecorView(), "上海青");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        TestApp.tap(row.findViewById(R.id.iv_star));
        TestApp.until(() -> !stars().contains("2001"));
    }

    private static String stars() {
        try {
            return TestApp.server().user("buyer1").getAsJsonArray("stars").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @org.junit.After
    public void restar() throws Exception {
        com.google.gson.JsonArray stars = TestApp.server().data().userByAccount("buyer1").getAsJsonArray("stars");
        if (!stars.toString().contains("2001")) {
            stars.add(2001);
        }
    }
}
