/*
 * Opens the region list screen with a region id in the "newsId" extra and checks three answers
 * from the server. A region with children lists them and finishes when one is picked, a region
 * without children gives a last-level toast, and an unknown id shows a retry image. Clicking the
 * image sends the request again.
 */
package com.ixvotor.parts;

import static com.ixvotor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.TestSupport;
import com.ixvotor.subsidy.address.WeiXiuBangDiDianDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeiXiuBangDiDianDetailsActivity and its address/ HTTP client against engineer/region (setting bangBasicUrl). */
@RunWith(RobolectricTestRunner.class)
public class RegionListTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static WeiXiuBangDiDianDetailsActivity open(int newsId) {
        // newsId chooses the region whose children are asked for.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WeiXiuBangDiDianDetailsActivity.class).putExtra("newsId", newsId);
        return Robolectric.buildActivity(WeiXiuBangDiDianDetailsActivity.class, i).setup().get();
    }

    @Test
    public void listsRegionsSaysLastLevelAndRetriesAfterAnError() {
        WeiXiuBangDiDianDetailsActivity a = open(3); // 济南市
        ListView list = a.findViewById(R.id.didianListView);
        // The adapter is set only once the answer has arrived.
        idleUntil("regions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Idling lays out the rows, so getChildAt returns row views to read.
        shadowOf(a.getMainLooper()).idle();
        assertEquals("历下区", ((TextView) list.getChildAt(0).findViewById(R.id.tv_names)).getText().toString());
        assertEquals("章丘区", ((TextView) list.getChildAt(1).findViewById(R.id.tv_names)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertTrue(a.isFinishing());

        open(5); // 解放路街道 has no children
        idleUntil("last level", () -> "已经选择了最后一级".equals(ShadowToast.getTextOfLatestToast()));

        // An id the server has no region for, so the request fails.
        WeiXiuBangDiDianDetailsActivity bad = open(99999);
        View retry = bad.findViewById(R.id.errorImage);
        idleUntil("retry image", () -> retry.getVisibility() == View.VISIBLE);
        // The image is hidden first, so the wait below passes only when the retried request shows
        // it anew.
        retry.setVisibility(View.INVISIBLE);
        retry.performClick();
        idleUntil("retried", () -> retry.getVisibility() == View.VISIBLE);
    }
}
