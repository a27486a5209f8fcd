/*
 * Drives the flow for modifying an application under Robolectric, from start to end. Most tests
 * open the detail screen for an application id and follow 修改 and 下一步 to JiJuAct. From there they
 * work its pickers, date popups, photo strips and sub-screens by clicking views, and hand each
 * finished screen's result back to the screen that started it. The helpers wait with idleUntil for
 * lists, strips, toasts and filled rows that appear later, instead of asserting at once. The last
 * test builds the invoice and scrap screens on their own to check the order of their missing-field
 * prompts.
 */
package com.ixvotor.subsidy;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.adapter.DanXuanjingxiaoshangAct;
import com.ixvotor.adapter.DuoXuanAct;
import com.ixvotor.shenhe.ShenHeDetailsAct;
import com.ixvotor.subsidy.bean.Baifei_bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Modifying an application from its detail screen (GeRenAct, JiJuAct and the screens it opens). */
@RunWith(RobolectricTestRunner.class)
public class ModifyApplicationTest {

    /**
     * Runs before each test. The preferences written next give the screens a logged-in user, and
     * commit() writes them at once so they are in place before any activity reads them.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").putInt("state", 30).commit();
        // Granted up front, so the photo and phone-state paths find the permissions already held
        // when they check for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    // ------------------------------------------------------------------ the user's steps

    private static String text(Activity a, int row, int id) {
        // row is the id of a whole row and id is a view inside it. The lookup must go through the
        // row because every row reuses the same inner ids, such as rightResultText.
        return ((TextView) a.findViewById(row).findViewById(id)).getText().toString();
    }

    /** The text of a choose row (TextView) of JiJuAct / HuishouAct / the detail screen. */
    private static String chosen(Activity a, int row) {
        // Returns "" for a row that has been cleared, which is what the tests assert after a new
        // category resets the dependent rows.
        return text(a, row, R.id.rightResultText11);
    }

    /** The text of an edit row (EditText). */
    private static String field(Activity a, int row) {
        return text(a, row, R.id.rightResultText);
    }

    /**
     * setText fires the field's text watchers but moves no focus, so this is not used for the
     * price field, whose recalculation waits for focus to leave.
     */
    private static void type(Activity a, int row, String value) {
        ((EditText) a.findViewById(row).findViewById(R.id.rightResultText)).setText(value);
    }

