/*
 * Drives library widgets through their public calls, each one attached to a bare Host activity.
 * Host implements the callback interfaces that the parts cast their Context to. Each callback
 * appends one string to a shared list, so a test can assert which callbacks ran and in what order.
 * setUp calls TestSupport.server() and builds a fresh Host before each test. The tests then
 * advance Robolectric's paused main looper with idle, idleFor or idleUntil, so posted and timed
 * work runs. Small helpers fetch the latest popup, read which resource a view's background came
 * from, and find the indicator dot marked as selected.
 */
package com.ixvotor.parts;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvetia.mylibrary.custom.CustomAdPager;
import com.alvetia.mylibrary.custom.picker.LoopView;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.tools.CountDownTimerUtils_noclear;
import com.alvetia.mylibrary.view.Dialogs_Playmoney;
import com.alvetia.mylibrary.voiceutils.VoiceUtils;
import com.alvetia.mylibrary.voiceutils.network.PostVoiceData;
import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.shenhe.bean.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Library parts that no screen calls, each from its own public calls, hosted by a plain Activity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** A caller of the parts: it takes their callbacks (the parts cast their Context to these). */
    public static class Host extends Activity implements VoiceUtils.RecordVoice, Dialogs_Playmoney.MyDialog, Filter.setOnFilterItemClick {
        /**
         * Each entry is one callback, for example dialogsure("12.5", 0) adds "12.5/0"; comparing
         * the whole list checks both the calls made and their order.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void sureVoice() { calls.add("sure"); }
        @Override public void delVoice() { calls.add("del"); }
        @Override public void dialogsure(String num, int type) { calls.add(num + "/" + type); }
        @Override public void onFilterItemClick(String name, int id, int type) { calls.add(name + "/" + id + "/" + type); }
    }

    /**
     * Rebuilt in setUp, so its calls list starts empty in every test.
     */
    private Host host;

    @Before
    public void setUp() {
        TestSupport.server();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static PopupWindow latestPopup() {
        // Robolectric records each popup the application shows; the latest is the one the part
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int resOf(View v) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, which lets a
        // test tell which mipmap a view shows.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The dot shown as selected (jie_dian1) in an indicator row. */
    private static int selectedDot(LinearLayout dots) {
        // Returns the first child with the selected dot as background, or -1 if none, so an
        // assertion expecting an index then fails.
        for (int i = 0; i < dots.getChildCount(); i++) if (resOf(dots.getChildAt(i)) == R.mipmap.jie_dian1) return i;
        return -1;
    }

    @Test
    public void voiceRecordsPlaysConfirmsUploadsAndDeletes() throws Exception {
        VoiceUtils voice = new VoiceUtils(host);
        voice.initVoice();
        voice.initVoiceView(R.layout.activity_report2);
        voice.initVoiceEvent(host); // no recording yet: recording starts at once
        // The popup opened by initVoiceEvent; its content view holds the counter, confirm button
        // and play image.
        PopupWindow pop = latestPopup();
        View v = pop.getContentView();
        TextView time = v.findViewById(R.id.timeText), sure = v.findViewById(R.id.sureBtn);
        ImageView image = v.findViewById(R.id.voiceImage);
        assertEquals("录入完毕", sure.getText().toString());

        // no microphone here: these bytes stand for what MediaRecorder writes to the recording
        File recording = new File(voice.mRecordPath);
        byte[] bytes = "#!AMR\n recorded".getBytes("UTF-8");
        Files.write(recording.toPath(), bytes);
        // No looper time has passed, so the recorded length is 0 and confirming is refused with a
        // toast.
        sure.performClick();
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals("0″", time.getText().toString());
        // nothing to confirm: the popup closes without the recording and opens again to record
        assertFalse(pop.isShowing());
        assertFalse(recording.exists());

        // The refusal deleted the file; opening again starts a new recording, and pop is
        // reassigned so later isShowing checks see this popup.
        voice.initVoiceEvent(host);
        pop = latestPopup();
        assertEquals("录入完毕", sure.getText().toString());
        // Runs the looper until the counter reads 2″; the file is then written again because the
        // refusal removed it.
        idleUntil("two seconds recorded", () -> "2″".equals(time.getText().toString()));
        Files.write(recording.toPath(), bytes);
        sure.performClick();
        // A long enough recording moves the confirm button to its second step; the popup stays
        // open for playback.
        assertEquals("确定", sure.getText().toString());

        // MediaInfo(500, 0) gives the recording a 500 ms duration and no preparation delay, so
        // playback ends within the one second idled below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.mRecordPath), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener sees every player created, so the test can inspect the first one after the
        // second tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device: a released player throws
            players.add(shadow);
        });
        image.performClick();
        assertTrue(image.getBackground() instanceof AnimationDrawable);
        image.performClick(); // again while it plays: the first player is let go
        // END is the state a released player reaches; with EMULATE, any later call on it would
        // throw, as on a device.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // One second passes the 500 ms duration, so completion runs and the image returns to its
        // still background.
        idleFor(1);
        assertEquals(R.mipmap.dd_yuyin, resOf(image));
        voice.stopVoice(); // after the playback ended

        // Second-step confirm closes the popup and calls sureVoice once on the host.
        sure.performClick();
        assertFalse(pop.isShowing());
        assertEquals(Arrays.asList("sure"), host.calls);

        // A one-element array, because the anonymous Handler can only capture effectively final
        // locals.
        Bundle[] answer = new Bundle[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Only messages with what == 6 keep their data; any other message is ignored.
            @Override public void handleMessage(Message msg) { if (msg.what == 6) answer[0] = msg.getData(); }
        };
        // Uploads the recording under the "shenhe_voice" key; the answer is posted to the handler
        // on the main looper.
        PostVoiceData.submitVoice(host, "shenhe_voice", handler, voice.mRecordPath);
        idleUntil("upload answer", () -> answer[0] != null);
        assertEquals("111111", answer[0].getString("code"));
        String url = answer[0].getString("url");
        assertTrue(url, url.contains("/files/shenhe_voice_"));
        // Downloading the returned url and comparing it to the written bytes shows the upload
        // carried the file unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        voice.initVoiceEvent(host); // a recording exists: the popup opens to confirm or delete it
        View again = latestPopup().getContentView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.deleBtn).getVisibility());
        // Deleting removes the file and calls delVoice, appended after the earlier "sure".
        again.findViewById(R.id.deleBtn).performClick();
        assertFalse(recording.exists());
        assertEquals(Arrays.asList("sure", "del"), host.calls);
    }

    @Test
    public void adPagerShowsPagesWithDotsAndAdvances() {
        // This layout provides the pager and indicator views that initViews looks up under the
        // content root passed to it.
        host.setContentView(R.layout.activity_bigphoto);
        ArrayList<Map<String, Object>> ads = new ArrayList<>();
        for (String f : new String[]{"person_1.png", "person_2.png", "renji_1.png"}) {
            Map<String, Object> m = new HashMap<>();
            m.put("url", TestSupport.SERVER.baseUrl() + "files/" + f);
            ads.add(m);
        }
        // getInstance returns one shared pager object, and the second screen below reuses it.
        CustomAdPager ad = CustomAdPager.getInstance();
        ad.setUrl(ads, "ad");
        ad.initViews(host, host.findViewById(android.R.id.content));
        ViewPager pager = host.findViewById(R.id.index_product_images_container);
        LinearLayout dots = host.findViewById(R.id.index_product_images_indicator);
        // Runs the posted setup work, so the adapter and the dots exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(0, selectedDot(dots));
        idleFor(3);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selectedDot(dots));
        // The first wait shows one page per three seconds: from 3 s on page 1, seven more seconds
        // reach 10 s, passing page 2 at 6 s and page 0 at 9 s.
        idleFor(7); // 2, then round to the first again
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedDot(dots));

        // shown again on another screen: one rotation, which ends when that screen is closed
        ActivityController<Host> other = Robolectric.buildActivity(Host.class).setup();
        other.get().setContentView(R.layout.activity_bigphoto);
        ad.initViews(other.get(), other.get().findViewById(android.R.id.content));
        ViewPager again = other.get().findViewById(R.id.index_product_images_container);
        idleFor(3);
        assertEquals(1, again.getCurrentItem());
        // After the second screen is destroyed, three more seconds leave its pager on page 1, so
        // its rotation stopped with it.
        other.destroy();
        idleFor(3);
        assertEquals(1, again.getCurrentItem());
    }

    @Test
    public void bigPhotoOpenedPastTheFirstPhotoMarksItsDot() {
        ArrayList<PhotoContentBean> photos = new ArrayList<>();
        for (String f : new String[]{"invoice_1.png", "invoice_2.png", "license_1.png"}) {
            PhotoContentBean b = new PhotoContentBean();
            b.setCompressPath(TestSupport.SERVER.baseUrl() + "files/" + f);
            photos.add(b);
        }
        // position 2 opens on the third photo; the pager and its dot must both start there.
        Intent i = new Intent(host, BigPhotoAct.class).putExtra("list", photos).putExtra("position", 2).putExtra("canEdit", 1);
        BigPhotoAct big = Robolectric.buildActivity(BigPhotoAct.class, i).setup().get();
        LinearLayout dots = big.findViewById(R.id.index_product_images_indicator);
        ViewPager pager = big.findViewById(R.id.index_product_images_container);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selectedDot(dots));
        // Changing the page by code must move the dot too, not only a swipe.
        pager.setCurrentItem(1);
        assertEquals(1, selectedDot(dots));
    }

    @Test
    public void keypadTypesDeletesAndConfirms() {
        Dialogs_Playmoney.Dialogs_Money(host, 0);
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Clicks six keys in this order; the display then reads 12.5.
        for (int id : new int[]{R.id.btn_price_1, R.id.btn_price_2, R.id.btn_count_00, R.id.btn_price_5, R.id.btn_price_6, R.id.btn_price_del})
            keypad.findViewById(id).performClick();
        assertEquals("12.5", ((TextView) keypad.findViewById(R.id.tv_text)).getText().toString());
        // Confirming passes the display text and the dialog type to dialogsure, so the host
        // records "12.5/0".
        keypad.findViewById(R.id.btn_price_shoukuan).performClick();
        assertFalse(keypad.isShowing());
        assertEquals(Arrays.asList("12.5/0"), host.calls);

        // type 1: no extra key; confirming nothing closes without an answer
        Dialogs_Playmoney.Dialogs_Money(host, 1);
        Dialog empty = ShadowDialog.getLatestDialog();
        // With type 1 the extra key is disabled.
        assertFalse(empty.findViewById(R.id.btn_count_00).isEnabled());
        empty.findViewById(R.id.btn_price_del).performClick();
        empty.findViewById(R.id.btn_price_point).performClick();
        assertFalse(empty.isShowing());
        // The list still holds only the first answer, so the empty dialog called dialogsure no
        // more.
        assertEquals(1, host.calls.size());
    }

    @Test
    public void countdownBlocksTheKeyUntilItEnds() {
        TextView key = new TextView(host);
        // Counts down 60 000 ms in 1 000 ms ticks on the given TextView.
        new CountDownTimerUtils_noclear(key, 60_000, 1_000, 0, 0).start();
        // Runs the first tick, which shows 60 and makes the key unclickable.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送60", key.getText().toString());
        assertFalse(key.isClickable());
        // After 30 seconds the shown count is 60 − 30 = 30.
        idleFor(30);
        assertEquals("重新发送30", key.getText().toString());
        // A further 31 s passes the 60 s end: the text is reset, the key is clickable again and
        // its color set.
        idleFor(31);
        assertEquals("重发验证码", key.getText().toString());
        assertTrue(key.isClickable());
        assertEquals(0xFF01AE66, key.getCurrentTextColor());
    }

    @Test
    public void twoLevelFilterReportsTheChosenOperationOrACropWithoutAny() {
        // The bar is the popup's anchor; the filter writes the chosen name into result and takes
        // arrow as well.
        LinearLayout bar = new LinearLayout(host);
        TextView result = new TextView(host);
        ImageView arrow = new ImageView(host);
        bar.addView(result);
        bar.addView(arrow);
        host.setContentView(bar);
        // Two crops: id 1 with operations 11 and 12, and id 2 with an empty operation list.
        String json = "{\"crops\":[{\"id\":1,\"name\":\"小麦\",\"operations\":[{\"id\":11,\"name\":\"耕地\"},{\"id\":12,\"name\":\"播种\"}]},"
                + "{\"id\":2,\"name\":\"玉米\",\"operations\":[]}]}";
        Filter filter = Filter.getInstance();
        // The filter is a shared single instance, so its state is cleared first to keep earlier
        // selections out.
        filter.clearState();
        filter.getDoubleFilter(host, json, true, arrow, result);
        filter.showDoublePop(bar);
        PopupWindow pop = latestPopup();
        ListView crops = pop.getContentView().findViewById(R.id.lv1), operations = pop.getContentView().findViewById(R.id.lv2);
        assertEquals(2, crops.getAdapter().getCount());

        shadowOf(crops).performItemClick(0);
        assertEquals(View.VISIBLE, operations.getVisibility());
        assertEquals(2, operations.getAdapter().getCount());
        // Picking the second operation reports its name, id 12 and type 0, sets and colors the
        // result text, and closes the popup.
        shadowOf(operations).performItemClick(1);
        assertEquals(Arrays.asList("播种/12/0"), host.calls);
        assertEquals("播种", result.getText().toString());
        assertEquals(host.getResources().getColor(R.color.app_main_color), result.getCurrentTextColor());
        assertFalse(pop.isShowing());

        filter.getDoubleFilter(host, json, true, arrow, result);
        filter.showDoublePop(bar);
        // pop is still the earlier reference, so the filter shows the same PopupWindow again.
        assertTrue(pop.isShowing());
        // A crop with no operations is reported itself, with its own id 2; the operation list is
        // hidden and the popup closes.
        shadowOf(crops).performItemClick(1);
        assertEquals(Arrays.asList("播种/12/0", "玉米/2/0"), host.calls);
        assertEquals(View.GONE, operations.getVisibility());
        assertFalse(pop.isShowing());
    }

    private static void touch(View v, long t, int action, float y) {
        // t is the gesture's down time, shared by all its events; event time is the current uptime
        // and x stays at 100.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void loopViewScrollsToATappedRowAndSettlesAfterAFling() {
        LoopView loop = new LoopView(host);
        loop.setArrayList(Arrays.asList("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月"));
        List<Integer> selected = new ArrayList<>();
        loop.setListener(selected::add);
        host.setContentView(loop);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows are taken as twice the 16 sp text size; at Robolectric's default density of 1 that
        // is 32 px.
        float pitch = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, host.getResources().getDisplayMetrics());

        long t = SystemClock.uptimeMillis();
        // Tapping two rows below the centre, where row 0 starts, scrolls the wheel to row 2.
        float y = loop.getHeight() / 2f + 2 * pitch;
        touch(loop, t, MotionEvent.ACTION_DOWN, y);
        touch(loop, t, MotionEvent.ACTION_UP, y);
        idleUntil("scrolled to the tapped row", () -> !selected.isEmpty());
        assertEquals(Arrays.asList(2), selected);

        // A fresh down time starts a separate gesture.
        t = SystemClock.uptimeMillis();
        float from = loop.getHeight() - 10;
        touch(loop, t, MotionEvent.ACTION_DOWN, from);
        for (int k = 1; k <= 3; k++) {
            // Advances the clock 10 ms between events, so each 100 px step has a finite speed for
            // the fling.
            SystemClock.sleep(10);
            touch(loop, t, k < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, from - k * 100);
        }
        // Waits for the listener's second call, which comes once the fling has stopped.
        idleUntil("fling settled", () -> selected.size() == 2);
        // the finger dragged the wheel 200 px on (to row 8); the fling carries it 970 px further
        assertEquals(9, (int) selected.get(1));
    }
}
