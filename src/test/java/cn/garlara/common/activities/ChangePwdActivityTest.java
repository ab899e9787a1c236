package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.garlara.common.TestApp;
import cn.garlara.common.utils.EncryptUtil;

import com.blankj.utilcode.util.SPUtils;
import com.garlara.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    /** The server lives for the whole test run: buyer3 gets its data-file password back. */
    @After
    public void restorePassword() throws Exception {
        TestApp.server().data().userByAccount("buyer3").addProperty("password", EncryptUtil.getMD5("654321"));
    }

    @Test
    public void afterAChangeTheOldPasswordNoLongerSignsInAndTheNewOneDoes() throws Exception {
        ApiServer server = TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        EnterActivityTest.signIn(enter, "buyer3", "654321");
        TestApp.nextStarted(enter);

        // The mine tab opens it with a plain intent.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.et_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("778899");
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("778899");
        TestApp.tap(change.findViewById(R.id.tv_change));
        EnterActivity again = EnterActivityTest.start(EnterActivity.class, TestApp.nextStarted(change));

        assertEquals(EncryptUtil.getMD5("778899"), server.user("buyer3").get("password").getAsString());
        assertEquals(EncryptUtil.getMD5("778899"), SPUtils.getInstance("userInfo").getString("userPwd"));

        EnterActivityTest.signIn(again, "buyer3", "654321");
        TestApp.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());

        EnterActivityTest.signIn(again, "buyer3", "778899");
        assertEquals(BuyerMainActivity.class.getName(), TestApp.nextStarted(again).getComponent().getClassName());
        assertEquals(server.token("buyer3"), SPUtils.getInstance("userInfo").getString("token"));
    }
}
