/*
 * Tests the pending-application list and its search, as seen by a signed-in county auditor. signIn
 * writes the session into the "login_message" preferences; openList builds the list and waits for
 * the first page of 5 rows; more scrolls to the end to load the next page. rowView scrolls a
 * position into view before reading it, and row returns "" when that position isn't laid out. The
 * tests cover a refused page load, paging to the end, the three ways back to page 1, sorting,
 * filtering by type through DanXuanChoiceAct2's three steps, and search. The detail and upload
 * tests reuse these helpers.
 */
package com.ixvotor.shenhe;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.adapter.DanXuanChoiceAct2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The application list (ShenHe_ListAct) and its search (Serch_listActivity), as the auditor of 历下区 sees them. */
@RunWith(RobolectricTestRunner.class)
public class ShenHeListTest {
    @Before
    public void setUp() {
        TestSupport.server();
        signIn();
    }

    /** The session LoginAct leaves: county admin 李红梅 of 历下区 (7 pending applications 1001-1007). */
    static void signIn() {
        // commit() writes synchronously, so the values are stored before any activity built
        // afterwards reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").putInt("state", 30).commit();
    }

    static RecyclerView rowsOf(Activity a) {
        return a.findViewById(R.id.pull_recycler_view);
    }

    static int count(Activity a) {
        RecyclerView.Adapter<?> ad = rowsOf(a).getAdapter();
        // Returns -1 while no adapter is set, so a wait for 0 rows can't pass before the first
        // response has arrived.
        return ad == null ? -1 : ad.getItemCount();
    }

    /** The list row at the adapter position, scrolled into view. */
    static View rowView(Activity a, int i) {
        rowsOf(a).scrollToPosition(i);
        shadowOf(a.getMainLooper()).idle();
        // findViewByPosition gives null if the position still isn't laid out after scrolling and
        // idling; row() turns that into "".
        return rowsOf(a).getLayoutManager().findViewByPosition(i);
    }

    /** The name(idcard) shown on the row. */
    static String row(Activity a, int i) {
        View v = rowView(a, i);
        return v == null ? "" : ((TextView) v.findViewById(R.id.tv_model)).getText().toString();
    }

    /** Scrolls from the top down to the end of the list, which loads the next page. */
    static void more(Activity a, int rows) {
        // Scrolling to the top first makes the 5000-pixel scroll start from a known place so it
        // reaches the end. For example, more(list, 7) after the 5-row first page waits for the 2
        // rows of page 2.
        rowsOf(a).scrollToPosition(0);
        shadowOf(a.getMainLooper()).idle();
        rowsOf(a).scrollBy(0, 5000);
        idleUntil(rows + " rows", () -> count(a) == rows);
    }

    static ActivityController<ShenHe_ListAct> openList() {
        ActivityController<ShenHe_ListAct> c = Robolectric.buildActivity(ShenHe_ListAct.class).setup();
        idleUntil("first page", () -> count(c.get()) == 5);
        return c;
    }

