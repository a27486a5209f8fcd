package com.ixvotor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvetia.mylibrary.tools.UrlSignTools;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Starts the replacement server once per Robolectric sandbox and points the app's settings at it,
 * before any screen reads Constant; waits for answers that loopj posts to the main looper.
 */
public final class TestSupport {
    /**
     * The real port is read back through port(); every URL below is built from it.
     */
    public static final ReplacementServer SERVER = ReplacementServer.start(0);

    static {
        String host = "http://127.0.0.1:" + SERVER.port() + "/";
        System.setProperty("baseUrl", SERVER.baseUrl());
        System.setProperty("bangBasicUrl", host);
        System.setProperty("change_registerUrl", host + "member/api/detail?terminal=21");
        System.setProperty("photoUpLoadUrl", host + "upload.php");
    }

    private TestSupport() {
    }

    /** Reloads the seed data, so that each test starts from the same server state. */
    public static ReplacementServer server() {
        SERVER.reset();
        return SERVER;
    }

    /** The province admin (张明远) disables and deletes an account from another phone, ending its session. */
    public static void removeAccount(String userKey) throws IOException {
        Map<String, String> p = new HashMap<>();
        // The acting admin's key; the account being removed is the object_user_key.
        p.put("user_key", "5f1c2a9e7b3d4c60");
        p.put("object_user_key", userKey);
        // The account is disabled first and then deleted, in that order.
        for (String path : new String[] {"auditor/disable.do", "auditor/delete.do"}) {
            // Opening and closing the stream sends the signed GET. The body is never read.
            new URL(AsyncHttpClient.getUrlWithQueryString(true, SERVER.baseUrl() + path, UrlSignTools.getSignature(p))).openStream().close();
        }
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock because loopj answers come from a background thread,
        // and idling alone cannot wait for them.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever the background thread has posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the loop ends in the failure below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A finger drag on the view from one height to another: down at the top refreshes, up at the end loads more. */
    public static void drag(View v, float fromY, float toY) {
        // All four events share down time t and are 50 ms apart. From 300 to 100, the moves land
        // at 200 and then 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Walking a chain of steps, the step whose result reaches the chain's caller once next has started:
     * the platform forwards it from each step started with FLAG_ACTIVITY_FORWARD_RESULT.
     */
    public static Activity forwarded(Activity answer, Activity next) {
        // The first step (answer null) always becomes the answerer. A later step takes over only
        // if it was started with FORWARD_RESULT.
        return answer == null || (next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? next : answer;
    }

    /** Builds and shows the Activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
