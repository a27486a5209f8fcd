package com.ixvotor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Starts the replacement server once per Robolectric sandbox and points the app's settings at it,
 * before any screen reads Constant; waits for answers that loopj posts to the main looper.
 */
public final class TestSupport {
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

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Builds and shows the Activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
