/*
 * Tests the application detail screen for a person and for an organisation, including the
 * activities its photo strips and buttons start. open() builds the detail from an application_id
 * extra and waits until the name row is filled, which is when the loaded data has been bound.
 * field, label, strip and started are small readers that the other test classes reuse. The reject
 * test starts from the list, so it can check that the list reopens with CLEAR_TOP and that, after
 * a resume, the rejected application no longer heads page 1.
 */
package com.ixvotor.shenhe;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.subsidy.SingleBigPicAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The application detail (ShenHeDetailsAct): person and organisation, photo strips, 退回, 下一步. */
@RunWith(RobolectricTestRunner.class)
public class ShenHeDetailTest {
    @Before
    public void setUp() {
        TestSupport.server();
        ShenHeListTest.signIn();
    }

    static ShenHeDetailsAct open(String id) {
        ShenHeDetailsAct d = Robolectric.buildActivity(ShenHeDetailsAct.class,
                new Intent().putExtra("application_id", id)).setup().get();
        // A single idle isn't enough because the detail fills in only after its request returns,
        // so this polls until the name row is non-empty.
        idleUntil("detail " + id, () -> field(d, R.id.il_name).length() > 0);
        return d;
    }

    /** The value of a form row (EditText rows and choice rows). */
    static String field(Activity a, int row) {
        View r = a.findViewById(row);
        // Text rows keep their value in rightResultText and choice rows in rightResultText11; the
        // first is preferred, and a row with neither fails with a null dereference.
        View v = r.findViewById(R.id.rightResultText);
        return ((TextView) (v != null ? v : r.findViewById(R.id.rightResultText11))).getText().toString();
    }

