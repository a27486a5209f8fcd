/*
 * Drives MainAct, MessageAct and MessageDetails_act under Robolectric against the replacement
 * server, which setUp reloads before each test so the seeded accounts and messages start out the
 * same. A session is faked by writing the preference file directly, and server answers arrive
 * through the main looper, so checks that depend on an answer poll with idleUntil instead of
 * asserting at once. The tests cover the home counters and bell icon, how reading a message
 * changes the list and the bell, paging and refusal in the message list, the empty view, and push
 * messages whose notifications open MainAct on a chosen tab.
 */
package com.ixvotor.home;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.message.MessageAct;
import com.ixvotor.message.MessageDetails_act;
import com.ixvotor.shenhe.ShenHe_ListAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The home tab, the messages its bell opens, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMessagesTest {
    /**
     * The test process's application, used for the notification manager, shared preferences and
     * the activities that notification taps start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The read-message test marks a message read on the server, so without this reset the bell
        // and row colours seen by other tests would depend on the order the tests run in.
        TestSupport.server();
    }

    /** The session as LoginAct stores it. */
    static void signIn(String userKey) {
        // Besides user_key it writes a state of 30 and the province and city names, and it uses
        // commit, which writes synchronously, so the session is stored before any activity is
        // built. StaffTabTest reuses this helper.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE).edit()
                .putString("user_key", userKey).putInt("state", 30).putString("sheng", "山东省").putString("shi", "济南市").commit();
    }

    private static int bell(Activity main) {
        // Reads the resource id that the bell button's background drawable was inflated from;
        // tests compare it with R.mipmap.messages_on or R.mipmap.messages to tell whether unread
        // messages are shown.
        return shadowOf(main.findViewById(R.id.rightBtn).getBackground()).getCreatedFromResId();
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.pull_recycler_view);
    }

    private static TextView title(Activity a, int row) {
        // This needs the row's view holder, which exists only while the row is laid out; the
        // row-read wait below checks for null before calling it.
        return rows(a).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.titleText);
    }

    private static int toolbars(View v) {
        // Counts android.widget.Toolbar views in the tree by recursion. The instanceof check in
        // the loop condition ends the loop at once for a leaf view.
        int n = v instanceof Toolbar ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += toolbars(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void homeShowsTheAreasProgressAndStartsTheReview() {
        signIn("8a4e6b0d2c9f4e17");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TextView top = main.findViewById(R.id.tv_top);
        // The bare suffix is what the label shows before the answer arrives, so waiting for a
        // longer text waits until the area name has been put in front of it.
        idleUntil("home stats", () -> top.getText().length() > "补贴预申请审核进度".length());
        assertEquals("历下区补贴预申请审核进度", top.getText().toString());
        assertEquals("预申请：10", ((TextView) main.findViewById(R.id.tv_yushenqing)).getText().toString());
        assertEquals("    通过：1", ((TextView) main.findViewById(R.id.tv_tongguo)).getText().toString());
        assertEquals("    拒绝：2", ((TextView) main.findViewById(R.id.tv_yishenhe2)).getText().toString());
        assertEquals(R.mipmap.messages_on, bell(main));
        main.findViewById(R.id.bt_submit).performClick();
        // Fails the test unless the submit button started ShenHe_ListAct.
        TestSupport.next(main, ShenHe_ListAct.class);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCommaDecimalLocaleShowsTheProgressToo() {
        signIn("8a4e6b0d2c9f4e17");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        idleUntil("progress", () -> "30%".equals(((TextView) main.findViewById(R.id.tv_num)).getText().toString()));
    }

    @Test
    public void readingTheUnreadMessageGreysItAndClearsTheBell() {
        signIn("c3b7d9e1f0a24b58"); // 王建军: one unread, one read message
        ActivityController<MainAct> mainCtl = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = mainCtl.get();
        idleUntil("bell on", () -> bell(main) == R.mipmap.messages_on);

        main.findViewById(R.id.rightBtn).performClick();
        // Main is paused before the message list opens, so that resuming it at the end of the test
        // runs its onResume, which is what the final bell wait depends on.
        mainCtl.pause();
        MessageAct list = TestSupport.next(main, MessageAct.class);
        // Counts toolbars from the decor view down, so a screen with a doubled toolbar fails here.
        assertEquals(1, toolbars(list.getWindow().getDecorView()));
        idleUntil("messages", () -> rows(list).getAdapter() != null);
        assertEquals("新的补贴申请待审核", title(list, 0).getText().toString());
        // Both colours are opaque ARGB values: unread rows use dark 0xff333333 and read rows use
        // light 0xff999999, so row 0 is the unread message and row 1 the read one.
        assertEquals(0xff333333, title(list, 0).getCurrentTextColor());
        assertEquals(0xff999999, title(list, 1).getCurrentTextColor());

        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Peeking leaves the intent in the queue for next() to take, and keeps it so the same
        // request can be answered with receiveResult later.
        Intent open = shadowOf(list).peekNextStartedActivity();
        MessageDetails_act detail = TestSupport.next(list, MessageDetails_act.class);
        assertEquals("新的补贴申请待审核", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        assertEquals("2024-05-10 08:30:00", ((TextView) detail.findViewById(R.id.timeText)).getText().toString());
        // Matches a logged answer that has have_read set to 1 but does not contain the text
        // "messages", so a list answer that contains that word cannot end the wait early.
        idleUntil("msgview answer", () -> ShadowLog.getLogsForTag("mylibrary").stream()
                .anyMatch(l -> l.msg.contains("\"have_read\":1") && !l.msg.contains("messages")));
        detail.finish();
        // Robolectric does not return results by itself when an activity finishes, so the
        // cancelled result is handed to the list here. The list then reloads, and the wait below
        // checks for null because row 0 may not be bound while it rebinds.
        shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
        idleUntil("row read", () -> rows(list).findViewHolderForAdapterPosition(0) != null
                && title(list, 0).getCurrentTextColor() == 0xff999999);

        list.finish();
        mainCtl.resume();
        // Resuming main (paused earlier) is what switches the bell to the plain messages icon once
        // nothing is left unread.
        idleUntil("bell off", () -> bell(main) == R.mipmap.messages);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aPageThatFitsTheScreenLoadsTheNextByADragUpAtItsEnd() {
        signIn("8a4e6b0d2c9f4e17"); // 李红梅: seven messages
        MessageAct list = Robolectric.buildActivity(MessageAct.class).setup().get();
        idleUntil("page 1", () -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == 5);
        assertFalse(rows(list).canScrollVertically(1));
        // The finger moves up from y 300 to y 100 at the end of the list, which requests the next
        // page. It goes to the pull wrapper, not the inner RecyclerView.
        TestSupport.drag(list.findViewById(R.id.recyclerview), 300, 100);
        // Seven is the five rows of page 1 plus the account's remaining two messages.
        idleUntil("page 2", () -> rows(list).getAdapter().getItemCount() == 7);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aLoadMoreTheServerRefusesKeepsThePageShown() throws Exception {
        signIn("8a4e6b0d2c9f4e17");
        MessageAct list = Robolectric.buildActivity(MessageAct.class).setup().get();
        idleUntil("page 1", () -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == 5);
        // Ending the session on the server between pages makes the next page's request fail with
        // the session-expired answer.
        TestSupport.removeAccount("8a4e6b0d2c9f4e17");
        TestSupport.drag(list.findViewById(R.id.recyclerview), 300, 100);
        idleUntil("refusal", () -> "登录信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The rows of page 1 stay, so the no-data view must remain GONE after the refusal.
        assertEquals(View.GONE, list.findViewById(R.id.tv_gone).getVisibility());
    }

    @Test
    public void noMessagesShowsTheNoDataView() {
        signIn("0f2a4c6e8b1d4e65"); // 冯涛 has none
        MessageAct list = Robolectric.buildActivity(MessageAct.class).setup().get();
        idleUntil("no-data view", () -> list.findViewById(R.id.tv_gone).getVisibility() == View.VISIBLE);
        // An empty answer never sets an adapter, so the list's adapter stays null.
        assertNull(rows(list).getAdapter());
    }

    /**
     * Waits for a notification with the given title, checks its text, fires its content
     * PendingIntent and returns the activity intent that this started. The wait guarantees that
     * the findFirst lookup has a match.
     */
    private Intent tapNotification(String title, String content) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil("notification " + title, () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))));
        Notification n = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> title.equals(x.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals(content, n.extras.getString(Notification.EXTRA_TEXT));
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushMessagesPostNotificationsThatEachOpenTheApp() throws Exception {
        signIn("8a4e6b0d2c9f4e17");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        do { // two notifications in the shade (the receiver's random ids may draw the same one)
            // Clearing the shade first means the count in the loop condition covers only this
            // round's two deliveries.
            nm.cancelAll();
            JPushInterface.deliverMessage(app, "{\"type\":110,\"application_id\":\"77\",\"title\":\"工作人员认证申请\",\"content\":\"郑敏提交了认证\"}");
            JPushInterface.deliverMessage(app, "{\"type\":20,\"title\":\"系统维护通知\",\"content\":\"今晚维护\"}");
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(nm).getAllNotifications().size() < 2);
        Intent staff = tapNotification("工作人员认证申请", "郑敏提交了认证");
        // Delivering the type 110 message stores its application_id in the login preferences.
        assertEquals("77", app.getSharedPreferences("login_message", Context.MODE_PRIVATE).getString("application_id", ""));
        // Building MainAct from the tapped intent must select the staff tab. rows(main) can be
        // null until that tab's view is inflated, hence the null check.
        MainAct main = Robolectric.buildActivity(MainAct.class, staff).setup().get();
        assertTrue(main.findViewById(R.id.tab_people).isSelected());
        idleUntil("staff list", () -> rows(main) != null && rows(main).getAdapter() != null);

        Intent other = tapNotification("系统维护通知", "今晚维护");
        // The type 20 message's intent opens MainAct on the home tab instead.
        MainAct home = Robolectric.buildActivity(MainAct.class, other).setup().get();
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
    }
}
