package com.ixvotor.subsidy;

import static com.ixvotor.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.shenhe.ShenHeDetailsAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyExploreTest {
    @Before
    public void setUp() {
        TestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_message", Context.MODE_PRIVATE)
                .edit().putString("user_key", "8a4e6b0d2c9f4e17").putInt("state", 30).commit();
    }

    static String text(Activity a, int row, int id) {
        return ((TextView) a.findViewById(row).findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        ShenHeDetailsAct d = Robolectric.buildActivity(ShenHeDetailsAct.class,
                new Intent().putExtra("application_id", "1001")).setup().get();
        idleUntil("detail", () -> ((EditText) d.findViewById(R.id.il_name).findViewById(R.id.rightResultText)).getText().length() > 0);
        d.findViewById(R.id.bt_back_sh).performClick();
        GeRenAct g = TestSupport.next(d, GeRenAct.class);
        System.out.println("geren " + ((TextView) g.findViewById(R.id.tv_name)).getText());
        g.findViewById(R.id.bt_next).performClick();
        JiJuAct j = TestSupport.next(g, JiJuAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : new int[]{R.id.il_jiju_big, R.id.il_jiju_qiye, R.id.il_jingxiaoshang, R.id.il_jiju_model, R.id.il_cengter, R.id.il_zidong})
            System.out.println("row " + text(j, row, R.id.rightResultText11));
        for (int row : new int[]{R.id.il_price, R.id.il_num, R.id.il_centerprice, R.id.il_nowcenterprice, R.id.il_shengprice, R.id.il_baofeiprice, R.id.il_butieprice})
            System.out.println("edit " + text(j, row, R.id.rightResultText));
        j.findViewById(R.id.il_jiju_big).performClick();
        Intent first = shadowOf(j).peekNextStartedActivity();
        DanXuanChoiceAct2 c1 = TestSupport.next(j, DanXuanChoiceAct2.class);
        ListView l1 = c1.findViewById(R.id.listView);
        idleUntil("cats", () -> l1.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("children " + l1.getChildCount() + " count " + l1.getAdapter().getCount());
        shadowOf(l1).performItemClick(3);
        DanXuanChoiceAct2 c2 = TestSupport.next(c1, DanXuanChoiceAct2.class);
        ListView l2 = c2.findViewById(R.id.listView);
        idleUntil("cats2", () -> l2.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(l2).performItemClick(0);
        DanXuanChoiceAct2 c3 = TestSupport.next(c2, DanXuanChoiceAct2.class);
        ListView l3 = c3.findViewById(R.id.listView);
        idleUntil("cats3", () -> l3.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(l3).performItemClick(0);
        System.out.println("finishing " + c3.isFinishing() + " " + c1.isFinishing());
        shadowOf(j).receiveResult(first, Activity.RESULT_CANCELED, null);
        for (int row : new int[]{R.id.il_jiju_big, R.id.il_jiju_qiye, R.id.il_jingxiaoshang, R.id.il_jiju_model, R.id.il_cengter, R.id.il_zidong})
            System.out.println("row " + text(j, row, R.id.rightResultText11));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
