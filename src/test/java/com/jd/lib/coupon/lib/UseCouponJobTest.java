/*
 * Checks what tapping a received coupon does. On a row of the centre, batch 110010 opens its shop
 * page and leaves stock unchanged. Called directly, CouponJumper.jump turns each jumpFlag of a
 * hand-built CouponEntity into the Intent it starts, or for flag 14 into a tab switch. The jump
 * helper reads back the next started activity after each call, so each assertion sees only the
 * Intent of its own call.
 */
package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.view.View;

import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.model.CouponEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.open;
import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.row;
import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: a received coupon's tap opens its target by jumpFlag (host deep links or the market tab). */
@RunWith(RobolectricTestRunner.class)
public class UseCouponJobTest {

    @Test
    public void usesReceivedCoupon() {
        // Stock is read first, because using a coupon must leave it unchanged once the wait below
        // has passed.
        int stock = Screen.server().stockOf("110010");
        CouponCenterActivity a = open("use_user", "1");
        View row = row(a, "110010");
        assertEquals("去使用", take(row).getText().toString());
        assertTrue(Screen.texts(row).contains("您已领取：仅可购买九阳官方旗舰店部分商品"));

        take(row).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.jshophomeactivity", next.getAction());
        assertEquals("{\"shopId\":\"1000010\"}", next.getStringExtra("brand.json"));
        // Gives any late request time to reach the server before the stock is compared.
        Screen.settle(300);
        assertEquals(stock, Screen.server().stockOf("110010"));
    }

    /** Flag 1 web page, 3 recharge, 8 flights, 9 the batch's products with its tip, 14 the market tab, others My coupons. */
    @Test
    public void jumpFlagTargets() {
        CouponCenterActivity a = open("use_user", null);
        // Flag 14 switches tabs, so the tabs have to exist before any jump is made.
        Screen.waitFor("bottom tabs", () -> a.tabs != null && !a.tabs.isEmpty());

        assertEquals("http://h/x.html", jump(a, "1", "http://h/x.html").getStringExtra("url"));
        assertEquals("com.weltetia.deeplink.phonechargeactivity", jump(a, "3", null).getAction());
        assertEquals("com.weltetia.deeplink.flightsearchactivity", jump(a, "8", null).getAction());
        Intent products = jump(a, "9", null);
        assertEquals("com.weltetia.deeplink.productlistactivity", products.getAction());
        // The tip is built from the quota 100 and denomination 10 that jump sets on the entity.
        assertEquals("以下商品满100元减10元可用", products.getStringExtra("tip"));
        assertEquals("B1", products.getStringExtra("CouponbatchID"));
        Intent mine = jump(a, "15", null);
        assertEquals("com.weltetia.deeplink.mycouponactivity", mine.getAction());
        assertEquals("from_tag", mine.getStringExtra("from"));

        // No activity is started for flag 14; instead the centre's tab host moves to tag "1".
        assertNull(jump(a, "14", null));
        assertEquals("1", a.tabHost.getCurrentTabTag());
    }

    private static Intent jump(CouponCenterActivity a, String flag, String url) {
        CouponEntity e = new CouponEntity();
        e.jumpFlag = flag;
        e.jumpUrl = url;
        e.batchId = "B1";
        e.quota = "100";
        e.denomination = 10;
        CouponJumper.jump(a, e, "from_tag");
        // getNextStartedActivity takes the Intent off the record, so each call sees only its own
        // Intent, and null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }
}