    @Test
    public void aLoadMoreTheServerRefusesKeepsThePageShown() throws Exception {
        ShenHe_ListAct list = openList().get();
        // The account is removed on the server after page 1 has loaded, so the next page request
        // is refused. The shown rows stay, and the tv_gone view stays hidden.
        TestSupport.removeAccount("8a4e6b0d2c9f4e17");
        rowsOf(list).scrollBy(0, 5000);
        idleUntil("refusal", () -> "登录信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.tv_gone).getVisibility());
    }

    @Test
    public void pagesRefreshesPrintsAndOpensDetail() {
        ActivityController<ShenHe_ListAct> c = openList();
        ShenHe_ListAct list = c.get();
        assertTrue(row(list, 0).startsWith("孙明华(370102199002280061)"));
        assertEquals("x1", ((TextView) rowView(list, 0).findViewById(R.id.tv_states)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.iv_ifgone).getVisibility());

        // Page 2 has only 2 rows (5 + 2 = 7). A further scroll to the end brings the end-of-data
        // toast and adds nothing.
        more(list, 7);
        rowsOf(list).scrollBy(0, 5000);
        idleUntil("last page", () -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, count(list));

        // each way back to page 1 after loading more shows page 1 alone
        rowView(list, 6).findViewById(R.id.rl_edit).performClick();
        idleUntil("printed", () -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("reloaded", () -> count(list) == 5);

        more(list, 7);
        c.pause().resume(); // back from a screen
        idleUntil("page 1 again", () -> count(list) == 5);

        more(list, 7);
        rowView(list, 0); // back at the top
        // Pulls down on the refresh container (R.id.recyclerview, not the inner list) while at the
        // top, which refreshes the list back to page 1.
        TestSupport.drag(list.findViewById(R.id.recyclerview), 20, 300);
        idleUntil("refreshed", () -> count(list) == 5);

        rowView(list, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ShenHeDetailsAct.class.getName(), detail.getComponent().getClassName());
        // The second row of page 1 is application 1006, which the row tap passes on as
        // application_id.
        assertEquals("1006", detail.getStringExtra("application_id"));
    }

    @Test
    public void sortsAndFiltersByType() {
        ShenHe_ListAct list = openList().get();
        more(list, 7);
        list.findViewById(R.id.ll_zn).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 0 of the sort popup is oldest first; choosing it relabels the sort text and reloads
        // from page 1.
        shadowOf((ListView) pop.getContentView().findViewById(R.id.listView)).performItemClick(0);
        assertEquals("申请时间正序", ((TextView) list.findViewById(R.id.znText)).getText().toString());
        idleUntil("oldest first", () -> row(list, 0).startsWith("李建国"));
        // The extra idle lets the reload finish replacing all 7 rows before the count is checked
        // against page 1's 5.
        shadowOf(list.getMainLooper()).idle();
        assertEquals(5, count(list));
        more(list, 7);

        pickType(list, 3, 0, 0); // 动力机械 — 拖拉机 — 轮式拖拉机
        // The type filter replaces the list with just the matching applications, here 2, one
        // person and one organisation.
        idleUntil("tractors only", () -> count(list) == 2);
        assertEquals("轮式拖拉机", ((TextView) list.findViewById(R.id.typeText)).getText().toString());
        assertTrue(row(list, 0).startsWith("李建国"));
        assertTrue(row(list, 1).startsWith("历下区丰泽农机专业合作社"));

        pickType(list, 1, 0, 0); // 种植施肥机械 — 播种机械 — 条播机: none pending
        idleUntil("empty", () -> count(list) == 0);
        // An empty result shows the empty-state image and exactly one visible "暂无数据" text in the
        // whole window.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_ifgone).getVisibility());
        assertEquals(1, shown(list.getWindow().getDecorView(), "暂无数据"));
    }

    /** Walks DanXuanChoiceAct2's three steps; the list gets the result of the step the platform forwards it from. */
    static void pickType(Activity list, int big, int small, int item) {
        list.findViewById(R.id.ll_type).performClick();
        // step is the activity that starts the next picker; answer is the activity whose result
        // reaches the list.
        Activity step = list, answer = null;
        for (int pos : new int[]{big, small, item}) {
            DanXuanChoiceAct2 next = TestSupport.next(step, DanXuanChoiceAct2.class);
            ListView lv = next.findViewById(R.id.listView);
            idleUntil("categories", () -> lv.getAdapter() != null);
            shadowOf(lv).performItemClick(pos);
            // Each picker step must finish as soon as an item is picked.
            assertTrue(next.isFinishing());
            step = next;
            answer = TestSupport.forwarded(answer, next);
        }
        // The collected result is delivered straight to the list under request code 3, the same
        // code the list's type picker request is taken to use.
        shadowOf(list).callOnActivityResult(3, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    /** How many shown TextViews under v read the text. */
    static int shown(View v, String text) {
        // contentEquals compares the TextView's CharSequence by content, so styled text with the
        // same characters also counts.
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shown(((ViewGroup) v).getChildAt(i), text);
        }
        // Visibility is checked after the children are counted, so a view that isn't VISIBLE (GONE
        // or INVISIBLE) drops its whole subtree. A match counts only if the view and all its
        // ancestors are VISIBLE.
        return v.getVisibility() == View.VISIBLE ? n : 0;
    }

    @Test
    public void searchesAndOpensDetail() {
        ShenHe_ListAct list = openList().get();
        list.findViewById(R.id.iv_serch).performClick();
        Serch_listActivity search = TestSupport.next(list, Serch_listActivity.class);
        ListView results = search.findViewById(R.id.rv_RecyclerView);
        TextView box = search.findViewById(R.id.toolbar_title2);

        box.setText("没有这个人");
        search.findViewById(R.id.tv_queryEdit).performClick();
        // A non-null adapter marks that the search response has arrived; a query with no match
        // gives 0 rows and shows the empty-state image.
        idleUntil("no result", () -> results.getAdapter() != null);
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_ifgone).getVisibility());

        box.setText("王秀英");
        search.findViewById(R.id.tv_queryEdit).performClick();
        // Searching a pending applicant's name gives one row and hides the empty-state image;
        // tapping it opens that application, 1002.
        idleUntil("one result", () -> results.getAdapter().getCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.iv_ifgone).getVisibility());
        shadowOf(results).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ShenHeDetailsAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("application_id"));
    }
}
