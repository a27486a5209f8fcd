/*
 * Opens MainAct's staff tab for a seeded account and drives the list through the
 * MessageFragmentAdapter's own data. A row is found by mobile number, scrolled into view and read
 * as a status plus the texts of its two buttons. The tests cover paging of five, pull-to-refresh,
 * each account action, a load more refused after the signed-in account is removed, deleting the
 * only account, and the refusal an operator gets. openStaffTab sets the rv and pullList fields
 * that every helper uses, so each test calls it first.
 */
package com.ixvotor.home;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.home.adapter.MessageFragmentAdapter;
import com.ixvotor.home.adapter.MessageFragmentbean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The staff approval tab (人员审核) of 李红梅, county admin of 历下区, who manages six operators. */
@RunWith(RobolectricTestRunner.class)
public class StaffTabTest {
    /**
     * rv is the inner list whose adapter holds the rows; pullList is the pull wrapper that
     * receives refresh drags.
     */
    private RecyclerView rv;
    private View pullList;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private void openStaffTab(String userKey) {
        HomeAndMessagesTest.signIn(userKey);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.tab_people).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rv = main.findViewById(R.id.pull_recycler_view);
        pullList = main.findViewById(R.id.recyclerview);
    }

    private int count() {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row of the given mobile (scrolled into view), or null when the list has none. */
    private View row(String mobile) {
        // Searching the adapter's data finds rows that are off screen. Scrolling and idling then
        // lays the row out, so its view holder exists. The cast assumes the adapter is already
        // set, so callers wait for rows first.
        List<MessageFragmentbean.Auditors> list = ((MessageFragmentAdapter) rv.getAdapter()).getMessagelist_Item();
        for (int i = 0; i < list.size(); i++) {
            if (mobile.equals(list.get(i).getMobile())) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // null tells a caller that the account has left the list, as the delete checks rely on.
        return null;
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // Hidden views read as "-", so one string captures both visibility and text.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    /** status, left button, right button ("-" = hidden) */
    private String state(String mobile) {
        View r = row(mobile);
        // For example, "已通过|停用|-" means the status and the left button are shown and the right
        // button is hidden.
        return text(r, R.id.tv_states) + "|" + text(r, R.id.bt_tuihui_sh) + "|" + text(r, R.id.bt_next_sh);
    }

    private void act(String mobile, int button, String answer, String after) {
        row(mobile).findViewById(button).performClick();
        // First waits for the server's answer toast, then for the reloaded row. The row can be
        // missing while the list rebuilds, so that case keeps waiting instead of failing.
        idleUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(mobile + " " + after, () -> row(mobile) != null && after.equals(state(mobile)));
    }

    @Test
    public void staffComeInPagesOfFiveWithLoadMoreAndPullToRefresh() {
        openStaffTab("8a4e6b0d2c9f4e17");
        idleUntil("page 1", () -> count() == 5);
        View first = row("13800000003");
        assertEquals("王建军    13800000003", text(first, R.id.tv_model));
        assertEquals("角色：县操作员", text(first, R.id.tv_butie));
        assertEquals("地区：济南市历下区", text(first, R.id.tv_progress));

        // Scrolling far past the end asks for page 2, which holds the sixth account. The second
        // scroll finds nothing more and gets the end toast.
        rv.scrollBy(0, 5000);
        idleUntil("page 2", () -> count() == 6);
        rv.scrollBy(0, 5000);
        idleUntil("end", () -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The finger moves down from y 10 to y 250 at the top, which refreshes. Going back to five
        // rows shows that the refresh replaced the list and did not append to it.
        TestSupport.drag(pullList, 10, 250);
        idleUntil("refreshed to page 1", () -> count() == 5);
    }

    @Test
    public void eachButtonChangesTheAccountAndTheReloadedRowShowsIt() {
        openStaffTab("8a4e6b0d2c9f4e17");
        idleUntil("page 1", () -> count() == 5);
        assertEquals("未审核|拒绝|通过", state("13800000004")); // 20 认证中: submitted, waiting
        act("13800000004", R.id.bt_next_sh, "审核通过", "已通过|停用|-");
        act("13800000005", R.id.bt_tuihui_sh, "已拒绝", "审核未通过|-|删除");
        act("13800000003", R.id.bt_tuihui_sh, "已停用", "停用|-|启用");
        act("13800000007", R.id.bt_next_sh, "已启用", "已通过|停用|-");
        row("13800000006").findViewById(R.id.bt_next_sh).performClick();
        idleUntil("deleted", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The list started with six accounts; deleting one leaves five, which all fit on page 1
        // again.
        idleUntil("row gone", () -> row("13800000006") == null && count() == 5);
    }

    @Test
    public void anActionAfterLoadingMoreShowsEachAccountOnceWithItsNewState() {
        openStaffTab("8a4e6b0d2c9f4e17");
        idleUntil("page 1", () -> count() == 5);
        rv.scrollBy(0, 5000);
        idleUntil("page 2", () -> count() == 6);
        act("13800000004", R.id.bt_next_sh, "审核通过", "已通过|停用|-");
        // The action reloads from page 1, so the six loaded rows become the first five, with no
        // account listed twice.
        assertEquals(5, count());
    }

    @Test
    public void aLoadMoreTheServerRefusesKeepsThePageShown() throws Exception {
        openStaffTab("8a4e6b0d2c9f4e17");
        idleUntil("page 1", () -> count() == 5);
        TestSupport.removeAccount("8a4e6b0d2c9f4e17");
        rv.scrollBy(0, 5000);
        idleUntil("refusal", () -> "登录信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The no-data view sits outside the list, so it is found from the root view. It stays GONE
        // because page 1's rows are kept.
        assertEquals(View.GONE, rv.getRootView().findViewById(R.id.tv_gone).getVisibility());
    }

    @Test
    public void deletingTheLastAccountEmptiesTheListAndShowsTheNoDataView() {
        openStaffTab("4e6f8a0b2d3c4b91"); // 吴刚 manages only 冯涛 (认证未通过)
        idleUntil("page 1", () -> count() == 1);
        // The only listed account was refused, so its right button deletes it.
        row("13800000010").findViewById(R.id.bt_next_sh).performClick();
        idleUntil("deleted", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("no-data view", () -> rv.getRootView().findViewById(R.id.tv_gone).getVisibility() == View.VISIBLE);
        // count() reads 0 when the adapter is null as well as when it is empty.
        assertEquals(0, count());
    }

    @Test
    public void anOperatorGetsTheServersRefusalAndTheNoDataView() {
        openStaffTab("c3b7d9e1f0a24b58");
        idleUntil("refusal", () -> "您没有人员审核权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rv.getRootView().findViewById(R.id.tv_gone).getVisibility());
        // No rows may appear for an account without this permission.
        assertFalse(count() > 0);
    }
}
