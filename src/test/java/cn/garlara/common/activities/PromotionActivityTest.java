package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.api.beans.ActivityVo;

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

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    private Thread clock;

    @Before
    public void runClock() {
        clock = SearchActivityNewTest.runClock();
    }

    @After
    public void stopClock() {
        clock.interrupt();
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

    @Test
    public void theHomePromotionShortcutListsTheGoodsOnARunningActivityWhosePromotionRowOpensIt() throws Exception {
        BuyerMainActivity main = BuyerMainActivityTest.signedInMain("buyer1", "123456");
        TestApp.until(() -> SPUtils.getInstance("userInfo").getInt("sellerId", 0) == 1);
        View home = main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_HOME).getView();
        RecyclerView modules = home.findViewById(R.id.recyclerView);
        TestApp.until(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 2);
        // the shortcuts module comes after the banners and the categories
        modules.scrollToPosition(2);
        TestApp.idle();
        View shortcut = text(home, "促销商品");
        while (!(shortcut.getParent() instanceof RecyclerView)) {
            shortcut = (View) shortcut.getParent();
        }

        shortcut.performClick();
        Intent next = TestApp.nextStarted(main);
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());
        PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class, next).setup().visible().get();

        RecyclerView list = a.findViewById(R.id.re_goods);
        // of seller 1's goods only 红富士苹果 has a running activity (买苹果送水果)
        TestApp.until(() -> names(list).equals(Arrays.asList("红富士苹果")));

        // the goods' 买赠 row opens the activity's details
        TestApp.tap(TestApp.row(list, 0).findViewById(R.id.present_home_ll));
        Intent present = TestApp.nextStarted(a);
        assertEquals(PresentDetailActivity.class.getName(), present.getComponent().getClassName());
        assertEquals(1, ((ActivityVo) present.getSerializableExtra("activityVo")).getActivityId());
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_goods);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }
}
