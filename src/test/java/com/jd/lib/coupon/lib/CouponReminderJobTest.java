/*
 * Drives the older coupon centre through setting and then cancelling a reminder on the upcoming
 * batch 110007. It checks the row's button text, the reminder count, the countdown digits and the
 * toasts against the server from Screen.server(). The server clock is moved back before the page
 * opens, and the amount is kept in a field so that restoreClock can move it forward again after
 * the test.
 */
package com.jd.lib.coupon.lib;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.model.CouponEntity;

import org.junit.After;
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

    /**
     * Minutes the server clock was moved by this test. restoreClock applies the negation, so a
     * value of -60 is undone by +60, and a test that never shifts leaves it at zero.
     */
    private long shifted;

    @After
    public void restoreClock() {
        Screen.server().shiftClock(-shifted);
    }

    @Test
    public void setsAndCancelsReminder() {
        CouponApiServer server = Screen.server();
        // 110007 starts 30 minutes after the server: an hour back keeps it upcoming however long the run has been
        shifted = -60;
        server.shiftClock(shifted);
        // Read before the page opens, so the expected label is the base 1286 plus the reminders
        // earlier runs left on the server; with 3 of them the row must read "1289人已提醒".
        int reminders = server.remindersOf(110007);
        long opened = System.currentTimeMillis();
        CouponCenterActivity a = open("remind_user", null);
        View row = row(a, "110007");
        assertEquals("提醒我", take(row).getText().toString());
        assertTrue(Screen.texts(row).contains((1286 + reminders) + "人已提醒"));
        // the countdown shows the time to the start that the server gave (leftTime, seconds), less the time since
        ListView list = (ListView) row.getParent();
        long left = ((CouponEntity) list.getItemAtPosition(list.getPositionForView(row))).leftTime;
        // Turns the hh, mm and ss digit views into seconds, so 00:59:58 gives 3598. The assertion
        // lets this trail leftTime by the whole seconds since opening plus 2 of slack, and it may
        // never exceed leftTime.
        long shown = 3600 * digits(row, R.id.coupon_hh) + 60 * digits(row, R.id.coupon_mm) + digits(row, R.id.coupon_ss);
        long since = (System.currentTimeMillis() - opened) / 1000 + 2;
        assertTrue(shown + "s shown, " + left + "s left", shown <= left && shown >= left - since);

        take(row).performClick();
        assertEquals("取消提醒", take(row).getText().toString());
        assertEquals("提醒已设置\n将于领券前 3 分钟提醒您！", ShadowToast.getTextOfLatestToast());
        // The button text and the toast change at once, but the server's count is waited for
        // because it only reaches one more than before after the request is handled.
        Screen.waitFor("forePeopleNum", () -> server.remindersOf(110007) == reminders + 1);

        take(row).performClick();
        assertEquals("提醒我", take(row).getText().toString());
        assertEquals("提醒已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(server.isReceived("remind_user", "110007"));
    }

    /**
     * Parses the view's text as a long, so a countdown view holding anything but digits fails the
     * test with a NumberFormatException.
     */
    private static long digits(View row, int id) {
        return Long.parseLong(((TextView) row.findViewById(id)).getText().toString());
    }
}
