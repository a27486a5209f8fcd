/*
 * Walks the staff certification form through two entries: straight after registration, and again
 * from the main screen's personal tab. setUp grants storage and camera permissions and writes one
 * picture file. It also registers a "media" content provider whose query lists that file and whose
 * call records the path the camera is told to write. The helpers chain screens by taking the next
 * started activity through TestSupport.next and feeding its result back with receiveResult, so
 * list picks, the avatar popup, the album, the photo editor and the area picker each answer the
 * form in turn. Progress is checked by waiting for exact toasts and for the status row on the
 * personal tab.
 */
package com.ixvotor.register;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.SelectPictureActivity;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.adapter.DanXuanChoiceAct;
import com.ixvotor.home.MainAct;
import com.ixvotor.login_register.GuideActivity;
import com.ixvotor.login_register.LoginAct;
import com.ixvotor.login_register.RegisterAct;
import com.ixvotor.subsidy.DiDianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Staff certification (zhuce_GeRenAct): after registration, and again from the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /** The phone's picture in the media store, and the file the camera was last asked to write. */
    private File photo, shot;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Checks for these three permissions then succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A new temporary file per test; png fills it.
        photo = File.createTempFile("face", ".png");
        png(photo);
        // The media store: lists the picture for the album and registers the camera's output file.
        ContentProvider media = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Ignores every argument and always returns one row holding the picture's path in the
            // DATA column.
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{photo.getAbsolutePath()});
                return c;
            }
            // Whatever the method, arg is taken as the camera's output path and kept in shot; a
            // content Uri comes back under EXTRA_STREAM.
            @Override public Bundle call(String method, String arg, Bundle extras) {
                shot = new File(arg);
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
                return out;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo gives the provider its authority before it is registered.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under "media", the authority of MediaStore URIs, so resolver calls on those
        // URIs reach this provider.
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    private static void png(File f) throws Exception {
        // The camera's path may point into a folder not yet made, so its parents are created
        // first.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
    }

    private static String row(Activity a, int row, int id) {
        // Rows are included layouts sharing child ids, so the row id narrows the search before the
        // child id.
        return ((TextView) a.findViewById(row).findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Passes only when the latest toast equals text exactly; an earlier toast with other text
        // keeps it waiting.
        idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submit(Activity z, String message) {
        z.findViewById(R.id.bt_submit).performClick();
        // The form checks its fields in order and toasts the first one missing, so each call
        // expects one message.
        toast(message);
    }

    private static void result(Activity caller, Activity callee) {
        // Hands back the callee's own Intent, result code and data; the callee must have set its
        // result first.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void pick(Activity from, int row, Class<? extends Activity> cls, int pos) {
        from.findViewById(row).performClick();
        Activity c = TestSupport.next(from, cls);
        ListView l = c.findViewById(R.id.listView);
        // Waits until the list has more than pos entries, since the list arrives from the server.
        idleUntil("list", () -> l.getAdapter() != null && l.getAdapter().getCount() > pos);
        // Creates the row views, which performItemClick needs.
        shadowOf(l).populateItems();
        shadowOf(l).performItemClick(pos);
        result(from, c);
    }

    /** The avatar row's popup button (album or camera); the given step answers what it started; then the editor saves. */
    private static void avatar(Activity z, int button, Runnable answer) {
        z.findViewById(R.id.il_change_image).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup button starts the album or the camera, which the answer step then completes.
        pop.getContentView().findViewById(button).performClick();
        answer.run();
        // After the album or camera answers, the form opens the photo editor; saving returns the
        // picture to the form.
        EditImageActivity edit = TestSupport.next(z, EditImageActivity.class);
        edit.findViewById(R.id.edit_save).performClick();
        result(z, edit);
    }

    /** The album's one picture, chosen. */
    private static void fromAlbum(Activity z) {
        SelectPictureActivity album = TestSupport.next(z, SelectPictureActivity.class);
        GridView grid = album.findViewById(R.id.select_grid);
        shadowOf(grid).populateItems();
        // The first cell is the one picture the media provider lists.
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        // the picked cell, bound again as after scrolling out and back, still shows the pick
        ImageView mark = grid.getAdapter().getView(0, grid.getChildAt(0), grid).findViewById(R.id.id_item_select);
        assertEquals(R.mipmap.pictures_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        album.findViewById(R.id.select_sure).performClick();
        result(z, album);
    }

    /** DiDianActivity: the city and county at these positions of the server's lists. */
    private static void area(Activity z, int city, int county) {
        z.findViewById(R.id.il_nowaddress).performClick();
        // The area picker is opened from the form; city and county are each chosen from their own
        // list screen.
        DiDianActivity area = TestSupport.next(z, DiDianActivity.class);
        pick(area, R.id.shiLayout, DanXuanChoiceAct.class, city);
        pick(area, R.id.xianLayout, DanXuanChoiceAct.class, county);
        area.findViewById(R.id.sureButton).performClick();
        result(z, area);
    }

    private static ActivityController<MainAct> personalTab(String userKey) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", userKey).commit();
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        main.get().findViewById(R.id.tab_personal).performClick();
        // Runs the work the tab click posted before returning the controller.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void status(Activity main, String text) {
        // Waits until the status row's right text equals the given status.
        idleUntil(text, () -> row(main, R.id.il_butiejindu, R.id.rightResultText11).equals(text));
    }

    @Test
    public void registrationLeadsThroughCertificationIntoMainWithTheSubmittedData() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Lets the splash's delayed step start LoginAct.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent loginIntent = shadowOf(guide).getNextStartedActivity();
        LoginAct login = Robolectric.buildActivity(LoginAct.class, loginIntent).setup().get();
        login.findViewById(R.id.registerText).performClick();
        RegisterAct reg = TestSupport.next(login, RegisterAct.class);
        ((EditText) reg.findViewById(R.id.telEdit)).setText("13900000001");
        reg.findViewById(R.id.getCodeText).performClick();
        toast("验证码发送成功");
        ((EditText) reg.findViewById(R.id.codeEdit)).setText(TestSupport.SERVER.lastCode("13900000001"));
        ((EditText) reg.findViewById(R.id.passEdit)).setText("abc123");
        reg.findViewById(R.id.nextBtn).performClick();
        idleUntil("signup", reg::isFinishing);
        // Signing up finishes both RegisterAct and LoginAct.
        assertTrue(login.isFinishing());

        zhuce_GeRenAct z = TestSupport.next(reg, zhuce_GeRenAct.class);
        // The phone row is filled from registration.
        assertEquals("13900000001", row(z, R.id.il_phone, R.id.rightResultText));
        submit(z, "请上传用户头像");
        avatar(z, R.id.galleryButton, () -> fromAlbum(z));
        toast("图片上传成功！");
        submit(z, "请输入真实姓名");
        ((EditText) z.findViewById(R.id.il_name).findViewById(R.id.rightResultText)).setText("陈晓");
        submit(z, "请选择角色");
        // Position 1 of the role list.
        pick(z, R.id.il_IDaddress, ChoiceActGuanLiAct.class, 1);
        assertEquals("县操作员", row(z, R.id.il_IDaddress, R.id.rightResultText11));
        submit(z, "请选择地区");
        // The first city and the first county of the server's lists.
        area(z, 0, 0);
        assertEquals("山东省济南市历下区", row(z, R.id.il_nowaddress, R.id.rightResultText11));
        submit(z, "认证资料已提交，请等待审核");
        assertTrue(z.isFinishing());

        // Back on the splash, LoginAct's (empty) result arrives: the stored session opens the main screen.
        shadowOf(guide).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        MainAct main = TestSupport.next(guide, MainAct.class);
        // The splash opens the main screen and finishes.
        assertTrue(guide.isFinishing());
        main.findViewById(R.id.tab_personal).performClick();
        status(main, "认证中");
        assertEquals("陈晓", ((TextView) main.findViewById(R.id.nameText)).getText().toString());
        main.findViewById(R.id.il_butiejindu).performClick();
        zhuce_GeRenAct again = TestSupport.next(main, zhuce_GeRenAct.class);
        assertEquals("山东省济南市历下区", row(again, R.id.il_nowaddress, R.id.rightResultText11));
        assertEquals("县操作员", row(again, R.id.il_IDaddress, R.id.rightResultText11));
        // The reopened form shows the submitted data, and its submit button shows the status.
        assertEquals("认证中", ((TextView) again.findViewById(R.id.bt_submit)).getText().toString());
    }

    @Test
    public void refusedStaffResubmitsFromThePersonalTabWithACameraPhoto() throws Exception {
        ActivityInfo camera = new ActivityInfo();
        camera.packageName = "camera";
        camera.name = "Camera";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = camera;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        ActivityController<MainAct> controller = personalTab("7b9d1f3e5a0c4f82");
        MainAct main = controller.get();
        status(main, "认证未通过");
        main.findViewById(R.id.il_butiejindu).performClick();
        zhuce_GeRenAct z = TestSupport.next(main, zhuce_GeRenAct.class);
        assertEquals("钱进", row(z, R.id.il_name, R.id.rightResultText));
        assertEquals("山东省济南市历下区姚家街道", row(z, R.id.il_nowaddress, R.id.rightResultText11));
        avatar(z, R.id.makePictrueButton, () -> {
            try {
                // Writes the file the camera was told to use; shot was set by the provider's call.
                png(shot);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Answers the camera request with RESULT_OK and no data, as the picture is already in
            // the file.
            shadowOf(z).receiveResult(shadowOf(z).getNextStartedActivity(), Activity.RESULT_OK, null);
        });
        toast("图片上传成功！");
        // A new county is chosen, and the earlier township of the address is dropped with the old
        // county.
        area(z, 0, 1); // 济南市 章丘区: the township of 历下区 goes with it
        submit(z, "认证资料已提交，请等待审核");
        assertTrue(z.isFinishing());
        // Pausing and resuming main runs its resume work again before the status is awaited.
        controller.pause().resume();
        status(main, "认证中");
        main.findViewById(R.id.il_butiejindu).performClick();
        zhuce_GeRenAct again = TestSupport.next(main, zhuce_GeRenAct.class);
        assertEquals("山东省济南市章丘区", row(again, R.id.il_nowaddress, R.id.rightResultText11));
    }

    @Test
    public void leavingWhileTheAvatarUploadsClosesItsDialogAndTheAnswerFindsTheScreenGone() {
        MainAct main = personalTab("7b9d1f3e5a0c4f82").get();
        status(main, "认证未通过");
        main.findViewById(R.id.il_butiejindu).performClick();
        // Built through a controller kept here, so the test can take the form through its
        // lifecycle.
        ActivityController<zhuce_GeRenAct> form = Robolectric.buildActivity(zhuce_GeRenAct.class,
                shadowOf(main).getNextStartedActivity()).setup();
        avatar(form.get(), R.id.galleryButton, () -> fromAlbum(form.get()));
        // The loading dialog shown while the avatar uploads.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Takes the form to destroyed while the upload is still pending.
        form.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The upload's answer still arrives and shows its toast after the form is gone.
        toast("图片上传成功！");
    }
}
