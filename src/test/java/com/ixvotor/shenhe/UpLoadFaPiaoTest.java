/*
 * Tests the reviewer's photo upload screen reached by 下一步 on a detail, where photos are added and
 * the audit is submitted. setUp starts the server, signs in and grants the camera, storage and
 * phone-state permissions the picker flow asks for. addPhoto goes through the add slot's popup by
 * album or camera, then through EditImageActivity's save, and waits for the grid to grow by one.
 * The main test fakes a camera app and a media-scanner provider, adds, views, deletes and submits
 * photos, and checks the application leaves the list. The second test checks that, after visiting
 * the modify screens, a new upload screen starts with no photo and refuses to submit.
 * Constant.max_other is static state that several activities set, so the assertions on it depend
 * on the order of steps.
 */
package com.ixvotor.shenhe;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.SelectPictureActivity;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.subsidy.GeRenAct;
import com.ixvotor.subsidy.JiJuAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** "下一步" on the detail: UpLoadFaPiaoAct adds the reviewer's photos and submits the audit. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadFaPiaoTest {
    @Before
    public void setUp() {
        TestSupport.server();
        ShenHeListTest.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    static RecyclerView grid(Activity u) {
        // Idles before the lookup so that adapter changes from uploads and deletes are laid out
        // when callers read children.
        shadowOf(u.getMainLooper()).idle();
        return u.findViewById(R.id.fapiao_gridView);
    }

    static byte[] photo() throws Exception {
        // The path is relative, so it resolves against the JVM's working directory, which must
        // contain the stub server's files folder.
        return Files.readAllBytes(Paths.get("stubs/stubserver/files/renji_1.png"));
    }

    /** Taps the add slot and picks 相册 or 拍照 in the popup; answers the album / camera as they do. */
    static void addPhoto(UpLoadFaPiaoAct u, boolean album) throws Exception {
        // The last adapter item is the add slot. For example, there is 1 item at first, 2 after
        // the album photo and 3 after the camera photo.
        int slots = grid(u).getAdapter().getItemCount();
        grid(u).getChildAt(slots - 1).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(album ? R.id.galleryButton : R.id.makePictrueButton).performClick();
        Intent pick = shadowOf(u).getNextStartedActivity();
        Intent answer = null;
        if (album) {
            assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
            // The album answer is a real file under external storage with its path in "imgPath";
            // parent folders are created first because the emulated storage starts empty.
            File chosen = new File(Environment.getExternalStorageDirectory(), "DCIM/renji.png");
            chosen.getParentFile().mkdirs();
            Files.write(chosen.toPath(), photo());
            answer = new Intent().putExtra("imgPath", chosen.getPath());
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            // The camera answer has no intent data: the photo is written to the file named by the
            // EXTRA_OUTPUT uri that the screen passed in.
            Files.write(Paths.get(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo());
        }
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, answer);
        // Accepting the picked photo starts EditImageActivity; its save result is handed back, and
        // only then is the photo uploaded.
        Intent edit = shadowOf(u).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        editor.findViewById(com.alvetia.mylibrary.R.id.edit_save).performClick();
        shadowOf(u).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idleUntil("uploaded", () -> grid(u).getAdapter().getItemCount() == slots + 1);
        assertEquals("图片上传成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsViewsDeletesAndSubmitsPhotos() throws Exception {
        // Registers an activity for ACTION_IMAGE_CAPTURE so the screen finds a camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers MediaScanner under MediaStore's authority so calls the platform makes to the
        // media provider have something to answer them.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        ActivityController<ShenHe_ListAct> c = ShenHeListTest.openList();
        ShenHe_ListAct list = c.get();
        ShenHeListTest.more(list, 7);
        // The applicant is on page 2, at index 6, so more() has to load that page before the row
        // can be tapped.
        assertTrue(ShenHeListTest.row(list, 6).startsWith("李建国"));
        ShenHeListTest.rowView(list, 6).performClick();
        ShenHeDetailsAct d = TestSupport.next(list, ShenHeDetailsAct.class);
        idleUntil("detail", () -> ShenHeDetailTest.field(d, R.id.il_name).equals("李建国"));
        d.findViewById(R.id.bt_next_sh).performClick();
        ActivityController<UpLoadFaPiaoAct> uc = Robolectric.buildActivity(UpLoadFaPiaoAct.class,
                shadowOf(d).getNextStartedActivity()).setup();
        UpLoadFaPiaoAct u = uc.get();
        // A fresh upload screen shows only the add slot, with no photos.
        idleUntil("add slot", () -> grid(u).getChildCount() == 1);

        addPhoto(u, true);
        addPhoto(u, false);
        // 3 items means 2 photos plus the add slot.
        assertEquals(3, grid(u).getAdapter().getItemCount());

        grid(u).getChildAt(1).performClick();
        Intent big = shadowOf(u).getNextStartedActivity();
        assertEquals(BigPhotoAct.class.getName(), big.getComponent().getClassName());
        // Opening the second photo gives the gallery only the 2 photos, not the add slot, starting
        // at position 1.
        assertEquals(2, ((List<?>) big.getSerializableExtra("list")).size());
        assertEquals(1, big.getIntExtra("position", -1));

        grid(u).getChildAt(1).findViewById(R.id.iv_ID2_del).performClick();
        idleUntil("deleted", () -> grid(u).getAdapter().getItemCount() == 2);
        // Deleting one of the 2 photos leaves 2 items (1 photo and the add slot) and brings the
        // static photo count down to 1.
        assertEquals(1, Constant.max_other);

        u.findViewById(R.id.bt_back).performClick();
        // Submitting finishes the screen after the server answers, shows a toast and relaunches
        // the list.
        idleUntil("submitted", u::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(u).getNextStartedActivity();
        assertEquals(ShenHe_ListAct.class.getName(), back.getComponent().getClassName());
        // The upload screen is taken through pause, stop and destroy before the list is resumed,
        // as it would be after finishing.
        uc.pause().stop().destroy();

        c.pause().resume();
        idleUntil("page 1", () -> ShenHeListTest.count(list) == 5);
        // After the submission there are 6 pending applications in all, and none of them is the
        // submitted applicant.
        ShenHeListTest.more(list, 6);
        for (int i = 0; i < 6; i++) assertFalse(ShenHeListTest.row(list, i).startsWith("李建国"));
    }

    /** The device's media scanner, which the platform asks to scan a file:// camera output (absent here). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call method by returning the argument path as a file uri under
            // EXTRA_STREAM; the other operations do nothing.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the remaining overrides are
         * no-op stubs the abstract class requires.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void startsEmptyAfterModifyAndNeedsAPhoto() {
        ShenHeDetailsAct d = ShenHeDetailTest.open("1001");
        d.findViewById(R.id.bt_back_sh).performClick();
        GeRenAct g = TestSupport.next(d, GeRenAct.class);
        g.findViewById(R.id.bt_next).performClick();
        JiJuAct j = TestSupport.next(g, JiJuAct.class);
        // Opening JiJuAct sets the static invoice count to 1; both modify screens are finished
        // once that has happened.
        idleUntil("invoice strip", () -> Constant.max_other == 1);
        j.finish();
        g.finish();

        d.findViewById(R.id.bt_next_sh).performClick();
        ActivityController<UpLoadFaPiaoAct> uc = Robolectric.buildActivity(UpLoadFaPiaoAct.class,
                shadowOf(d).getNextStartedActivity()).create();
        assertEquals(0, Constant.max_other); // JiJuAct's invoice count is not taken over
        UpLoadFaPiaoAct u = uc.start().resume().visible().get();
        idleUntil("add slot only", () -> grid(u).getChildCount() == 1);
        u.findViewById(R.id.bt_back).performClick();
        // With no photo, submitting only shows a toast asking for the photo, and the screen stays
        // open.
        idleUntil("refused", () -> "请上传人机合影照片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(u.isFinishing());
    }
}
