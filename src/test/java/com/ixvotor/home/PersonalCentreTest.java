/*
 * Runs the personal tab inside MainAct against the reset server. The first test fakes a session in
 * preferences, fills the profile from server answers, logs out through a confirmation dialog and
 * logs in again through LoginAct; pausing and resuming MainAct then makes it show the new account.
 * The second test starts with no session, opens login from the certification row and hands MainAct
 * the login result by hand. It then checks that the certification form opens with the new
 * account's name.
 */
package com.ixvotor.home;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.login_register.LoginAct;
import com.ixvotor.register.zhuce_GeRenAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal tab (PersonalFragment): the profile, logout through MainAct, and login again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static String text(MainAct main, int row, int id) {
        // Several included rows reuse the same inner ids, such as rightResultText11 under both
        // il_butiejindu and il_version, so the lookup is scoped to the row first.
        return ((TextView) main.findViewById(row).findViewById(id)).getText().toString();
    }

    @Test
    public void personalTabShowsTheProfileLogsOutAndLogsInAgain() {
        // Only user_key is written, unlike HomeAndMessagesTest.signIn, so the name, phone and
        // status all have to come from the server's profile answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").commit();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        main.findViewById(R.id.tab_personal).performClick();
        // Runs the tab switch and the requests it starts before the polling waits begin.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil("profile", () -> text(main, R.id.topLayout, R.id.nameText).equals("李红梅"));
        ImageView head = main.findViewById(R.id.imageHead);
        // Only an image that Glide has loaded ends up as a GlideDrawable; any other drawable in
        // the view does not end the wait.
        idleUntil("avatar from the server", () -> head.getDrawable() instanceof GlideDrawable);
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.phoneText)).getText().toString());
        assertEquals("已认证已启用", text(main, R.id.il_butiejindu, R.id.rightResultText11));
        assertEquals("V1.0", text(main, R.id.il_version, R.id.rightResultText11));
        assertEquals("退出登录", ((TextView) main.findViewById(R.id.bt_next)).getText().toString());

        main.findViewById(R.id.bt_next).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout leaves user_key as an empty string instead of removing it. The lookup default is
        // null, so this assertion fails if the key is removed.
        assertEquals("", main.getSharedPreferences("login_message", Context.MODE_PRIVATE).getString("user_key", null));
        assertEquals("未登录", text(main, R.id.topLayout, R.id.nameText));
        assertEquals("", ((TextView) main.findViewById(R.id.phoneText)).getText().toString());
        main.findViewById(R.id.tab_home).performClick(); // 请先登录
        shadowOf(Looper.getMainLooper()).idle();
        // Return to the personal tab, where the same button now leads to login because there is no
        // session.
        main.findViewById(R.id.tab_personal).performClick();

        main.findViewById(R.id.bt_next).performClick();
        LoginAct login = TestSupport.next(main, LoginAct.class);
        ((EditText) login.findViewById(R.id.telEdit)).setText("13800000006");
        ((EditText) login.findViewById(R.id.passEdit)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // LoginAct finishes itself only after a successful login.
        idleUntil("login", login::isFinishing);
        // The pause and resume make MainAct reload for the session that login just stored.
        controller.pause().resume();
        idleUntil("new profile", () -> text(main, R.id.topLayout, R.id.nameText).equals("钱进"));
        assertEquals("认证未通过", text(main, R.id.il_butiejindu, R.id.rightResultText11));
        assertEquals("退出登录", ((TextView) main.findViewById(R.id.bt_next)).getText().toString());
        main.findViewById(R.id.tab_home).performClick();
        // The home tab must also reload its counters for the new account.
        idleUntil("the new account's counts", () -> "预申请：10".equals(
                ((TextView) main.findViewById(R.id.tv_yushenqing)).getText().toString()));
    }

    @Test
    public void loggingInFromTheCertificationRowOpensItWithTheNewAccountsData() {
        // No session is written, so this test starts signed out.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.il_butiejindu).performClick();
        // The peeked intent is kept so the login result can be delivered for this exact request at
        // the next step.
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        LoginAct login = TestSupport.next(main, LoginAct.class);
        ((EditText) login.findViewById(R.id.telEdit)).setText("13800000006");
        ((EditText) login.findViewById(R.id.passEdit)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil("login", login::isFinishing);
        // On Android, onActivityResult runs before onResume, so the result is delivered between
        // the pause and the resume.
        controller.pause();
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, new Intent().putExtra("tag", "ok"));
        controller.resume();
        // After the OK result with tag ok, MainAct opens the certification form by itself; the
        // wait ends once it has started another activity.
        idleUntil("certification form", () -> shadowOf(main).peekNextStartedActivity() != null);
        zhuce_GeRenAct z = TestSupport.next(main, zhuce_GeRenAct.class);
        assertEquals("钱进", ((TextView) z.findViewById(R.id.il_name).findViewById(R.id.rightResultText)).getText().toString());
    }
}
