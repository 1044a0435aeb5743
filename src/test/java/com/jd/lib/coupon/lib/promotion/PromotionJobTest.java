package com.jd.lib.coupon.lib.promotion;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J11: the promotion float layer that operationRule's xviewInfos set per tab. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

    private static ActivityController<CouponCenterActivity> controller;

    /** J11: category 0's float counts down to its start, then offers its page; a tap opens the web page. */
    @Test
    public void j11_floatCountsDownAndOpensItsPage() {
        Screen.server();
        LoginUserBase.setLoginUserName(null);
        CouponCenterActivity centre = open(null);
        View float0 = centre.findViewById(R.id.promotion_view);
        assertEquals(View.VISIBLE, float0.getVisibility());
        List<String> before = Screen.texts(float0);
        assertEquals("距开抢", before.get(0));
        assertEquals("00", before.get(1));
        assertEquals("59", before.get(3));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, Screen.texts(float0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals("[去看看]", Screen.texts(float0).toString());

        tap(float0);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.webactivity", page.getAction());
        assertEquals("http://127.0.0.1:" + Screen.server().port() + "/h5/xview-daily.html", page.getStringExtra("url"));

        // leaving the page while a drag's slide runs cancels it, and that opens nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float edge = ((View) float0.getParent()).getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        float0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        float0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 20, 0));
        float0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20 - edge, 20, 0));
        float0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20 - edge, 20, 0));
        controller.pause().stop().destroy();
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    /** The X-view shows at most xviewShowCount times, counted in preferences per id; type 1 shows at once, once per opening. */
    @Test
    public void xviewShowCountLimit() {
        Screen.server();
        LoginUserBase.setLoginUserName(null);
        String fashion = "xview:http://127.0.0.1:" + Screen.server().port() + "/h5/xview-fashion.html";
        String finance = "xview:http://127.0.0.1:" + Screen.server().port() + "/h5/xview-finance.html";

        // category 3: a float that opens the X-view, at most twice
        CouponCenterActivity centre = open("3");
        View float3 = centre.findViewById(R.id.promotion_view);
        assertEquals("[穿搭会场]", Screen.texts(float3).toString());
        assertEquals(0, xviews(centre).size());
        tap(float3);
        assertEquals(1, xviews(centre).size());
        assertEquals(fashion, xviews(centre).get(0));
        assertEquals("{\"xviewId\":\"X2\",\"xviewType\":1}", CommonBase.getStringFromPreference("lib_coupon_pref_x_view", ""));
        // a tap on the page lands on the shown layer first and closes it
        tapPage(centre, float3);
        assertEquals(0, xviews(centre).size());
        tap(float3);
        assertEquals(1, xviews(centre).size());
        tapPage(centre, float3);
        tap(float3);
        assertEquals(0, xviews(centre).size());

        // category 4, at most twice: shown at once, once on each of two openings; the new id starts its own count
        CouponCenterActivity second = open("4");
        assertEquals(View.GONE, second.findViewById(R.id.promotion_view).getVisibility());
        assertEquals(1, xviews(second).size());
        assertEquals(finance, xviews(second).get(0));
        assertEquals("{\"xviewId\":\"X3\",\"xviewType\":1}", CommonBase.getStringFromPreference("lib_coupon_pref_x_view", ""));
        CouponCenterActivity third = open("4");
        assertEquals(1, xviews(third).size());
        assertEquals("{\"xviewId\":\"X3\",\"xviewType\":2}", CommonBase.getStringFromPreference("lib_coupon_pref_x_view", ""));
        assertEquals(0, xviews(open("4")).size());
    }

    private static CouponCenterActivity open(String categoryId) {
        Intent intent = new Intent();
        if (categoryId != null) {
            intent.putExtra("categoryId", categoryId);
        }
        controller = Robolectric.buildActivity(CouponCenterActivity.class, intent).setup();
        CouponCenterActivity centre = controller.get();
        Screen.waitFor("coupon list", () -> Screen.findText(centre.getWindow().getDecorView(), "立即领取") != null);
        Screen.settle(300);
        return centre;
    }

    /** A finger tap on the float (it takes touches, not clicks). */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Screen.settle(100);
    }

    /** A finger tap on the page where the view lies: it reaches whatever lies on top there. */
    private static void tapPage(CouponCenterActivity centre, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View page = centre.getWindow().getDecorView();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        Screen.settle(100);
    }

    /** The host X-view layers shown over the page. */
    private static List<String> xviews(CouponCenterActivity centre) {
        List<String> out = new ArrayList<>();
        collect(centre.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getContentDescription() != null && v.getContentDescription().toString().startsWith("xview:")) {
            out.add(v.getContentDescription().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