    /**
     * Waits instead of asserting, because the toast can come after a request answers. Only the
     * latest toast is compared, so a later toast would hide this one.
     */
    private static void toast(String expected) {
        idleUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity caller, Activity callee) {
        // receiveResult matches the callee's intent against what the caller started, so the
        // caller's onActivityResult gets the request code it used itself.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Opens the picker the caller started, waits for its list and taps a row. */
    private static <T extends Activity> T pick(Activity caller, Class<T> picker, int row) {
        T p = TestSupport.next(caller, picker);
        ListView list = p.findViewById(R.id.listView);
        // The list fills after a load, and a row that is not yet a child can't be clicked. For
        // example, row 3 waits for at least four children.
        idleUntil("list of " + picker.getSimpleName(), () -> list.getChildCount() > row);
        shadowOf(list).performItemClick(row);
        return p;
    }

    /** The three steps of DanXuanChoiceAct2; the caller gets request 3's result from the step the platform forwards it from. */
    private static void category(Activity caller, int big, int small, int item) {
        // step follows the chain of pickers, each started by the one before. answer keeps the step
        // that TestSupport.forwarded reports for the result.
        Activity step = caller, answer = null;
        for (int row : new int[]{big, small, item}) {
            step = pick(step, DanXuanChoiceAct2.class, row);
            answer = TestSupport.forwarded(answer, step);
        }
        // Request 3 is delivered by hand because the result does not come from the intent the
        // caller started, so receiveResult could not match it.
        shadowOf(caller).callOnActivityResult(3, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    private static void date(Activity a, int row, int y, int m, int d) {
        // The row click opens a PopupWindow with the date picker, which Robolectric reports as the
        // latest popup.
        a.findViewById(row).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) pop.findViewById(R.id.date_picker)).updateDate(y, m - 1, d);
        // Callers pass a 1-based month and the picker takes a 0-based one, so m - 1. The row then
        // shows the month 1-based again, without padding.
        pop.findViewById(R.id.btn_date_sure).performClick();
    }

    private static int count(RecyclerView strip) {
        // A strip without an adapter yet counts 0 instead of throwing. Every count includes the
        // trailing add slot, so one invoice counts 2.
        return strip.getAdapter() == null ? 0 : strip.getAdapter().getItemCount();
    }

    private static View item(RecyclerView strip, int position) {
        // findViewHolderForAdapterPosition gives null until the position is laid out and bound,
        // hence the wait before the lookup.
        idleUntil("strip item " + position, () -> strip.findViewHolderForAdapterPosition(position) != null);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView strip, int position) {
        item(strip, position).performClick();
    }

    /** The photo popup's album, the album's pick and the editor's save. */
    private static void photo(Activity a) throws Exception {
        // The photo popup must already be open: the caller clicks the photo view before this.
        Intent album = album(a);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only the first bytes of a PNG header are written. The file only has to exist at the
            // path handed back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The album answer must come first, because the screen starts the editor from it and
        // next() then finds that editor.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgPath", f.getAbsolutePath()));
        EditImageActivity editor = TestSupport.next(a, EditImageActivity.class);
        editor.findViewById(R.id.edit_save).performClick();
        // The editor's save result goes back to the photo's screen, which then uploads or shows
        // the picture.
        back(a, editor);
    }

    private static Intent album(Activity a) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.galleryButton).performClick();
        // Returns the intent that the gallery button started, so the caller can answer it with a
        // pick, as photo() does, or cancel it.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The voucher numbers of the scrap records HuishouAct hands back. */
    private static String numbers(Intent result) {
        StringBuilder sb = new StringBuilder();
        for (Baifei_bean b : (ArrayList<Baifei_bean>) result.getSerializableExtra("list")) {
            // Joins the numbers with single spaces in list order and no leading space, for example
            // "HS2024-0002 HS2024-0099".
            sb.append(sb.length() == 0 ? "" : " ").append(b.getPingzbh());
        }
        return sb.toString();
    }

    private static ShenHeDetailsAct detail(String applicationId) {
        ShenHeDetailsAct d = Robolectric.buildActivity(ShenHeDetailsAct.class,
                new Intent().putExtra("application_id", applicationId)).setup().get();
        // The model row fills only once the application has loaded, so a non-empty model marks the
        // screen as ready.
        idleUntil("detail " + applicationId, () -> chosen(d, R.id.il_jiju_model).length() > 0);
        return d;
    }

    /** 修改 on the detail screen, then 下一步 on GeRenAct. */
    private static JiJuAct modify(String applicationId) {
        // The returned JiJuAct may still be loading, so callers wait on its strips before they use
        // them.
        ShenHeDetailsAct d = detail(applicationId);
        d.findViewById(R.id.bt_back_sh).performClick();
        GeRenAct geren = TestSupport.next(d, GeRenAct.class);
        geren.findViewById(R.id.bt_next).performClick();
        return TestSupport.next(geren, JiJuAct.class);
    }

    private static RecyclerView invoices(JiJuAct j) {
        return j.findViewById(R.id.fapiao_gridView);
    }

    private static RecyclerView scraps(JiJuAct j) {
        return j.findViewById(R.id.baofei_gridView);
    }

