package cn.garlara.common.activities;

import static cn.garlara.common.activities.BuyerMainActivityTest.signedInMain;
import static cn.garlara.common.activities.BuyerMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.garlara.common.TestApp;
import cn.garlara.common.fragments.OrderFragmentTest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyStarActivityTest {

    private static String shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void aStarredGoodsShowsInFavouritesAndUnstarringRemovesIt() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_MINE).performClick();
        TestApp.idle();
        RecyclerView functions = main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_MINE)
                .getView().findViewById(R.id.re_function);
        TestApp.until(() -> functions.getChildCount() == 8);
        functions.getChildAt(0).performClick();
        Intent open = TestApp.nextStarted(main);
        OrderFragmentTest.settle(main);

        MyStarActivity star = Robolectric.buildActivity(MyStarActivity.class, open).setup().get();
        TestApp.until(() -> shown(star).contains("上海青"));
        assertTrue(shown(star), shown(star).contains("我的收藏"));
        assertFalse(shown(star), shown(star).contains("西红柿"));

        OrderFragmentTest.settle(star);
        View row = OrderFragmentTest.byText(star.getWindow().getDecorView(), "上海青");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TestApp.tap(row.findViewById(R.id.iv_star));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.until(() -> !shown(star).contains("上海青"));

        assertFalse(TestApp.server().user("buyer1").getAsJsonArray("stars").toString().contains("2001"));
        MyStarActivity again = Robolectric.buildActivity(MyStarActivity.class, open).setup().get();
        OrderFragmentTest.settle(again);
        assertFalse(shown(again), shown(again).contains("上海青"));
    }

    @org.junit.After
    public void restarGoods() throws Exception {
        com.google.gson.JsonArray stars = TestApp.server().data().userByAccount("buyer1").getAsJsonArray("stars");
        if (!stars.toString().contains("2001")) {
            stars.add(2001);
        }
    }
}
