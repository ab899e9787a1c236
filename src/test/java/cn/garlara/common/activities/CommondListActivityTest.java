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

    @Test
    public void theCategoryTabsShortcutOpensTheBuyersOwnFrequentList() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_CATEGORY).performClick();
        TestApp.idle();
        OrderFragmentTest.settle(main);
        main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_CATEGORY).getView()
                .findViewById(R.id.iv_left_head).performClick();
        Intent open = TestApp.nextStarted(main);
        assertEquals(CommondListActivity.class.getName(), open.getComponent().getClassName());

        CommondListActivity list = Robolectric.buildActivity(CommondListActivity.class, open).setup().visible().get();
        TestApp.until(() -> texts(list.getWindow().getDecorView()).contains("上海青"));
        String shown = texts(list.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("常购清单"));
        assertFalse(shown, shown.contains("西红柿"));
    }
}
