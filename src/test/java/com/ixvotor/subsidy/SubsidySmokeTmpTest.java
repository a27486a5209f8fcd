package com.ixvotor.subsidy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** temporary smoke test of helper "subsidy" (to be deleted) */
@RunWith(RobolectricTestRunner.class)
public class SubsidySmokeTmpTest {
    static String json() {
        Map<String, Object> m = new HashMap<>();
        m.put("code", 111111); m.put("msg", "ok"); m.put("personflag", "0");
        m.put("name", "张三"); m.put("sex", "男"); m.put("idcard", "370101199001011234"); m.put("phone", "13800000000");
        m.put("sheng", "山东省"); m.put("shi", "济南市"); m.put("xian", "历下区"); m.put("xiangz", "某镇"); m.put("cun", "某村");
        m.put("idaddressdetail", "某路1号"); m.put("areacode", "370102");
        m.put("jijdl", "1"); m.put("name_jijdl", "大类"); m.put("jijxl", "2"); m.put("name_jijxl", "小类"); m.put("jijpm", "3"); m.put("name_jijpm", "品目");
        m.put("factoryid", "7"); m.put("name_factory", "厂家"); m.put("businessid", "8"); m.put("name_business", "经销商A");
        m.put("jijxh", "X-1"); m.put("machineinfoid", "9"); m.put("fendbh", "F1"); m.put("fendmc", "分档1");
        m.put("chucbhjson", "[{\"chucbh\":\"C001\",\"mingptp\":\"http://127.0.0.1:1/a.jpg\",\"productid\":\"5\"}]");
        m.put("shul", 1); m.put("goujrq", "2020-1-2"); m.put("zuizjg", "10000");
        m.put("fapjson", "[{\"faph\":\"FP1\",\"faptp\":\"http://127.0.0.1:1/f.jpg\"}]");
        m.put("baofjson", "[{\"pingzbh\":\"P1\",\"baofbute\":\"500\",\"pingztp\":\"http://127.0.0.1:1/p.jpg\",\"baofpm\":\"拖拉机\",\"baofpmbh\":\"11\"}]");
        m.put("machineinfo_guojbte", "3000"); m.put("guojbte", "3000"); m.put("shengbte", "100"); m.put("shibte", "0"); m.put("xianbte", "0");
        m.put("baofzj", "500"); m.put("butzj", "3600");
        return JSON.toJSONString(m);
    }

    @Test
    public void flow() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("on_up", 0).edit().putString("json", json()).commit();
        GeRenAct g = Robolectric.buildActivity(GeRenAct.class, new Intent(c, GeRenAct.class).putExtra("apply_id", "42")).setup().get();
        assertEquals("张三", ((TextView) g.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("山东省济南市历下区某镇某村", ((TextView) g.findViewById(R.id.tv_area)).getText().toString());
        g.findViewById(R.id.bt_next).performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(JiJuAct.class.getName(), i.getComponent().getClassName());
        assertEquals("42", i.getStringExtra("apply_id"));
        JiJuAct j = Robolectric.buildActivity(JiJuAct.class, i).setup().get();
        LinearLayout big = j.findViewById(R.id.il_jiju_big);
        assertEquals("大类—小类—品目", ((TextView) big.findViewById(R.id.rightResultText11)).getText().toString());
        assertEquals("10000", ((EditText) ((LinearLayout) j.findViewById(R.id.il_price)).findViewById(R.id.rightResultText)).getText().toString());
        assertEquals(View.VISIBLE, j.findViewById(R.id.ll_button).getVisibility());
        System.out.println("JiJuAct ok");
        j.findViewById(R.id.bt_upnext).performClick();
        assertTrue(j.isFinishing());
    }

    @Test
    public void others() {
        Context c = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        b.putInt("flag", 0); b.putString("name", "a"); b.putString("true_name", "b");
        b.putString("address", "x"); b.putString("true_address", "x");
        IdCheckAct ic = Robolectric.buildActivity(IdCheckAct.class, new Intent(c, IdCheckAct.class).putExtras(b)).setup().get();
        assertEquals(View.VISIBLE, ic.findViewById(R.id.ll_name).getVisibility());
        assertEquals(View.GONE, ic.findViewById(R.id.ll_address).getVisibility());
        Robolectric.buildActivity(DiDianActivity.class, new Intent(c, DiDianActivity.class).putExtra("if_edit", "false")).setup();
        Robolectric.buildActivity(HuishouAct.class, new Intent(c, HuishouAct.class).putExtra("if_edit", "no").putExtra("can_add", "yes")).setup();
        Robolectric.buildActivity(Upload_fapaio_Act.class, new Intent(c, Upload_fapaio_Act.class)).setup();
        Robolectric.buildActivity(SingleBigPicAct.class, new Intent(c, SingleBigPicAct.class).putExtra("path", "http://127.0.0.1:1/x.jpg")).setup();
        com.ixvotor.subsidy.bean.ACache a = ACache.get(c);
        com.alvetia.mylibrary.bean.AddressContentBean ab = new com.alvetia.mylibrary.bean.AddressContentBean();
        ab.setRegion_name3("济南市");
        a.put("submit_address", ab, 86400);
        assertEquals("济南市", ((com.alvetia.mylibrary.bean.AddressContentBean) a.getAsObject("submit_address")).getRegion_name3());
        System.out.println("others ok");
    }
}
