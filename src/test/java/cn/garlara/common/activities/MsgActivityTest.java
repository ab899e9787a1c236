package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.js.KndFunc;

import com.garlara.common.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import q.rorbin.badgeview.QBadgeView;
import standin.Store;

/** Issue 12: messages, suggestions and platform replies, reached from the main screen after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    private JsonArray messagesBefore;
    private JsonArray suggestionsBefore;

    @Before
    public void keepServerData() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            messagesBefore = st.arr("messages").deepCopy();
            suggestionsBefore = st.arr("suggestions").deepCopy();
        }
    }

    @After
    public void restoreServerData() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            st.root.add("messages", messagesBefore);
            st.root.add("suggestions", suggestionsBefore);
        }
    }

    @Test
    public void openingAMessageFromHomeMarksItReadAndTheBadgeDrops() throws Exception {
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        View notice = main.get().findViewById(R.id.ll_notice);
        pump(() -> badge(notice) == unread(1001));
        int before = badge(notice);
        assertEquals(2, before);

        TestApp.tap(notice);
        MsgActivity list = start(nextStarted(main.get()), MsgActivity.class);
        RecyclerView rows = list.findViewById(R.id.re_msgs);
        pump(() -> rows.getAdapter().getItemCount() == 3);
        int position = indexOfTitle(rows, "优惠券到账");
        TestApp.tap(row(rows, position));
        MsgDetailActivity detail = start(nextStarted(list), MsgDetailActivity.class);

        pump(() -> isRead(2));
        assertEquals("一张满100减10的优惠券已放入您的账户。",
                ((TextView) row(detail.findViewById(R.id.re_msg_content), 0).findViewById(R.id.tv_msg)).getText().toString());
        main.pause().resume();
        pump(() -> badge(notice) == before - 1);
    }

    @Test
    public void readAllFromTheMineTabMarksEveryMessageRead() throws Exception {
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        main.get().setCurrentTab(BuyerMainActivity.TAB_MINE);
        pump(() -> true);
        TestApp.tap(visible(main.get(), R.id.ll_notice));
        MsgActivity list = start(nextStarted(main.get()), MsgActivity.class);
        RecyclerView rows = list.findViewById(R.id.re_msgs);
        pump(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, row(rows, indexOfTitle(rows, "欢迎使用")).findViewById(R.id.notice_unRead_flag).getVisibility());

        clickText(list.getWindow().getDecorView(), "全部已读");

        pump(() -> unread(1001) == 0);
        pump(() -> row(rows, indexOfTitle(rows, "欢迎使用")).findViewById(R.id.notice_unRead_flag).getVisibility() == View.INVISIBLE);
        assertEquals(1, unread(1003));
    }

    @Test
    public void aSuggestionFromTheMineTabIsStoredAndThePlatformsReplyShows() throws Exception {
        ActivityController<BuyerMainActivity> main = signedInMain("buyer1", "123456");
        main.get().setCurrentTab(BuyerMainActivity.TAB_MINE);
        pump(() -> true);
        RecyclerView functions = visible(main.get(), R.id.re_function);
        TestApp.tap(row(functions, 2));
        Intent toReplies = nextStarted(main.get());
        PlatformReplyActivity page = start(toReplies, PlatformReplyActivity.class);
        ((EditText) page.findViewById(R.id.et_suggest)).setText("请增加周末配送");
        TestApp.tap(page.findViewById(R.id.tv_commit));

        pump(() -> suggestionOf(1001, "请增加周末配送") != null);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        TestApp.tap(thanks.getButton(DialogInterface.BUTTON_NEGATIVE));
        pump(page::isFinishing);

        Store st = TestApp.server().data();
        synchronized (st) {
            JsonObject reply = new JsonObject();
            reply.addProperty("content", "周六已开通配送");
            reply.addProperty("createTime", System.currentTimeMillis());
            suggestionOf(1001, "请增加周末配送").getAsJsonArray("replies").add(reply);
        }
        PlatformReplyActivity again = start(toReplies, PlatformReplyActivity.class);
        RecyclerView rows = again.findViewById(R.id.re_msg);
        pump(() -> rows.getAdapter().getItemCount() == 2);
        View newest = row(rows, 0);
        assertEquals("请增加周末配送", ((TextView) newest.findViewById(R.id.tv_msg)).getText().toString());
        RecyclerView replies = newest.findViewById(R.id.re_reply);
        assertEquals("周六已开通配送", ((TextView) row(replies, 0).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void anEmptySuggestionFromTheBridgeOpenedPageIsRefusedWithoutCallingTheServer() throws Exception {
        signedInMain("buyer1", "123456");
        WebLoadActivity shell = Robolectric.buildActivity(WebLoadActivity.class,
                new Intent().putExtra("url", "file:///android_asset/none.html")).setup().get();
        KndFunc bridge = (KndFunc) shadowOf((WebView) shell.findViewById(R.id.webView)).getJavascriptInterface("kndfunc");
        bridge.openPlatformSuggestionPage();
        PlatformReplyActivity page = start(nextStarted(shell), PlatformReplyActivity.class);
        int before = suggestionCount();

        TestApp.tap(page.findViewById(R.id.tv_commit));
        pump(() -> true);

        assertEquals("请填写建议内容！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, suggestionCount());
        assertTrue(!page.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Runs the main looper one task at a time while the clock moves on, until the condition holds.
     * (ultra-ptr's ScrollChecker re-posts itself until its Scroller ends, which never happens while
     * idle() keeps the clock still.)
     */
    static void pump(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        do {
            for (int i = 0; i < 2000 && !main.isIdle(); i++) {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (true);
    }

    static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        pump(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the app's LoginFragment and starts the main screen it opens. */
    static ActivityController<BuyerMainActivity> signedInMain(String account, String pwd) throws Exception {
        TestApp.server();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.et_id)).setText(account);
        ((EditText) enter.findViewById(R.id.et_pwd)).setText(pwd);
        enter.findViewById(R.id.tv_login).performClick();
        Intent next = nextStarted(enter);
        assertEquals(BuyerMainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BuyerMainActivity> main = Robolectric.buildActivity(BuyerMainActivity.class, next).setup();
        pump(() -> true);
        return main;
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pump(() -> true);
        return activity;
    }

    /** The view of the given id that is shown (the hidden tabs hold views of the same ids). */
    @SuppressWarnings("unchecked")
    static <V extends View> V visible(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        for (View v : found) {
            if (v.isShown()) {
                return (V) v;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    private static void collect(View v, int id, List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row view at a position, on the screen. */
    static View row(RecyclerView rv, int position) {
        return TestApp.row(rv, position);
    }

    private static int indexOfTitle(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (title.contentEquals(((TextView) row(rv, i).findViewById(R.id.tv_title)).getText())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The number the badge over the target view shows. */
    private static int badge(View target) {
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) box.getChildAt(i)).getBadgeNumber();
            }
        }
        throw new AssertionError("no badge");
    }

    private static int unread(long buyerId) {
        try {
            Store st = TestApp.server().data();
            synchronized (st) {
                int n = 0;
                for (JsonObject m : st.list("messages")) {
                    n += m.get("buyerId").getAsLong() == buyerId && m.get("isRead").getAsInt() == 0 ? 1 : 0;
                }
                return n;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isRead(long msgId) {
        try {
            Store st = TestApp.server().data();
            synchronized (st) {
                return st.find("messages", "msgId", msgId).get("isRead").getAsInt() == 1;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject suggestionOf(long buyerId, String text) {
        try {
            Store st = TestApp.server().data();
            synchronized (st) {
                for (JsonObject s : st.list("suggestions")) {
                    if (s.get("buyerId").getAsLong() == buyerId && text.equals(s.get("suggestionContent").getAsString())) {
                        return s;
                    }
                }
                return null;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int suggestionCount() throws Exception {
        Store st = TestApp.server().data();
        synchronized (st) {
            return st.list("suggestions").size();
        }
    }
}
