/*
 * Opens two screens straight from their Intents. The reason screen sends its text for the
 * "application_id" it was given. It acts as a refusal, or as a return when the "tuihui" preference
 * is "true", and the test checks the state TestSupport.SERVER then keeps. The editor screen titles
 * itself from its "type" extra, returns the field as "str" through the toolbar arrow, and cancels
 * on the back key when empty. setUp stores a session key in "login_message" before each test, so
 * the screens run signed in.
 */
package com.ixvotor.parts;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.Report.ReportNotActivity;
import com.ixvotor.TestSupport;
import com.ixvotor.setting.MyData_Edit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reason screen (ReportNotActivity) and the one-field editor (MyData_Edit), each from its own Intent. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndEditTest {
    @Before
    public void setUp() {
        TestSupport.server();
        // the session LoginAct leaves for county admin 李红梅 of 历下区
        prefs().putString("user_key", "8a4e6b0d2c9f4e17").commit();
    }

    private static android.content.SharedPreferences.Editor prefs() {
        // An editor on the preference file the app reads the session from; callers must commit.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE).edit();
    }

    private static ReportNotActivity report(String applicationId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReportNotActivity.class).putExtra("application_id", applicationId);
        return Robolectric.buildActivity(ReportNotActivity.class, i).setup().get();
    }

    private static void submit(ReportNotActivity a) {
        a.findViewById(R.id.bt_submit).performClick();
        // Runs the click's posted work, so a local refusal toast is already there when the caller
        // checks.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void refusesWithReasonCountedAndKeptByServer() {
        ReportNotActivity a = report("1001");
        EditText reason = a.findViewById(R.id.et_ticps);
        TextView counter = a.findViewById(R.id.tv_number);
        assertEquals("请填写审核不通过的理由", reason.getHint().toString());

        // An empty reason is refused before any request, and the screen stays open.
        submit(a);
        assertEquals("请填写您的理由", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // typing the 101st character: refused, the text stays at 100
        reason.setText("审".repeat(100));
        reason.setSelection(100);
        // append goes through the field at the cursor, as typing would, so the length limit is
        // applied.
        reason.append("核");
        assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals("审".repeat(100), reason.getText().toString());
        assertEquals("100/100", counter.getText().toString());

        reason.setText("机具铭牌与发票不符");
        // The counter shows characters used over 100, here 9.
        assertEquals("9/100", counter.getText().toString());
        submit(a);
        idleUntil("refused", a::isFinishing);
        assertEquals("已拒绝该申请", ShadowToast.getTextOfLatestToast());
        // The server keeps the state code and the reason joined by a space: 40 after a refusal, 20
        // after a return.
        assertEquals("40 机具铭牌与发票不符", TestSupport.SERVER.applicationState("1001"));
    }

    @Test
    public void returnsWhenTuihuiIsSetAndShowsTheServersRefusal() {
        // This flag switches the screen into return mode, with a different hint, toast and state
        // code.
        prefs().putString("tuihui", "true").commit();
        ReportNotActivity a = report("1002");
        assertEquals("请填写退回的理由", ((EditText) a.findViewById(R.id.et_ticps)).getHint().toString());
        ((EditText) a.findViewById(R.id.et_ticps)).setText("请补充购机发票");
        submit(a);
        idleUntil("returned", a::isFinishing);
        assertEquals("申请已退回", ShadowToast.getTextOfLatestToast());
        assertEquals("20 请补充购机发票", TestSupport.SERVER.applicationState("1002"));

        ReportNotActivity again = report("1002");
        ((EditText) again.findViewById(R.id.et_ticps)).setText("再次退回");
        submit(again);
        // The server refuses a second action on the same application; the screen stays open and
        // the state is unchanged.
        idleUntil("refusal", () -> "该申请已审核，不能重复操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("20 请补充购机发票", TestSupport.SERVER.applicationState("1002"));
    }

    private static MyData_Edit edit(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyData_Edit.class).putExtra("type", type);
        return Robolectric.buildActivity(MyData_Edit.class, i).setup().get();
    }

    /**
     * Clicks each ImageButton among the toolbar's direct children, which is where the navigation
     * arrow sits, then runs the posted work.
     */
    private static void arrow(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            View child = toolbar.getChildAt(k);
            if (child instanceof ImageButton) child.performClick();
        }
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void editorAnswersTheValueAndPromptsWhenEmpty() {
        MyData_Edit e = edit("姓名");
        // The type extra becomes the title and is reused in the empty-field prompt.
        assertEquals("姓名", ((TextView) e.findViewById(R.id.toolbar_title)).getText().toString());
        arrow(e);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());

        ((EditText) e.findViewById(R.id.rightResultText)).setText("张三");
        arrow(e);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The field's text is returned under "str" with RESULT_OK.
        assertEquals("张三", shadowOf(e).getResultIntent().getStringExtra("str"));

        // the back key leaves an empty field without an answer
        MyData_Edit empty = edit("电话");
        // onKeyDown is called directly with a back key-down; it finishes an empty editor with
        // RESULT_CANCELED.
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }
}
