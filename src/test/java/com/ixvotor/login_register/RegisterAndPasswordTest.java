/*
 * Exercises RegisterAct in its register, forgot-password and change-password forms, reached from
 * LoginAct's two links and from the personal tab. SMS codes are read back from the replacement
 * server with lastCode, so a test types the code that was actually issued. The observable answers
 * are toasts and dialog messages, and click waits until the expected toast appears. A password
 * change is proven by signing in afresh through LoginAct with the old and the new password.
 */
package com.ixvotor.login_register;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** RegisterAct's three uses: register, forgot password (from LoginAct) and change password (from the personal tab). */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id, String toast) {
        // Waits until the latest toast equals the given text exactly, so a different toast keeps
        // the wait going until the ten-second timeout.
        a.findViewById(id).performClick();
        idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RegisterAct fromLogin(LoginAct login, int link) {
        // The link clicked decides which form RegisterAct shows, and next() fails unless
        // RegisterAct was started.
        login.findViewById(link).performClick();
        return TestSupport.next(login, RegisterAct.class);
    }

    /** Code by SMS, then the new password: the server's code goes in, and the form is sent. */
    private static void sendWithCode(RegisterAct r, String mobile, String password) {
        // The mobile number must be typed before the code is requested. The code is read only
        // after the sent toast confirms that the server issued it.
        type(r, R.id.telEdit, mobile);
        click(r, R.id.getCodeText, "验证码发送成功");
        type(r, R.id.codeEdit, TestSupport.SERVER.lastCode(mobile));
        type(r, R.id.passEdit, password);
        // This click does not wait; each caller waits for its own outcome.
        r.findViewById(R.id.nextBtn).performClick();
    }

    /** Signs in through LoginAct: null when it succeeded, else the message shown. */
    private static String signIn(String mobile, String password) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Clearing earlier toasts stops a stale toast from being taken as this sign-in's answer.
        ShadowToast.reset();
        type(login, R.id.telEdit, mobile);
        type(login, R.id.passEdit, password);
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil("sign-in answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // A finishing LoginAct means the sign-in succeeded, so null is returned; otherwise the
        // toast text is the refusal.
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerFormRefusesBadInputWithTheCodesAndServersMessages() {
        RegisterAct reg = fromLogin(Robolectric.buildActivity(LoginAct.class).setup().get(), R.id.registerText);
        assertEquals("注册", text(reg, R.id.toolbar_title));
        type(reg, R.id.telEdit, "12345678901");
        click(reg, R.id.getCodeText, "请输入正确格式的手机号");
        // The malformed number is rejected before any request, so the server never issued a code
        // for it.
        assertNull(TestSupport.SERVER.lastCode("12345678901"));
        type(reg, R.id.telEdit, "13800000003");
        // This number belongs to a seeded account, so the server refuses to send it a code.
        click(reg, R.id.getCodeText, "该手机号已注册");

        type(reg, R.id.telEdit, "13900000002");
        click(reg, R.id.getCodeText, "验证码发送成功");
        TextView getCode = reg.findViewById(R.id.getCodeText);
        // After a code is sent, the button counts down from 30 in a dimmed colour. Idling 31
        // simulated seconds below runs past the end of that countdown and restores the label and
        // colour.
        assertEquals("重新发送30", getCode.getText().toString());
        assertEquals(reg.getResources().getColor(R.color.ce0e0e0), getCode.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertEquals(reg.getResources().getColor(R.color.c78ba00), getCode.getCurrentTextColor());

        assertFalse(reg.findViewById(R.id.nextBtn).isEnabled());
        // performClick runs the click listener even on a disabled view, so this checks the form's
        // own empty-code message.
        click(reg, R.id.nextBtn, "请输入验证码");
        String code = TestSupport.SERVER.lastCode("13900000002");
        // Picks a code certain to differ from the issued one: 1111 if the server sent 0000,
        // otherwise 0000.
        type(reg, R.id.codeEdit, code.equals("0000") ? "1111" : "0000");
        // The hyphen is outside the allowed characters, so a dialog appears and no request is
        // sent.
        type(reg, R.id.passEdit, "abc-12");
        reg.findViewById(R.id.nextBtn).performClick();
        assertEquals("密码由6-16位数字或英文字母或下划线组成，不能输入其它特殊字符",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(reg, R.id.passEdit, "abc123");
        // With a valid password, the wrong code reaches the server and is refused, and the form
        // stays open.
        click(reg, R.id.nextBtn, "验证码错误或已过期");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneAndOpensMain() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        RegisterAct find = fromLogin(login, R.id.forgetText);
        assertEquals("找回密码", text(find, R.id.toolbar_title));
        assertEquals("找回密码", text(find, R.id.nextBtn));
        // The underscore in new_pw9 is an allowed character.
        sendWithCode(find, "13800000003", "new_pw9");
        idleUntil("reset", () -> "设置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset finishes LoginAct and opens MainAct from the form, signed in as the
        // seeded account for 13800000003.
        assertTrue(login.isFinishing());
        TestSupport.next(find, MainAct.class);
        assertEquals("c3b7d9e1f0a24b58", RuntimeEnvironment.getApplication()
                .getSharedPreferences("login_message", Context.MODE_PRIVATE).getString("user_key", ""));
        // The old password must now be refused and the new one accepted.
        assertEquals("手机号或密码错误", signIn("13800000003", "123456"));
        assertNull(signIn("13800000003", "new_pw9"));
    }

    @Test
    public void changePasswordFromThePersonalTab() {
        // The session belongs to the account whose mobile the form then uses.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "c3b7d9e1f0a24b58").commit();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.il_wangji).performClick();
        RegisterAct change = TestSupport.next(main, RegisterAct.class);
        assertEquals("更改密码", text(change, R.id.nextBtn));
        sendWithCode(change, "13800000003", "new_pw9");
        // In the change form, success finishes RegisterAct instead of opening MainAct; the toast
        // is still the latest one afterwards.
        idleUntil("change", change::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("手机号或密码错误", signIn("13800000003", "123456"));
        assertNull(signIn("13800000003", "new_pw9"));
    }
}
