package com.ixvotor.shenhe;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShenHeListTest {
    @Before
    public void setUp() {
        TestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").putInt("state", 30).commit();
    }

    static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.pull_recycler_view);
    }

    @Test
    public void explore() {
        ShenHe_ListAct list = Robolectric.buildActivity(ShenHe_ListAct.class).setup().get();
        idleUntil("list", () -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() > 0);
        RecyclerView rv = rows(list);
        System.out.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println(((TextView) rv.getChildAt(i).findViewById(R.id.tv_model)).getText());
        }
        System.out.println("empty " + list.findViewById(R.id.iv_ifgone).getVisibility());
        rv.scrollBy(0, 2000);
        idleUntil("more", () -> rows(list).getAdapter().getItemCount() > 5);
        System.out.println("count " + rv.getAdapter().getItemCount());
    }
}