    private static RecyclerView nameplates(JiJuAct j) {
        // The nameplate strip lives inside the serial-number row, not beside the other two strips.
        return j.findViewById(R.id.il_jiju_gonglv).findViewById(R.id.recyclerview);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void modifyingEveryPartSubmitsItAndTheDetailScreenShowsTheNewData() throws Exception {
        // left by a scrap record added on another application that was never submitted
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.ON_UP, Context.MODE_PRIVATE).edit()
                .putString(Constant.HUISHOU, "{\"baofjson\":[{\"pingzbh\":\"HS2024-0050\",\"baofbute\":\"500\"}]}").commit();
        // The HUISHOU entry written above must not show up: the strip expects 2 items, the saved
        // record plus the add slot, not 3.
        ShenHeDetailsAct d = detail("1003");
        d.findViewById(R.id.bt_back_sh).performClick();
        GeRenAct geren = TestSupport.next(d, GeRenAct.class);
        assertEquals("张志强", ((TextView) geren.findViewById(R.id.tv_name)).getText().toString());
        geren.findViewById(R.id.bt_next).performClick();
        JiJuAct j = TestSupport.next(geren, JiJuAct.class);
        assertEquals("HH-4LZ-6谷物联合收割机", chosen(j, R.id.il_jiju_model));
        idleUntil("the saved scrap record and the add slot", () -> count(scraps(j)) == 2);

        // A new category clears the manufacturer and the model, as the two empty rows asserted
        // next show.
        j.findViewById(R.id.il_jiju_big).performClick();
        category(j, 3, 0, 0);
        assertEquals("动力机械—拖拉机—轮式拖拉机", chosen(j, R.id.il_jiju_big));
        assertEquals("", chosen(j, R.id.il_jiju_qiye));
        assertEquals("", chosen(j, R.id.il_jiju_model));

        j.findViewById(R.id.il_jiju_qiye).performClick();
        // Row 0 of each list is taken, and its name fills the row.
        back(j, pick(j, DanXuanjingxiaoshangAct.class, 0));
        assertEquals("泰山拖拉机有限公司", chosen(j, R.id.il_jiju_qiye));
        j.findViewById(R.id.il_jingxiaoshang).performClick();
        back(j, pick(j, DanXuanjingxiaoshangAct.class, 0));
        assertEquals("济南丰收农机销售有限公司", chosen(j, R.id.il_jingxiaoshang));

        // the model picked from a filtered list brings its tier and central subsidy
        j.findViewById(R.id.il_jiju_model).performClick();
        DanXuanjingxiaoshangAct models = TestSupport.next(j, DanXuanjingxiaoshangAct.class);
        ListView modelList = models.findViewById(R.id.listView);
        // The unfiltered list has two models. Typing "504" leaves one, and the wait needs both the
        // adapter count and the laid-out children to reach 1 before row 0 is tapped.
        idleUntil("models", () -> modelList.getChildCount() == 2);
        ((EditText) models.findViewById(R.id.edit_seach)).setText("504");
        idleUntil("filtered models", () -> modelList.getAdapter().getCount() == 1 && modelList.getChildCount() == 1);
        shadowOf(modelList).performItemClick(0);
        back(j, models);
        assertEquals("TS-504轮式拖拉机", chosen(j, R.id.il_jiju_model));
        assertEquals("50-60马力四轮驱动拖拉机", chosen(j, R.id.il_zidong));
        assertEquals("15600", field(j, R.id.il_centerprice));

        j.findViewById(R.id.il_jiju_gonglv).performClick();
        DuoXuanAct serials = TestSupport.next(j, DuoXuanAct.class);
        ListView serialList = serials.findViewById(R.id.listView);
        idleUntil("serial numbers", () -> serialList.getChildCount() == 3);
        // Two serial numbers are picked, so the quantity row reads "2".
        shadowOf(serialList).performItemClick(1);
        shadowOf(serialList).performItemClick(2);
        serials.findViewById(R.id.bt_button).performClick();
        back(j, serials);
        assertEquals("2", field(j, R.id.il_num));

        date(j, R.id.il_cengter, 2024, 6, 3);
        assertEquals("2024-6-3", chosen(j, R.id.il_cengter));

        // leaving the price field has the server compute the subsidies
        EditText price = j.findViewById(R.id.il_price).findViewById(R.id.rightResultText);
        price.requestFocus();
        // Robolectric's focus tracking is set by hand, so getCurrentFocus reports the price field
        // while the touch below is handled.
        shadowOf(j).setCurrentFocus(price);
        price.setText("100000");
        long now = SystemClock.uptimeMillis();
        // A down event at (1, 1), away from the field, is what counts as leaving it here, and the
        // server's subsidy figures then fill the three rows.
        j.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleUntil("subsidies", () -> "33000".equals(field(j, R.id.il_butieprice)));
        assertEquals("30000", field(j, R.id.il_nowcenterprice));
        assertEquals("2000", field(j, R.id.il_shengprice));

        // a second invoice: photo and number on Upload_fapaio_Act, uploaded by JiJuAct
        tap(invoices(j), 1);
        Upload_fapaio_Act invoice = TestSupport.next(j, Upload_fapaio_Act.class);
        invoice.findViewById(R.id.iv_ID).performClick();
        photo(invoice);
        ((EditText) invoice.findViewById(R.id.et_fapiaohao)).setText("37002410000999");
        invoice.findViewById(R.id.bt_submit).performClick();
        back(j, invoice);
        // 3 items mean the loaded invoice, the new one and the add slot.
        idleUntil("two invoices and the add slot", () -> count(invoices(j)) == 3);

        // a second scrap record
        tap(scraps(j), 1);
        HuishouAct scrap = TestSupport.next(j, HuishouAct.class);
        type(scrap, R.id.il_baofeixinxi, "HS2024-0099");
        scrap.findViewById(R.id.il_jiju_big).performClick();
        back(scrap, TestSupport.next(scrap, DanXuanChoiceAct2.class)); // Back: JiJuAct's pick stays out of the record
        // The category and the price are checked together: after the cancelled picker both must
        // still be empty.
        assertEquals("", chosen(scrap, R.id.il_jiju_big) + field(scrap, R.id.il_price));
        scrap.findViewById(R.id.il_jiju_big).performClick();
        // Row 1 of the last level is picked. Unlike JiJuAct, this screen shows only the last
        // level's name and fills the price from it.
        category(scrap, 0, 0, 1);
        assertEquals("20-50马力轮式拖拉机", chosen(scrap, R.id.il_jiju_big));
        assertEquals("1100", field(scrap, R.id.il_price));
        type(scrap, R.id.il_jiju_model, "TS-300");
        date(scrap, R.id.il_cengter_agree, 2009, 3, 1);
        date(scrap, R.id.il_huishou_cengter, 2024, 5, 20);
        type(scrap, R.id.il_danwei, "章丘再生资源回收站");
        type(scrap, R.id.il_jingbanren, "王伟");
        scrap.findViewById(R.id.iv_ID2_baofei).performClick();
        photo(scrap);
        idleUntil("voucher uploaded", () -> scrap.findViewById(R.id.iv_ID2_del_baofei).getVisibility() == View.VISIBLE);
        scrap.findViewById(R.id.bt_submit).performClick();
        toast("报废回收信息保存成功!");
        // The result holds the record already on the application plus the new one, and not the
        // leftover HS2024-0050 from preferences.
        assertEquals("HS2024-0002 HS2024-0099", numbers(shadowOf(scrap).getResultIntent()));
        back(j, scrap);
        idleUntil("two scrap records and the add slot", () -> count(scraps(j)) == 3);
        // The scrap total adds the two records' prices: 3000 for HS2024-0002 plus 1100 for the new
        // one gives 4100.
        assertEquals("4100", field(j, R.id.il_baofeiprice));

        j.findViewById(R.id.bt_submit).performClick();
        toast("修改成功");
        ShenHeDetailsAct after = TestSupport.next(j, ShenHeDetailsAct.class);
        // The new detail screen loads again, so the wait is on the new model rather than on any
        // filled model.
        idleUntil("the new detail", () -> "TS-504轮式拖拉机".equals(chosen(after, R.id.il_jiju_model)));
        assertEquals("动力机械—拖拉机—轮式拖拉机", chosen(after, R.id.il_jiju_big));
        assertEquals("2024-6-3", chosen(after, R.id.il_cengter));
        assertEquals("2", field(after, R.id.il_num));
        assertEquals("100000", field(after, R.id.il_price));
        assertEquals("33000", field(after, R.id.il_butieprice));
        assertEquals("4100", field(after, R.id.il_baofeiprice));
    }

