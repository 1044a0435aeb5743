package com.jd.lib.coupon.lib;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import coupon.apiserver.CouponApiServer;

import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.open;
import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.row;
import static com.jd.lib.coupon.lib.ReceiveCouponJobTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J6: set and cancel a reminder on an upcoming coupon (countdown, forePeopleNum). */
@RunWith(RobolectricTestRunner.class)
public class CouponReminderJobTest {

    @Test
    public void setsAndCancelsReminder() {
        CouponApiServer server = Screen.server();
        int reminders = server.remindersOf(110007);
        CouponCenterActivity a = open("remind_user", null);
        View row = row(a, "110007");
        assertEquals("提醒我", take(row).getText().toString());
        assertTrue(Screen.texts(row).contains("1286人已提醒"));
        assertEquals("29", ((TextView) row.findViewById(R.id.coupon_mm)).getText().toString());

        take(row).performClick();
        assertEquals("取消提醒", take(row).getText().toString());
        assertEquals("提醒已设置\n将于领券前 3 分钟提醒您！", ShadowToast.getTextOfLatestToast());
        Screen.waitFor("forePeopleNum", () -> server.remindersOf(110007) == reminders + 1);

        take(row).performClick();
        assertEquals("提醒我", take(row).getText().toString());
        assertEquals("提醒已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(server.isReceived("remind_user", "110007"));
    }
}