    static String label(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.titleText)).getText().toString();
    }

    static RecyclerView strip(Activity a, int row, int id) {
        RecyclerView rv = a.findViewById(row).findViewById(id);
        // Idling after the lookup lets the adapter bind and lay out its items, so callers can use
        // getChildAt right away.
        shadowOf(a.getMainLooper()).idle();
        return rv;
    }

    static String started(Activity a, Class<?> cls, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Passing null for extra only checks which activity was started; the started intent is
        // consumed either way.
        return extra == null ? null : i.getStringExtra(extra);
    }

    @Test
    public void personDetailShowsFieldsAndOpensPhotos() {
        ShenHeDetailsAct d = open("1002");
        assertEquals("姓    名", label(d, R.id.il_name));
        assertEquals("王秀英", field(d, R.id.il_name));
        assertEquals("370102197203150028", field(d, R.id.il_ID));
        assertEquals(View.VISIBLE, d.findViewById(R.id.womanlImage).getVisibility());
        assertEquals("山东省济南市历下区千佛山街道", field(d, R.id.il_xiangzhen));
        assertEquals("无", field(d, R.id.il_shenfen));
        assertEquals("耕整地机械—耕地机械—旋耕机", field(d, R.id.il_jiju_big));
        assertEquals("2", field(d, R.id.il_num));
        assertEquals("1100", field(d, R.id.il_baofeiprice));
        // The organisation-address row is hidden for a person and shown for an organisation (see
        // 1005 below).
        assertEquals(View.GONE, d.findViewById(R.id.il_zuzhi_address).getVisibility());

        // For the serial-number row the strip is a nested recyclerview; for the invoice and scrap
        // strips the row itself is the RecyclerView, so the same id is passed twice.
        RecyclerView serials = strip(d, R.id.il_jiju_gonglv, R.id.recyclerview);
        assertEquals(2, serials.getAdapter().getItemCount());
        // Tapping the second thumbnail opens the gallery at position 1 with the whole list of 2
        // photos, not just the tapped one.
        serials.getChildAt(1).performClick();
        Intent big = shadowOf(d).getNextStartedActivity();
        assertEquals(BigPhotoAct.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) big.getSerializableExtra("list")).size());

        RecyclerView invoices = strip(d, R.id.fapiao_gridView, R.id.fapiao_gridView);
        assertEquals(2, invoices.getAdapter().getItemCount());
        invoices.getChildAt(0).performClick();
        big = shadowOf(d).getNextStartedActivity();
        PhotoContentBean first = (PhotoContentBean) ((List<?>) big.getSerializableExtra("list")).get(0);
        assertTrue(first.getCompressPath().endsWith("files/invoice_1.png"));
        // Building BigPhotoAct from the captured intent checks that its extras are enough for it
        // to start.
        Robolectric.buildActivity(BigPhotoAct.class, big).setup();

        RecyclerView scraps = strip(d, R.id.baofei_gridView, R.id.baofei_gridView);
        assertEquals(1, scraps.getAdapter().getItemCount());
        scraps.getChildAt(0).performClick();
        // A scrap record opens HuishouAct2 read-only: its submit button is gone and its fields are
        // disabled.
        HuishouAct2 scrap = TestSupport.next(d, HuishouAct2.class);
        assertEquals("HS2024-0001", field(scrap, R.id.il_baofeixinxi));
        assertEquals("济南再生资源回收有限公司", field(scrap, R.id.il_danwei));
        assertEquals("无", field(scrap, R.id.il_chejia));
        assertEquals(View.GONE, scrap.findViewById(R.id.bt_submit).getVisibility());
        assertTrue(!scrap.findViewById(R.id.il_baofeixinxi).findViewById(R.id.rightResultText).isEnabled());
        scrap.findViewById(R.id.iv_ID2_baofei).performClick();
        assertTrue(started(scrap, SingleBigPicAct.class, "path").endsWith("files/scrap_1.png"));

        d.findViewById(R.id.iv_ID).performClick();
        Intent pic = shadowOf(d).getNextStartedActivity();
        assertTrue(pic.getStringExtra("path").endsWith("files/idcard_1.png"));
        Robolectric.buildActivity(SingleBigPicAct.class, pic).setup();
        d.findViewById(R.id.iv_photo).performClick();
        assertTrue(started(d, SingleBigPicAct.class, "path").endsWith("files/person_2.png"));

        // 下一步 passes the detail's application_id on as apply_id.
        d.findViewById(R.id.bt_next_sh).performClick();
        assertEquals("1002", started(d, UpLoadFaPiaoAct.class, "apply_id"));
    }

    @Test
    public void organisationDetailShowsItsFieldsAndLicence() {
        ShenHeDetailsAct d = open("1005");
        // For an organisation the same rows are relabelled, and the person-only rows (gender,
        // township) and the scrap strip are hidden.
        assertEquals("组织机构名称", label(d, R.id.il_name));
        assertEquals("历下区丰泽农机专业合作社", field(d, R.id.il_name));
        assertEquals("组织机构代码", label(d, R.id.il_ID));
        assertEquals("工商注册地址", label(d, R.id.il_IDaddress));
        assertEquals("山东省济南市历下区姚家街道", field(d, R.id.il_IDaddress));
        assertEquals("山东省济南市历下区燕子山路6号", field(d, R.id.il_zuzhi_address));
        assertEquals(View.GONE, d.findViewById(R.id.sexLayout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.il_xiangzhen).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_zuzhi).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rl_baofei).getVisibility());
        assertEquals("0", field(d, R.id.il_baofeiprice));

        // no applicant photo: its tap opens nothing, the licence still opens full size
        d.findViewById(R.id.iv_photo).performClick();
        // With no applicant photo the tap starts nothing, so the next started activity is null.
        assertNull(shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.iv_ID2).performClick();
        assertTrue(started(d, SingleBigPicAct.class, "path").endsWith("files/license_1.png"));
    }

    @Test
    public void rejectGoesBackToTheListWithoutIt() {
        ActivityController<ShenHe_ListAct> c = ShenHeListTest.openList();
        ShenHe_ListAct list = c.get();
        assertTrue(ShenHeListTest.row(list, 0).startsWith("孙明华"));
        ShenHeListTest.rowView(list, 0).performClick();
        ShenHeDetailsAct d = TestSupport.next(list, ShenHeDetailsAct.class);
        // Opened from the list's first row, so the list's controller can be resumed afterwards to
        // see the rejection take effect.
        idleUntil("detail", () -> field(d, R.id.il_name).equals("孙明华"));

        d.findViewById(R.id.bt_tuihui_sh).performClick();
        // The reject tap finishes the detail once the server answers, so this polls on isFinishing
        // rather than idling once.
        idleUntil("rejected", d::isFinishing);
        assertEquals("申请已退回", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(ShenHe_ListAct.class.getName(), back.getComponent().getClassName());
        // The list is relaunched with FLAG_ACTIVITY_CLEAR_TOP set, checked by masking the flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Resuming the list reloads page 1; after the reject it begins with the next applicant
        // instead.
        c.pause().resume();
        idleUntil("list without 1007", () -> ShenHeListTest.row(list, 0).startsWith("赵国庆"));
    }
}
