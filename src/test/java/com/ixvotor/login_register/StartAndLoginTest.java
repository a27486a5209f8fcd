/*
 * Drives the app's start under Robolectric and checks each step. The splash activity is built and
 * the paused main looper is moved on, and the next started activity must be the login screen or
 * the main screen, depending on whether a "user_key" is stored in the "login_message" preferences.
 * The login tests type into both fields, click, and run the looper until the activity finishes or
 * a toast appears. They then hand LoginAct's result back to the splash by hand, as the framework
 * would. The last test checks that the button's enabled state follows the field lengths.
 */
package com.ixvotor.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.home.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start (splash, then login or the main screen) and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static Activity splash() {
        // The activity is built fully (create, start, resume) before time is advanced, so any
        // delayed work it posts is already queued.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Robolectric's main looper is paused, so work the splash posts with a delay runs only
        // when time is advanced here; four seconds lets it run before callers ask for the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return guide;
    }

    private static LoginAct typeIn(LoginAct login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.telEdit)).setText(mobile);
        ((EditText) login.findViewById(R.id.passEdit)).setText(password);
        // Returns the same activity, so a call can wrap buildActivity(...) inline; the final test
        // relies on each setText re-checking the button.
        return login;
    }

    @Test
    public void startWithoutSessionOpensLogin() {
        TestSupport.next(splash(), LoginAct.class);
    }

    @Test
    public void startWithStoredSessionOpensMain() {
        // commit() writes at once, so the key is already stored when the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").commit();
        TestSupport.next(splash(), MainAct.class);
    }

    @Test
    public void loginOpensMainWhoseHomeTabShowsTheServersCounts() {
        Activity guide = splash();
        // The exact Intent the splash started is kept, because receiveResult needs it to route the
        // result back.
        Intent loginIntent = shadowOf(guide).getNextStartedActivity();
        LoginAct login = typeIn(Robolectric.buildActivity(LoginAct.class, loginIntent).setup().get(),
                "13800000002", "123456");
        login.findViewById(R.id.loginBtn).performClick();
        // The server's answer arrives asynchronously; idleUntil keeps running the looper until
        // LoginAct finishes.
        TestSupport.idleUntil("login answer", login::isFinishing);
        shadowOf(guide).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        MainAct main = TestSupport.next(guide, MainAct.class);
        TextView total = main.findViewById(R.id.tv_yushenqing);
        // Waits until the total text contains "10"; the other two rows come from the same answer:
        // 3 reviewed, shown as 30%.
        TestSupport.idleUntil("home counts", () -> total.getText().toString().contains("10"));
        assertEquals("已审核：3", ((TextView) main.findViewById(R.id.tv_yishenhe)).getText().toString());
        assertEquals("30%", ((TextView) main.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginAct login = typeIn(Robolectric.buildActivity(LoginAct.class).setup().get(), "13800000002", "654321");
        login.findViewById(R.id.loginBtn).performClick();
        // Waits for any toast at all, since the refusal comes only after the request returns.
        TestSupport.idleUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginButtonNeedsElevenDigitsAndSixCharacters() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        Button button = login.findViewById(R.id.loginBtn);
        // Ten digits disable the button even with a six-character password, five characters
        // disable it with eleven digits, and only 11 and 6 enable it.
        typeIn(login, "1380000000", "123456");
        assertFalse(button.isEnabled());
        typeIn(login, "13800000002", "12345");
        assertFalse(button.isEnabled());
        typeIn(login, "13800000002", "123456");
        assertTrue(button.isEnabled());
    }
}
