/*
 * Tests the ID-card check on an application detail. check() taps the check row, expects the detail
 * to start CameraActivity with an output path equal to FileUtil.getSaveFile, and writes the card
 * text beside that path as key=value lines. It then runs CameraActivity with the same intent and
 * hands its result back to the detail. A card that matches the form gives only a toast. A
 * differing card opens IdCheckAct, which shows just the rows that differ; for an organisation only
 * the address is compared.
 */
package com.ixvotor.shenhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.idvard.util.FileUtil;
import com.ixvotor.subsidy.IdCheckAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** "证件验证" on the detail: the card is photographed (CameraActivity), read by OCR and compared with the form. */
@RunWith(RobolectricTestRunner.class)
public class IdCardCheckTest {
    /**
     * Every test needs the test server running and a signed-in session before any detail is
     * opened, since the details below load their form from the server.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        ShenHeListTest.signIn();
    }

    /** Taps 证件验证 with a card that reads as the given lines; answers the detail with the camera's result. */
    static void check(ShenHeDetailsAct d, String card) throws Exception {
        // The tap must start exactly one activity, the camera; getNextStartedActivity consumes it,
        // so later checks for a null next activity see only what the result triggers.
        d.findViewById(R.id.titleText1).performClick();
        Intent shot = shadowOf(d).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), shot.getComponent().getClassName());
        File image = new File(shot.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        assertEquals(FileUtil.getSaveFile(d), image);
        // The card file sits at the image path plus ".txt", one field per line, each line ending
        // in a newline.
        Files.write(new File(image.getPath() + ".txt").toPath(), card.getBytes(StandardCharsets.UTF_8));
        // setup() runs the camera through create, start and resume. Its result is then passed back
        // with the original intent so the detail can match it to its request.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shot).setup().get();
        shadowOf(d).receiveResult(shot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * Walks row view, then part view, then tv_content; a missing view fails with a null
     * dereference rather than an assertion.
     */
    static String row(Activity a, int row, int part) {
        return ((TextView) a.findViewById(row).findViewById(part).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void matchingCardIsCorrect() throws Exception {
        ShenHeDetailsAct d = ShenHeDetailTest.open("1001");
        // All four fields equal those of application 1001, so there is no difference screen and no
        // activity starts.
        check(d, "name=李建国\nidNumber=370102196505120011\ngender=男\naddress=山东省济南市历下区解放路街道东关村12号\n");
        assertEquals("填写正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void differingCardShowsEachDifference() throws Exception {
        ShenHeDetailsAct d = ShenHeDetailTest.open("1001");
        // Only the name and the house number differ from the form, so only the name and address
        // rows are visible and the id and gender rows are gone.
        check(d, "name=李建民\nidNumber=370102196505120011\ngender=男\naddress=山东省济南市历下区解放路街道东关村21号\n");
        IdCheckAct person = TestSupport.next(d, IdCheckAct.class);
        assertEquals(View.VISIBLE, person.findViewById(R.id.ll_name).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_id_number).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_gender).getVisibility());
        assertEquals(View.VISIBLE, person.findViewById(R.id.ll_address).getVisibility());
        // The "before" column holds the form's value and the "true" column holds the card's value.
        assertEquals("李建国", row(person, R.id.ll_name, R.id.ll_before_name));
        assertEquals("李建民", row(person, R.id.ll_name, R.id.ll_true_name));
        assertEquals("山东省济南市历下区解放路街道东关村21号", row(person, R.id.ll_address, R.id.ll_true_address));
        person.findViewById(R.id.btn_konw).performClick();
        assertEquals(true, person.isFinishing());

        // an organisation: only the address on its papers is compared
        ShenHeDetailsAct org = ShenHeDetailTest.open("1005");
        // Name, id number and gender are nonsense here yet stay hidden; only the address is
        // compared, and the form's 6号 differs from the card's 8号.
        check(org, "name=某某\nidNumber=1\ngender=女\naddress=山东省济南市历下区燕子山路8号\n");
        IdCheckAct o = TestSupport.next(org, IdCheckAct.class);
        assertEquals(View.VISIBLE, o.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.ll_name).getVisibility());
        assertEquals("山东省济南市历下区燕子山路6号", row(o, R.id.ll_address, R.id.ll_before_address));
    }

    @Test
    public void resultWithoutTheFormsAddressShowsTheCardsAddress() {
        // Built directly with flag 1 and only a card address, and no form address; the address row
        // must still show the card's value.
        IdCheckAct o = Robolectric.buildActivity(IdCheckAct.class, new Intent().putExtra("flag", 1)
                .putExtra("true_address", "山东省济南市历下区燕子山路8号")).setup().get();
        assertEquals(View.VISIBLE, o.findViewById(R.id.ll_address).getVisibility());
        assertEquals("山东省济南市历下区燕子山路8号", row(o, R.id.ll_address, R.id.ll_true_address));
    }
}
