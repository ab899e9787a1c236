package cn.garlara.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.SplashActivity;
import cn.garlara.common.activities.WebLoadActivity;
import cn.garlara.common.js.KndFunc;

import com.garlara.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README's start command runs it: the server stand-in, the launcher under
 * Robolectric, and each screen that the app opens, printed with the texts it shows. The path:
 * SplashActivity → WebLoadActivity (the web shell) → the page's sign-out bridge (kndfunc.logout)
 * → EnterActivity, sign-in as buyer1 → BuyerMainActivity on its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTour {

    @Test
    public void tour() throws Exception {
        System.out.println("server stand-in: " + TestApp.server().baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);

        Activity web = follow(splash);
        TestApp.idle();
        show(web);

        // The page's sign-out button calls kndfunc.logout(); WebView runs no JavaScript here.
        WebView webView = find(web.getWindow().getDecorView(), WebView.class).get(0);
        KndFunc kndfunc = (KndFunc) shadowOf(webView).getJavascriptInterface("kndfunc");
        System.out.println("page calls kndfunc.logout()");
        kndfunc.logout();

        Activity enter = follow(web);
        TestApp.idle();
        show(enter);

        System.out.println("signs in as buyer1 / 123456");
        ((EditText) enter.findViewById(R.id.et_id)).setText("buyer1");
        ((EditText) enter.findViewById(R.id.et_pwd)).setText("123456");
        enter.findViewById(R.id.tv_login).performClick();

        Activity main = follow(enter);
        TestApp.until(() -> !find(main.getWindow().getDecorView(), TextView.class).isEmpty());
        // Lets the home tab's requests come back before printing it.
        long end = System.currentTimeMillis() + 2000;
        TestApp.until(() -> System.currentTimeMillis() > end);
        show(main);

        assertTrue(main instanceof BuyerMainActivity);
        assertTrue(web instanceof WebLoadActivity && enter instanceof EnterActivity);
    }

    /** Starts the activity that this one started, the way the app asked for it. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = TestApp.nextStarted(from);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + cls.getSimpleName() + (next.getExtras() == null ? "" : " " + next.getExtras()));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Prints the screen: its activity and the texts of the shown views (fragments' views included). */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (WebView page : find(activity.getWindow().getDecorView(), WebView.class)) {
            System.out.println("   [web page] " + page.getUrl());
        }
        for (TextView tv : find(activity.getWindow().getDecorView(), TextView.class)) {
            CharSequence text = tv.getText();
            if (tv.isShown() && text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(find(group.getChildAt(i), type));
            }
        }
        return out;
    }
}
