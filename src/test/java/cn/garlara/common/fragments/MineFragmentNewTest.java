package cn.garlara.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.WaitingPayOrderActivity;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.garlara.common.activities.BuyerMainActivityTest.signedInMain;
import static cn.garlara.common.activities.BuyerMainActivityTest.texts;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentNewTest {

    /** Signs in and taps the "mine" tab, as a buyer does. */
    static MineFragmentNew mineTab(BuyerMainActivity main) {
        TestApp.tap(((android.view.ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(BuyerMainActivity.TAB_MINE));
        TestApp.idle();
        return (MineFragmentNew) main.getSupportFragmentManager().findFragmentByTag("" + BuyerMainActivity.TAB_MINE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabShowsTheSignedInBuyersAccountFromTheServer() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        View mine = mineTab(main).getView();

        TestApp.until(() -> text(mine, R.id.tv_balance).equals("500.0") && text(mine, R.id.tv_balance_new).equals("500.00")
                && !"".equals(SPUtils.getInstance("userInfo").getString("客服电话"))
                && ((RecyclerView) mine.findViewById(R.id.re_function_report)).getChildCount() > 0);

        assertEquals("张记小馆", text(mine, R.id.tv_store_name));
        assertEquals("500.00", text(mine, R.id.usableMoney_tv));
        assertEquals("400-800-0000", SPUtils.getInstance("userInfo").getString("客服电话"));
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.contains("月度采购"));
        assertTrue(shown.toString(), shown.contains("退出登录"));

        TestApp.tap(mine.findViewById(R.id.ll_waiting_pay));
        assertEquals(WaitingPayOrderActivity.class.getName(), TestApp.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void signingOutClearsTheUserKeepsTheAccountAndOpensSignIn() throws Exception {
        BuyerMainActivity main = signedInMain("buyer1", "123456");
        View mine = mineTab(main).getView();
        RecyclerView functions = mine.findViewById(R.id.re_function);
        TestApp.until(() -> functions.getChildCount() == 8);

        TestApp.tap(TestApp.row(functions, 7));
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        TestApp.tap(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        SPUtils sp = SPUtils.getInstance("userInfo");
        assertEquals("buyer1", sp.getString("userAccount"));
        assertEquals(-1L, sp.getLong("userId"));
        assertEquals("", sp.getString("token"));
    }
}
