package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.db.UserInfoDBManager;
import cn.garlara.common.js.KndFunc;
import cn.garlara.common.utils.EncryptUtil;
import cn.garlara.common.utils.FilePathUtils;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    @Test
    public void signOutFromTheWebShellThenSignInSavesTheUserAndOpensTheMainScreen() throws Exception {
        ApiServer server = TestApp.server();
        Intent shell = new Intent().putExtra("url",
                "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
        WebLoadActivity web = Robolectric.buildActivity(WebLoadActivity.class, shell).setup().get();
        ((KndFunc) shadowOf(web.webView).getJavascriptInterface("kndfunc")).logout();
        EnterActivity enter = start(EnterActivity.class, TestApp.nextStarted(web));

        signIn(enter, "buyer1", "123456");
        Intent next = TestApp.nextStarted(enter);

        assertEquals(BuyerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(enter.isFinishing());
        SPUtils sp = SPUtils.getInstance("userInfo");
        assertEquals(1001L, sp.getLong("userId"));
        assertEquals(server.token("buyer1"), sp.getString("token"));
        assertEquals("buyer1", sp.getString("userAccount"));
        assertEquals("1", sp.getString("companyId"));
        assertEquals(1L, sp.getLong("regionId"));
        assertEquals("张记小馆", sp.getString("storeName"));
        assertEquals(1, new UserInfoDBManager().getUserInfoDBsByUser(1001L).size());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndNothingIsSaved() throws Exception {
        TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();

        signIn(enter, "buyer1", "654321");
        TestApp.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enter).getNextStartedActivity());
        SPUtils sp = SPUtils.getInstance("userInfo");
        assertFalse(sp.contains("token"));
        assertFalse(sp.contains("userId"));
        assertTrue(new UserInfoDBManager().getUserInfoDBsByPhone("buyer1").isEmpty());
    }

    @Test
    public void registrationGoesThroughItsStepsToReviewing() throws Exception {
        ApiServer server = TestApp.server();
        String account = "13700000101";
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        TestApp.tap(enter.findViewById(R.id.tv_account_application));
        TestApp.idle();
        View register = enter.getSupportFragmentManager().findFragmentByTag("" + EnterActivity.PAGE_REGISTER).getView();

        // Step 1: account, the sms code the server sent, password.
        ((EditText) register.findViewById(R.id.et_id)).setText(account);
        TestApp.tap(register.findViewById(R.id.tv_get_code));
        TestApp.until(() -> "获取验证码成功，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.et_code)).setText(server.smsCode(account));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("abc123");
        TestApp.tap(register.findViewById(R.id.tv_register));
        Intent next = TestApp.nextStarted(enter);

        JsonObject user = server.user(account);
        assertEquals(EncryptUtil.getMD5("abc123"), user.get("password").getAsString());
        assertEquals(0, user.get("status").getAsInt());
        assertEquals(user.get("id").getAsLong(), SPUtils.getInstance("userInfo").getLong("userId"));

        // Step 2: the shop's data, its region and type picked from the server's lists.
        ReviewStepActivity review = start(ReviewStepActivity.class, next);
        View fill = review.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals(account, ((TextView) fill.findViewById(R.id.tv_tel)).getText().toString());
        ((EditText) fill.findViewById(R.id.et_store_name)).setText("新开小店");
        ((EditText) fill.findViewById(R.id.et_buyer_name)).setText("赵六");
        ((EditText) fill.findViewById(R.id.et_detail)).setText("城西区新街2号");
        pick(review, fill.findViewById(R.id.ll_area), 1);
        pick(review, fill.findViewById(R.id.ll_type), 2);
        assertEquals("城西区", ((TextView) fill.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("食堂", ((TextView) fill.findViewById(R.id.tv_type)).getText().toString());
        TestApp.tap(fill.findViewById(R.id.tv_save));
        TestApp.until(() -> review.getSupportFragmentManager().findFragmentByTag("1") != null
                && review.getSupportFragmentManager().findFragmentByTag("1").isVisible());

        user = server.user(account);
        assertEquals(1, user.get("status").getAsInt());
        assertEquals("新开小店", user.get("buyerName").getAsString());
        assertEquals("赵六", user.get("bossName").getAsString());
        assertEquals(2, user.get("regionId").getAsLong());
        assertEquals(3, user.get("buyerType").getAsLong());
        assertTrue(review.getSupportFragmentManager().findFragmentByTag("0").isHidden());
    }

    /** Clicks a field that opens a picker for a result, picks the row, and hands the result back. */
    private static void pick(ReviewStepActivity review, View field, int row) throws Exception {
        TestApp.tap(field);
        ShadowActivity.IntentForResult request = shadowOf(review).getNextStartedActivityForResult();
        Class<? extends Activity> cls = Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity picker = start(cls, request.intent);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_pick);
        TestApp.until(() -> list.getAdapter().getItemCount() > row);
        TestApp.tap(TestApp.row(list, row));
        assertTrue(picker.isFinishing());
        shadowOf(review).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.idle();
    }

    /** Fills the login page's fields and presses its button. */
    static void signIn(EnterActivity enter, String account, String pwd) {
        View login = enter.getSupportFragmentManager().findFragmentByTag("" + EnterActivity.PAGE_LOGIN).getView();
        ((EditText) login.findViewById(R.id.et_id)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        TestApp.tap(login.findViewById(R.id.tv_login));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestApp.idle();
        return activity;
    }
}
