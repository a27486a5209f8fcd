/*
 * Runs the app's start on the host. It builds GuideActivity, advances the main looper four
 * seconds, and then follows the first activity the guide started. show lays that screen out at 480
 * by 800, prints its visible texts through dump, and draws it into a PNG. If the guide starts
 * nothing within that time, the guide itself is shown.
 */
package com.ixvotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvotor.login_register.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as the host starts the app: the replacement server comes up in-process, the settings
 * point at it, GuideActivity runs its splash, and the screen it goes on to is printed and saved as
 * a PNG (-Dshot, default target/start.png). Run with: mvn -q test -Dtest=Launch 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        TestSupport.server();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Advances the clock four seconds so a delayed start posted during the splash gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity top = guide;
        // Returns the first intent the guide fired, or null if it started nothing.
        Intent next = shadowOf(guide).getNextStartedActivity();
        if (next != null) {
            // Builds the named activity from that same intent, so its extras arrive as they would
            // in a real start.
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        show(top, System.getProperty("shot", "target/start.png"));
    }

    private static void show(Activity activity, String shot) throws Exception {
        // Runs pending main-thread work first, so posted view updates land before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // 480 by 800 pixels matches the configured w480dp-h800dp at mdpi, where one dp is one
        // pixel.
        int w = 480, h = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // No window draws the decor in this test, so it is measured and laid out by hand before
        // drawing.
        decor.layout(0, 0, w, h);
        StringBuilder sb = new StringBuilder("=== " + activity.getClass().getSimpleName() + " ===\n");
        dump(decor, sb);
        System.out.print(sb);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, the canvas renders actual pixels into
        // the bitmap.
        decor.draw(new Canvas(bitmap));
        // The parent directory must already exist, or FileOutputStream throws.
        File f = new File(shot);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    /** Visible texts, top to bottom. */
    private static void dump(View v, StringBuilder sb) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden branch is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // getGlobalVisibleRect returns false when the view lies fully outside the visible area
            // of its parents, so offscreen texts are left out.
            if (v.getGlobalVisibleRect(new Rect())) {
                // Text takes priority over the hint, and an empty field prints its hint instead,
                // marked "(hint)".
                if (text != null && text.length() > 0) {
                    sb.append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
                } else if (hint != null && hint.length() > 0) {
                    sb.append(v.getClass().getSimpleName()).append(" (hint): ").append(hint).append('\n');
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in index order, so output follows the view tree order rather
            // than measured screen position.
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb);
            }
        }
    }
}
