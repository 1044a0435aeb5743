/*
 * Tests the sign-in banners of CouponCenterActivity against CouponApiServer. The server's sign
 * style ("box", "new" or "loop") chooses the banner kind, and its clock can be shifted in minutes.
 * Each test opens the centre with its own pin and style through open, taps the banner's button,
 * and waits for the expected dialog type through ShadowDialog. It then checks the banner texts and
 * the sign days and received coupons the server records. Every shift goes through shift, which
 * adds it to shifted; the @After method reverses that total and sets the style back to "box".
 * signBefore and signOnServer create earlier sign-ins by posting straight to the server over HTTP,
 * without the app.
 */
package com.jd.lib.coupon.lib.sign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import coupon.apiserver.CouponApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the sign-in banners in the header of category 0's coupon list, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {
    /**
     * A day in minutes, since shiftClock takes minutes: 24 × 60 = 1440, so shift(-2 * DAY) moves
     * the server back 2880 minutes.
     */
    private static final long DAY = 24 * 60;
    /**
     * JUnit builds a new instance for each test method, so the running total starts at 0 in every
     * test.
     */
    private long shifted;

    @After
    public void restoreClock() {
        shift(-shifted);
        Screen.server().setSignStyle("box");
    }

    // ---- one test per banner kind ----

    @Test
    public void signViewSignsInAndItsDialogCouponCanBeReceived() {
        // Each test signs as its own pin so the sign days kept on the shared server do not mix
        // between tests.
        CouponCenterActivity a = open("sign_box", "box");
        // The banner's tag under select_sign_object holds the object that drew it: SignView for
        // the "box" style, NewSignView for "new".
        assertTrue(banner(a).getTag(R.id.select_sign_object) instanceof SignView);
        assertEquals(Arrays.asList("连签3天开礼包", "已连续签到0天", "签到"), Screen.texts(banner(a)));

        button(a).performClick();
        Dialog d = dialog(SignDialog.class);
        List<String> texts = Screen.texts(d.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("签到成功", "已连续签到1天", "签到专享券", "签到奖励：全品类自营商品满39元可用")));
        // One tap records exactly one sign day for this pin.
        assertEquals(1, server().signDays("sign_box").size());
        assertEquals(Arrays.asList("连签3天开礼包", "已连续签到1天", "已签到"), Screen.texts(banner(a)));
        // Signing in alone does not receive the dialog's coupon; the coupon layout must be tapped.
        assertFalse(server().isReceived("sign_box", "170001"));

        d.findViewById(R.id.sign_dialog_coupon_layout).performClick();
        Screen.waitFor("coupon received", () -> server().isReceived("sign_box", "170001"));
        // The coupon button's background resource, read through the drawable shadow, turns to the
        // received style only after the server reply.
        Screen.waitFor("coupon shown received", () -> resId(d.findViewById(R.id.coupon_item_get).getBackground())
                == R.drawable.sign_dialog_coupon_get_bg_yl);
        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void newSignViewSignsInAndShowsItsProgress() {
        CouponCenterActivity a = open("sign_new", "new");
        assertTrue(banner(a).getTag(R.id.select_sign_object) instanceof NewSignView);
        assertEquals(Arrays.asList("连签3天开礼包", "签到"), Screen.texts(banner(a)));
        // The progress image follows the days signed: sign_progress_0 before the tap and
        // sign_progress_1 after it.
        assertEquals(R.drawable.sign_progress_0, progressImage(a));

        button(a).performClick();
        Dialog d = dialog(SignDialog.class);
        assertNotNull(Screen.findText(d.getWindow().getDecorView(), "已连续签到1天"));
        assertEquals(1, server().signDays("sign_new").size());
        assertEquals(Arrays.asList("连签3天开礼包", "已签到"), Screen.texts(banner(a)));
        assertEquals(R.drawable.sign_progress_1, progressImage(a));
    }

    @Test
    public void loopSignCardSharesThenSigns() {
        CouponCenterActivity a = open("sign_loop", "loop");
        // The loop style lays a guide over the tab host on first opening, and a click on it
        // removes it.
        assertNotNull("one-time guide", guide(a));
        guide(a).performClick();
        assertNull(guide(a));
        assertEquals(Arrays.asList("连续签到7天领大礼", "已连续签到0天", "分享签到"), Screen.texts(banner(a)));
        SignProgressBar bar = banner(a).findViewById(R.id.sign_progress_bar);
        // One entry per day of the seven-day bar. After two earlier sign days,
        // loopPrizeDayGrantsItsCoupon expects the third entry as 2 instead of 1.
        assertEquals(Arrays.asList(0, 0, 1, 0, 0, 0, 1), bar.rewardStates);

        button(a).performClick();
        Dialog share = dialog(LoopSignDialog.class);
        View shareRoot = share.getWindow().getDecorView();
        assertNotNull(Screen.findText(shareRoot, "分享即可签到"));
        // the first close only reminds
        share.findViewById(R.id.dialog_close).performClick();
        // The close tap only toasts: the dialog is still showing and the server has no sign day
        // for the pin.
        assertEquals("分享后即可签到", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());
        assertTrue(server().signDays("sign_loop").isEmpty());

        // the share button is on screen, with a size, so that a finger can reach it
        TextView moments = Screen.findText(shareRoot, "朋友圈");
        // performClick works even on a view that is off screen, so the label's position and size
        // are checked to lie inside the dialog's window.
        int[] at = new int[2];
        moments.getLocationInWindow(at);
        assertTrue(moments.getWidth() > 0 && moments.getHeight() > 0);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + moments.getWidth() <= shareRoot.getWidth()
                && at[1] + moments.getHeight() <= shareRoot.getHeight());
        moments.performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Wxmoments", sent.getStringExtra("channel"));
        // The result is another LoopSignDialog, so the share dialog is passed to make the wait
        // skip it; the share dialog is then closed.
        Dialog result = dialog(LoopSignDialog.class, share);
        assertFalse(share.isShowing());
        List<String> texts = Screen.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("签到成功", "已连续签到1天")));
        // a day without reward coupons: no bottom part
        assertEquals(View.GONE, result.findViewById(R.id.sign_dialog_bottom_layout).getVisibility());
        assertEquals(1, server().signDays("sign_loop").size());
        assertEquals(Arrays.asList("连续签到7天领大礼", "已连续签到1天", "今日已签到"), Screen.texts(banner(a)));
        // The button stays enabled after the day's sign-in.
        assertTrue(button(a).isEnabled());

        // the guide is shown once only
        CouponCenterActivity again = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.waitFor("sign banner", () -> again.findViewById(R.id.select_sign) != null);
        assertNull(guide(again));
    }

    // ---- reply codes and rules ----

    @Test
    public void giftBoxOpensOnTheThirdDayAndFailsOnceItsDayIsOver() {
        // opened on the third day: SignSuccessDialog with the box coupons
        signBefore("sign_box3", 2);
        // signBefore left two sign days before today, so today's tap makes 3 and the button turns
        // to open the gift box; the second tap receives both box coupons, 170003 and 170004.
        CouponCenterActivity a = open("sign_box3", "box");
        button(a).performClick();
        dialog(SignDialog.class).findViewById(R.id.dialog_close).performClick();
        assertEquals(Arrays.asList("连签3天开礼包", "已连续签到3天", "开礼包"), Screen.texts(banner(a)));
        button(a).performClick();
        Dialog ok = dialog(SignSuccessDialog.class);
        List<String> texts = Screen.texts(ok.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("恭喜获得连签大礼包", "共2张优惠券")));
        assertTrue(server().isReceived("sign_box3", "170003"));
        assertTrue(server().isReceived("sign_box3", "170004"));
        assertEquals("已签到", button(a).getText().toString());

        // the page stayed open past the third day: ReceiveFailDialog
        shift(-DAY);
        signBefore("sign_box4", 2);
        CouponCenterActivity b = open("sign_box4", "box");
        button(b).performClick();
        // The earlier success dialog is passed so that only a dialog shown after it satisfies the
        // wait.
        dialog(SignDialog.class, ok).findViewById(R.id.dialog_close).performClick();
        shift(DAY);
        Screen.waitFor("gift box", () -> Screen.findText(banner(b), "开礼包") != null);
        button(b).performClick();
        Dialog fail = dialog(ReceiveFailDialog.class);
        assertNotNull(Screen.findText(fail.getWindow().getDecorView(), "礼包已过期"));
        assertFalse(server().isReceived("sign_box4", "170003"));
    }

    @Test
    public void repliesThatOnlyToast() {
        // signed meanwhile elsewhere: showCode "2", its msg as a toast
        CouponCenterActivity a = open("sign_twice", "box");
        // The sign is made on the server after the page has drawn its button, so the page still
        // offers signing while the server has already counted today.
        signOnServer("sign_twice");
        button(a).performClick();
        Screen.waitFor("toast", () -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // A null latest dialog means no dialog at all was shown in this test so far; the reply
        // only toasts.
        assertNull(ShadowDialog.getLatestDialog());

        // the server turned to the loop sign: the box banner only toasts signmsg
        CouponCenterActivity b = open("sign_kind_box", "box");
        // The style changes after the page is built, so a box banner sends its tap while the
        // server answers as the loop sign.
        server().setSignStyle("loop");
        button(b).performClick();
        Screen.waitFor("toast", () -> "签到成功，已连续签到1天".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // the server turned to the box sign: the loop card only toasts signmsg
        CouponCenterActivity c = open("sign_kind_loop", "loop");
        server().setSignStyle("box");
        button(c).performClick();
        Dialog share = dialog(LoopSignDialog.class);
        Screen.findText(share.getWindow().getDecorView(), "微信好友").performClick();
        Screen.waitFor("sign sent", () -> server().signDays("sign_kind_loop").size() == 1);
        Screen.waitFor("toast", () -> "签到成功，已连续签到1天".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the share dialog, so no result dialog followed the share.
        assertTrue(ShadowDialog.getLatestDialog() == share);
    }

    @Test
    public void countdownRedrawsTheBannersAtMidnight() {
        CouponCenterActivity a = open("sign_clock", "box");
        button(a).performClick();
        dialog(SignDialog.class).findViewById(R.id.dialog_close).performClick();
        assertEquals("已签到", button(a).getText().toString());
        // A whole day of looper time lets the banner's midnight countdown fire and redraw the
        // button as signable, with the day count kept at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(Arrays.asList("连签3天开礼包", "已连续签到1天", "签到"), Screen.texts(banner(a)));

        CouponCenterActivity b = open("sign_clock_loop", "loop");
        button(b).performClick();
        Dialog share = dialog(LoopSignDialog.class);
        Screen.findText(share.getWindow().getDecorView(), "微信好友").performClick();
        dialog(LoopSignDialog.class, share);
        assertEquals("今日已签到", button(b).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(Arrays.asList("连续签到7天领大礼", "已连续签到1天", "分享签到"), Screen.texts(banner(b)));
    }

    @Test
    public void signedOutUserSignsInFirstThenTapsAgainToSign() {
        // a day of its own, so that the shared login pin has not signed yet
        shift(3650 * DAY);
        String pin = LoginUserHelper.DEFAULT_PIN;
        // The count is taken before the taps and compared relatively, since earlier tests may
        // already have stored days for this pin.
        int before = server().signDays(pin).size();
        CouponCenterActivity a = open(null, "box");
        // The first tap while signed out only signs in, and the sign count is unchanged; the
        // second tap signs.
        button(a).performClick();
        assertEquals(pin, LoginUserBase.getLoginUserName());
        assertEquals(before, server().signDays(pin).size());
        button(a).performClick();
        dialog(SignDialog.class);
        assertEquals(before + 1, server().signDays(pin).size());
        assertEquals("已签到", button(a).getText().toString());
    }

    @Test
    public void loopPrizeDayGrantsItsCoupon() {
        signBefore("sign_prize", 2);
        CouponCenterActivity a = open("sign_prize", "loop");
        // With two prior sign days the third day's entry reads 2, and it is unchanged by today's
        // sign at the end of the test.
        assertEquals(Arrays.asList(0, 0, 2, 0, 0, 0, 1), ((SignProgressBar) banner(a).findViewById(R.id.sign_progress_bar)).rewardStates);
        button(a).performClick();
        Dialog share = dialog(LoopSignDialog.class);
        List<String> texts = Screen.texts(share.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第3天", "惊喜", "大礼包", "神秘礼包")));
        Screen.findText(share.getWindow().getDecorView(), "微信好友").performClick();
        Dialog result = dialog(LoopSignDialog.class, share);
        texts = Screen.texts(result.getWindow().getDecorView());
        // The result dialog lists the third day, the prize text and the value 5, and the server
        // records coupon 170002.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已连续签到3天", "5", "签到成功，奖励已放入账户")));
        assertTrue(server().isReceived("sign_prize", "170002"));
        assertEquals(Arrays.asList(0, 0, 2, 0, 0, 0, 1), ((SignProgressBar) banner(a).findViewById(R.id.sign_progress_bar)).rewardStates);
    }

    // ---- helpers ----

    private static CouponApiServer server() {
        return Screen.server();
    }

    private static CouponCenterActivity open(String pin, String style) {
        // The style and pin are set before the activity is built; a null pin opens the page signed
        // out.
        server().setSignStyle(style);
        LoginUserBase.setLoginUserName(pin);
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        // a signed-in page has its welfare reply in too, so that no later refresh redraws the banner
        Screen.waitWithClock("page loaded", () -> a.findViewById(R.id.select_sign) != null
                && (pin == null || a.findViewById(R.id.select_header_exc) != null));
        return a;
    }

    private static View banner(CouponCenterActivity a) {
        return a.findViewById(R.id.select_sign);
    }

    private static TextView button(CouponCenterActivity a) {
        // One second of looper time runs first, so any pending redraw of the banner is done before
        // the button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return banner(a).findViewById(R.id.sign_get_button);
    }

    private static int progressImage(CouponCenterActivity a) {
        // This returns the resource id that the progress ImageView's drawable was created from.
        return resId(((ImageView) banner(a).findViewById(R.id.sign_progress_iv)).getDrawable());
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** The next dialog of the type shown after the given one (or any). */
    private static Dialog dialog(Class<? extends Dialog> type, Dialog... after) {
        // A match must be of the type and showing, and when after is given it must differ from
        // that dialog; the latest dialog is returned once the wait ends.
        Screen.waitFor(type.getSimpleName(), () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() && (after.length == 0 || d != after[0]);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The loop-sign guide laid over the tab host, or null. */
    private static View guide(CouponCenterActivity a) {
        ViewGroup host = a.findViewById(android.R.id.tabhost);
        for (int i = 0; i < host.getChildCount(); i++) {
            View v = host.getChildAt(i);
            // The first direct child of the tab host whose background is a ColorDrawable of
            // exactly this color counts as the guide.
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0x99000000) {
                return v;
            }
        }
        return null;
    }

    private void shift(long minutes) {
        server().shiftClock(minutes);
        // Every shift is added to the total so that restoreClock can undo all of them with a
        // single opposite shift.
        shifted += minutes;
    }

    /** Signs the user in on the server on each of the given number of days before today. */
    private void signBefore(String pin, int days) {
        // Trace for days = 2: move back 2880 minutes, sign, +1440, sign, +1440; the net shift is
        // 0, with signs on the two days before today.
        shift(-days * DAY);
        for (int i = 0; i < days; i++) {
            signOnServer(pin);
            shift(DAY);
        }
    }

    private static void signOnServer(String pin) {
        try {
            // The request posts the pin with a URL-encoded JSON object as body to the host named
            // by the coupon.host system property.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("coupon.host")
                    + "/client.action?functionId=signInCoupon").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("body=%7B%7D&pin=" + pin).getBytes(StandardCharsets.UTF_8));
            }
            // The reply is read to its end so that the sign is handled on the server before the
            // method returns.
            try (InputStream in = c.getInputStream()) {
                while (in.read() >= 0) {
                    // drain
                }
            }
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so a failed post fails the test that
            // called it.
            throw new AssertionError(e);
        }
    }
}
