/*
 * Exercises receiving coupons from the rows of the older coupon centre, one test for each kind of
 * row: signing in first, the promoted layout, the special and credit kinds, bean exchanges through
 * a bottom sheet, the reply codes, and the real-name dialogs. Each test opens the centre with a
 * pin and a category and finds a row by batch id. It taps the row's take button, waits for the row
 * text, dialog or toast, and then checks the server's record of receipts, stock or beans. The
 * static helpers are shared with the reminder and use tests. Finding a row scrolls the visible
 * list, and drags at its end so that further pages load until the batch appears.
 */
package com.jd.lib.coupon.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import coupon.apiserver.CouponApiServer;

import java.time.Duration;

import static com.jd.lib.coupon.Screen.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: receive a coupon from a row of the coupon tab (sign-in first), its branches by kind and the reply dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCouponJobTest {

    @Test
    public void receivesAfterSignIn() {
        CouponApiServer server = Screen.server();
        // Stock is read first so the take can be checked as a drop of exactly one.
        int stock = server.stockOf("140008");
        // A null pin opens the centre signed out. The tap has to pass through sign-in before the
        // take, and the hasLogin and coupon_user checks below confirm that it did.
        CouponCenterActivity a = open(null, "4");
        assertEquals("立即领取", take(row(a, "140008")).getText().toString());

        take(row(a, "140008")).performClick();

        waitText(a, "140008", "去使用");
        assertTrue(LoginUserBase.hasLogin());
        assertTrue(server.isReceived("coupon_user", "140008"));
        assertEquals(stock - 1, server.stockOf("140008"));
    }

    /** A promoted row draws its amount box coupon_quota_width (80dp) wide. */
    @Test
    public void promotedRowQuotaWidth() {
        CouponCenterActivity a = open("row_user", "4");
        View quota = row(a, "140010").findViewById(R.id.coupon_item_quota);
        // 80dp is converted with the display density and rounded, so a density of 2.0 expects a
        // width of 160 px.
        assertEquals(Math.round(80 * a.getResources().getDisplayMetrics().density), quota.getLayoutParams().width);
    }

    /** sortType 3 white, 4 home, 5-7 finance go to specialCouponRec; the credit kinds lead to their opening pages. */
    @Test
    public void specialKindsAndCreditOpening() {
        CouponApiServer server = Screen.server();
        // nofinance_user lacks the credit accounts, so 140001 and 140003 answer with opening
        // dialogs and are not received, while 140006 is taken.
        CouponCenterActivity a = open("nofinance_user", "4");

        take(row(a, "140006")).performClick();
        waitText(a, "140006", "去使用");
        assertTrue(server.isReceived("nofinance_user", "140006"));

        take(row(a, "140001")).performClick();
        confirm(a, "开通白条之后才可以领喔~", "去开通", "/h5/white-open.html");
        take(row(a, "140003")).performClick();
        confirm(a, "请先开通金融账户", "去开通", "/h5/finance-open.html");
        assertFalse(server.isReceived("nofinance_user", "140001"));
        assertFalse(server.isReceived("nofinance_user", "140003"));

        // vip_user holds those accounts, so the same credit rows are taken at once and no dialog
        // is left showing.
        CouponCenterActivity vip = open("vip_user", "4");
        take(row(vip, "140001")).performClick();
        waitText(vip, "140001", "去使用");
        take(row(vip, "140004")).performClick();
        waitText(vip, "140004", "去使用");
        assertTrue(server.isReceived("vip_user", "140001"));
        assertTrue(server.isReceived("vip_user", "140004"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** beanGet 1 (specialCouponRec bean) and 2 (newReceiveRvcCoupon rcType 2) open the sheet; confirm spends the beans. */
    @Test
    public void beanSheetExchanges() {
        CouponApiServer server = Screen.server();
        // The balance is set before the page opens so that the sheet's balance line reads 860.
        server.setBeans("bean_user", 860);
        CouponCenterActivity a = open("bean_user", "4");
        assertTrue(Screen.texts(row(a, "140012")).contains("消耗150京豆"));
        take(row(a, "140012")).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CouponBottomDialog);
        assertNotNull(Screen.findText(sheet.getWindow().getDecorView(), "你的账号还有860京豆"));
        assertEquals("花150京豆兑换", ((TextView) sheet.findViewById(R.id.dialog_get)).getText().toString());
        // The balance is lowered only after the sheet is already showing 860. The server therefore
        // refuses the exchange, the balance stays at 100, and the row keeps its "兑换" button.
        server.setBeans("bean_user", 100);
        sheet.findViewById(R.id.dialog_get).performClick();
        Screen.waitFor("refusal", () -> "京豆不足，兑换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, server.beansOf("bean_user"));
        assertEquals("兑换", take(row(a, "140012")).getText().toString());

        server.setBeans("bean_user", 860);
        take(row(a, "140012")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get).performClick();
        waitText(a, "140012", "去使用");
        // 860 − 150 = 710; the take on the category 3 page then costs another 200, which leaves
        // 510.
        assertEquals(710, server.beansOf("bean_user"));

        CouponCenterActivity beauty = open("bean_user", "3");
        take(row(beauty, "130013")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get).performClick();
        waitText(beauty, "130013", "去使用");
        assertEquals(510, server.beansOf("bean_user"));
        assertTrue(server.isReceived("bean_user", "130013"));
    }

    /** newReceiveRvcCoupon replies: 9001 plus, 9003 risk check then resend, 9002/15 delayed. */
    @Test
    public void replyCodesOfRvcReceive() {
        CouponApiServer server = Screen.server();
        // a user of this test alone: the newer centre's tests receive these batches too
        String pin = "rvc_codes_user";
        CouponCenterActivity a = open(pin, "1");

        take(row(a, "110006")).performClick();
        // The wait is on the dialog's class rather than its text. Its negative button opens the
        // plus page, and 110006 is still not received afterwards.
        Screen.waitFor("plus dialog", () -> ShadowDialog.getLatestDialog() instanceof PlusMemberDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_dialog_neg_button).performClick();
        assertWeb(a, "/h5/plus.html");
        assertFalse(server.isReceived(pin, "110006"));

        assertEquals("立即领取", take(row(a, "110003")).getText().toString());
        take(row(a, "110003")).performClick();
        // Only the final "去使用" is waited for, whatever intermediate steps this batch's reply
        // causes.
        waitText(a, "110003", "去使用");
        assertTrue(server.isReceived(pin, "110003"));

        assertEquals("立即领取", take(row(a, "110011")).getText().toString());
        take(row(a, "110011")).performClick();
        waitText(a, "110011", "去使用");
        // The row shows "去使用" first; the toast is waited for on its own because it may arrive
        // after the row has changed.
        Screen.waitFor("delayed toast", () -> "领取成功，券将在稍后发放到账户".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 9001 realName: an alert; 9002/54: the "去实名" dialog opens authenUrl. */
    @Test
    public void realNameDialogs() {
        CouponCenterActivity a = open("poor_user", "2");
        take(row(a, "120004")).performClick();
        // dialogWith looks up a dialog by its message text. The alert is dismissed directly so it
        // cannot match the next lookup.
        Screen.waitFor("real-name alert", () -> dialogWith("实名认证后才可以领取") != null);
        dialogWith("实名认证后才可以领取").dismiss();

        take(row(a, "120011")).performClick();
        confirm(a, "根据监管要求，领取该券需先完成实名认证", "去实名", "/h5/authen.html");
        assertFalse(Screen.server().isReceived("poor_user", "120011"));
    }

    // ---- helpers ----

    static CouponCenterActivity open(String pin, String categoryId) {
        // the older centre: the gray switch off, whatever another test left
        Screen.server().setGray(false);
        // The pin decides which server user receives the coupon; the tests pass a distinct pin
        // each so their receipts do not collide.
        LoginUserBase.setLoginUserName(pin);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponCenterActivity.class);
        // With no categoryId the extra is left out entirely, so the activity chooses the tab
        // itself.
        if (categoryId != null) {
            intent.putExtra("categoryId", categoryId);
        }
        // setup() takes the activity through create, start and resume, so the page has begun
        // loading when this returns.
        return Robolectric.buildActivity(CouponCenterActivity.class, intent).setup().get();
    }

    /** The row of the batch on the shown list page, scrolled into view (next pages load on the way). */
    static View row(Activity a, String batchId) {
        // A one-element array, because the lambda can capture only effectively final locals but
        // still has to hand out the found row.
        final View[] found = new View[1];
        // Each poll searches afresh: findRow scrolls or asks for a page and returns null until the
        // row is laid out on screen.
        Screen.waitFor("row " + batchId, () -> (found[0] = findRow(a.getWindow().getDecorView(), batchId)) != null);
        return found[0];
    }

    static TextView take(View row) {
        return (TextView) row.findViewById(R.id.coupon_item_taketext);
    }

    static void waitText(Activity a, String batchId, String text) {
        // The row is found again on each poll because the list recycles its child views, so an
        // earlier view may now show another batch.
        Screen.waitFor(batchId + " shows " + text, () -> Screen.texts(row(a, batchId)).toString().contains(text));
    }

    private static View findRow(View v, String batchId) {
        // Only a list that is shown and has area on screen is searched, so lists on hidden tab
        // pages are passed over.
        if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            ListView list = (ListView) v;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof CouponEntity && batchId.equals(((CouponEntity) item).batchId)) {
                    // The item is found but lies off screen. It is selected and null is returned,
                    // so the next poll picks up the child once it is laid out.
                    if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                        list.setSelection(i);
                        return null;
                    }
                    // Children are indexed from the first visible position, so item 12 with first
                    // visible position 9 is child 3.
                    return list.getChildAt(i - list.getFirstVisiblePosition());
                }
            }
            // The batch is not among the loaded items yet, so the drag asks for another page and
            // the caller retries.
            scrollToEnd(list);
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findRow(((ViewGroup) v).getChildAt(i), batchId);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The user scrolls to the end of the list and lifts the finger there (the next page loads). */
    private static void scrollToEnd(ListView list) {
        // Selects the last item before the footers, so a count of 22 with one footer selects
        // position 20.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        // The finger moves up by three touch slops, far enough for the list to take it as a scroll
        // and not a tap.
        float up = y - 3 * ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        // A down, two moves and an up share the down time t and are spread over one second of
        // event time, so the list sees a slow drag that ends with the finger lifted at the end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, up, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, up, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, up, 0));
    }

    /** The dialog with the message is shown; its button opens the web page of the url. */
    static void confirm(Activity a, String message, String button, String url) {
        Screen.waitFor("dialog " + message, () -> dialogWith(message) != null);
        Dialog d = dialogWith(message);
        Screen.findText(d.getWindow().getDecorView(), button).performClick();
        // The button has to close the dialog as well as start the page.
        assertFalse(d.isShowing());
        assertWeb(a, url);
    }

    static void assertWeb(Activity a, String url) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no page started", next);
        assertEquals("com.weltetia.deeplink.webactivity", next.getAction());
        // Only the end of the url is compared, so any host or prefix the app adds is accepted; the
        // actual url serves as the failure message.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith(url));
    }
}