    @Test
    public void submitTappedStraightFromThePriceFieldSavesOnceAfterTheRecalculation() {
        JiJuAct j = modify("1001");
        idleUntil("one invoice and the add slot", () -> count(invoices(j)) == 2);
        EditText price = j.findViewById(R.id.il_price).findViewById(R.id.rightResultText);
        price.requestFocus();
        shadowOf(j).setCurrentFocus(price);
        price.setText("40000");
        // one tap on 提交: its touch leaves the price field (the recalculation goes first), its release submits
        View submit = j.findViewById(R.id.bt_submit);
        int[] at = new int[2];
        submit.getLocationInWindow(at);
        // The centre of the button in window coordinates, so the touch is delivered to the button
        // itself.
        float x = at[0] + submit.getWidth() / 2f, y = at[1] + submit.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        j.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 80 ms after the press, a single tap whose press ends the price edit
        // and whose release submits.
        j.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        // The price of 40000 must come back as 13500 subsidy and the save toast must appear, both
        // from the same tap.
        idleUntil("the recalculation and the save", () -> "13500".equals(field(j, R.id.il_butieprice))
                && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ShenHeDetailsAct.class.getName(), shadowOf(j).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so a second null proves the detail
        // screen was started only once, meaning the save ran once.
        assertNull(shadowOf(j).getNextStartedActivity());
    }

    @Test
    public void serialNumbersKeepOrReplaceTheChoiceAndThePhotosOpenFullSizeOrAreDeleted() {
        // These static counters keep their value from screen to screen. The strip counts asserted
        // below must come out the same with them set.
        Constant.max_other = 3; // as an earlier screen left the strips' counters
        Constant.max_other_baofei = 2;
        JiJuAct j = modify("1001");
        idleUntil("one invoice and the add slot", () -> count(invoices(j)) == 2);
        assertEquals(1, count(scraps(j)));

        // confirming without a choice keeps the serial numbers the application has
        j.findViewById(R.id.il_jiju_gonglv).performClick();
        DuoXuanAct none = TestSupport.next(j, DuoXuanAct.class);
        idleUntil("serial numbers", () -> ((ListView) none.findViewById(R.id.listView)).getChildCount() == 3);
        none.findViewById(R.id.bt_button).performClick();
        // Confirming with nothing chosen answers RESULT_CANCELED, so the serial numbers and the
        // nameplate already on the application stay.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        back(j, none);
        tap(nameplates(j), 0);
        Intent big = shadowOf(j).getNextStartedActivity();
        assertEquals(BigPhotoAct.class.getName(), big.getComponent().getClassName());
        PhotoContentBean plate = ((List<PhotoContentBean>) big.getSerializableExtra("list")).get(0);
        // A nameplate loaded from the server has no local path, only the server URL as its
        // compress path.
        assertNull(plate.getLocalPath());
        assertTrue(plate.getCompressPath(), plate.getCompressPath().matches("http://.*/files/np_tractor\\.png"));

        // a choice made before the filter changed is dropped; the row chosen in the filtered list comes back
        j.findViewById(R.id.il_jiju_gonglv).performClick();
        DuoXuanAct serials = TestSupport.next(j, DuoXuanAct.class);
        ListView list = serials.findViewById(R.id.listView);
        idleUntil("serial numbers", () -> list.getChildCount() == 3);
        // Row 0 is chosen in the full list, but after the filter only the row tapped in the
        // filtered list is returned, so the quantity becomes 1.
        shadowOf(list).performItemClick(0);
        ((EditText) serials.findViewById(R.id.edit_seach)).setText("0003");
        idleUntil("filtered serial numbers", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        shadowOf(list).performItemClick(0);
        serials.findViewById(R.id.bt_button).performClick();
        back(j, serials);
        assertEquals("1", field(j, R.id.il_num));
        assertEquals("TS504-24A0003", ((TextView) item(nameplates(j), 0).findViewById(R.id.tv_ID222)).getText().toString());

        // the invoice opens full size, and its delete icon takes it off the strip
        tap(invoices(j), 0);
        big = shadowOf(j).getNextStartedActivity();
        assertEquals(BigPhotoAct.class.getName(), big.getComponent().getClassName());
        assertTrue(((List<PhotoContentBean>) big.getSerializableExtra("list")).get(0).getCompressPath().endsWith("files/invoice_1.png"));
        // Deleting the only invoice leaves just the add slot, a count of 1.
        item(invoices(j), 0).findViewById(R.id.iv_ID2_del).performClick();
        idleUntil("only the add slot", () -> count(invoices(j)) == 1);
    }

    @Test
    public void scrapRecordIsEditedInPlaceAndDeleted() throws Exception {
        JiJuAct j = modify("1003");
        idleUntil("the saved scrap record and the add slot", () -> count(scraps(j)) == 2);
        tap(scraps(j), 0);
        HuishouAct scrap = TestSupport.next(j, HuishouAct.class);
        // The saved record opens with its fields filled, including the price of 3000 that sets the
        // scrap total.
        assertEquals("HS2024-0002", field(scrap, R.id.il_baofeixinxi));
        assertEquals("自走轮式谷物联合收割机", chosen(scrap, R.id.il_jiju_big));
        assertEquals("3000", field(scrap, R.id.il_price));

        // a new voucher photo: the album left without a pick changes nothing
        scrap.findViewById(R.id.iv_ID2_del_baofei).performClick();
        scrap.findViewById(R.id.iv_ID2_baofei).performClick();
        // The album is left without a pick, so no editor is started and the voucher stays deleted.
        shadowOf(scrap).receiveResult(album(scrap), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(scrap).getNextStartedActivity());
        scrap.findViewById(R.id.iv_ID2_baofei).performClick();
        photo(scrap);
        idleUntil("voucher uploaded", () -> scrap.findViewById(R.id.iv_ID2_del_baofei).getVisibility() == View.VISIBLE);
        type(scrap, R.id.il_danwei, "章丘再生资源回收站");
        scrap.findViewById(R.id.bt_submit).performClick();
        // Still one record with the same number: the edit replaced the record in place, and get(0)
        // carries the new unit.
        assertEquals("HS2024-0002", numbers(shadowOf(scrap).getResultIntent()));
        assertEquals("章丘再生资源回收站", ((ArrayList<Baifei_bean>) shadowOf(scrap).getResultIntent()
                .getSerializableExtra("list")).get(0).getBaofhuisdw());
        back(j, scrap);
        idleUntil("one scrap record and the add slot", () -> count(scraps(j)) == 2);
        // The total stays at 3000 because the record's price did not change.
        assertEquals("3000", field(j, R.id.il_baofeiprice));

        item(scraps(j), 0).findViewById(R.id.iv_ID2_del).performClick();
        idleUntil("only the add slot", () -> count(scraps(j)) == 1);
        // With no record left, the total reads "0" rather than empty.
        assertEquals("0", field(j, R.id.il_baofeiprice));
    }

    @Test
    public void missingInvoiceAndScrapFieldsAreAskedForInOrder() throws Exception {
        // Built with no extras, so the screen starts with no photo and no invoice number.
        Upload_fapaio_Act invoice = Robolectric.buildActivity(Upload_fapaio_Act.class).setup().get();
        invoice.findViewById(R.id.bt_submit).performClick();
        toast("请上传发票照片");
        invoice.findViewById(R.id.iv_ID).performClick();
        photo(invoice);
        invoice.findViewById(R.id.bt_submit).performClick();
        toast("请填写发票号");

        // An empty list with if_edit "no" and can_add "yes" opens the screen to add a new record.
        HuishouAct scrap = Robolectric.buildActivity(HuishouAct.class, new Intent().putExtra("list", new ArrayList<Baifei_bean>())
                .putExtra("if_edit", "no").putExtra("can_add", "yes")).setup().get();
        Runnable[] fill = {
                () -> type(scrap, R.id.il_baofeixinxi, "HS2024-0100"),
                () -> {
                    scrap.findViewById(R.id.il_jiju_big).performClick();
                    category(scrap, 1, 0, 0);
                },
                () -> type(scrap, R.id.il_jiju_model, "4LZ-2"),
                () -> date(scrap, R.id.il_cengter_agree, 2011, 4, 5),
                () -> date(scrap, R.id.il_huishou_cengter, 2024, 6, 1),
                () -> type(scrap, R.id.il_danwei, "济南再生资源回收有限公司"),
                () -> type(scrap, R.id.il_jingbanren, "刘强"),
        };
        String[] asked = {"请填写回收证明编号", "请选择机具类别", "请填写机具型号", "请选择初次登记日期", "请选择机具回收时间",
                "请填写回收单位", "请填写经办人", "请上传回收证明照片"};
        // Each submit shows the prompt for the first missing field, and fill[i] then supplies that
        // field. Eight prompts against seven fills leave the voucher photo as the last prompt,
        // never filled.
        for (int i = 0; i < asked.length; i++) {
            scrap.findViewById(R.id.bt_submit).performClick();
            toast(asked[i]);
            if (i < fill.length) {
                fill[i].run();
            }
        }
        // Only the back key finishes the screen, and it does so with result code 88. A volume key
        // leaves the screen open.
        scrap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(scrap.isFinishing());
        scrap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(scrap.isFinishing());
        assertEquals(88, shadowOf(scrap).getResultCode());
    }
}
