/*
 * Follows the welfare header of the coupon centre into ExcActivity and back again. The header
 * click starts ExcActivity for a result, and each test builds that activity itself from the
 * recorded Intent. Coupons and the gift package are taken there, and the result Intent is handed
 * back to the centre to check how the header redraws. One test takes one coupon and the gift and
 * sees a count of 2. The other takes everything so the header disappears, uses a page opened
 * before the takes to see a repeat refused, and opens a fresh page to see taken rows offer use.
 * The helpers find rows by their text and climb to the clickable ancestor.
 */
package com.jd.lib.coupon.lib.exc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import coupon.apiserver.CouponApiServer;

import static com.jd.lib.coupon.Screen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the exclusive (welfare) header of category 0, ExcActivity, and the count that comes back. */
@RunWith(RobolectricTestRunner.class)
public class ExcJobTest {

    /**
     * Text of the first welfare row, batch 160001, used to find and tap that row on every page.
     */
    private static final String FIRST = "新人专享：全品类自营商品可用（特例商品除外）";

    /** J9: header → ExcActivity (code 100); take a coupon and the gift package; the header shows the new count. */
    @Test
    public void j9_takesWelfareCouponsAndGiftThenHeaderShowsCount() {
        CouponApiServer server = Screen.server();
        LoginUserBase.setLoginUserName("exc_job");
        // Built with no Intent extras. The header exists only once loading has added it, hence the
        // wait that follows.
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.waitWithClock("welfare header", () -> centre.findViewById(R.id.select_header_exc) != null);
        assertEquals("[新人专享福利，每人限领一次]", Screen.texts(centre.findViewById(R.id.select_header_exc)).toString());

        ShadowActivity.IntentForResult started = openExc(centre);
        // Masked to the low 16 bits so that any higher bits on the recorded code do not fail the
        // check; the code itself must be 100.
        assertEquals(100, started.requestCode & 0xffff);
        // Robolectric records the started Intent without launching it, so ExcActivity is built
        // from that Intent by hand.
        ExcActivity exc = startExc(started.intent);
        assertNotNull(findText(exc.getWindow().getDecorView(), "新人礼包"));

        // take the first coupon: it leaves the list
        take(exc, FIRST);
        // A taken coupon leaves the list, so the row's text disappearing marks a successful take.
        Screen.waitFor("coupon taken", () -> findText(exc.getWindow().getDecorView(), FIRST) == null);
        assertTrue(server.isReceived("exc_job", "160001"));

        // open the gift package: the dialog shows it, closing it removes the gift row
        clickable(findText(exc.getWindow().getDecorView(), "新人礼包")).performClick();
        Screen.waitFor("gift dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertNotNull(findText(gift.getWindow().getDecorView(), "恭喜获得2张优惠券"));
        assertNotNull(findText(gift.getWindow().getDecorView(), "礼包：生鲜品类自营商品满99元可用"));
        // Opening the package receives both of its batches, 160004 and 160005.
        assertTrue(server.isReceived("exc_job", "160004") && server.isReceived("exc_job", "160005"));
        gift.dismiss();
        // Dismissing the dialog is what removes the gift row, so the layout gets time to settle
        // before the check.
        Screen.settle(200);
        assertNull(findText(exc.getWindow().getDecorView(), "新人礼包"));

        Intent result = shadowOf(exc).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(exc).getResultCode());
        // The result carries the count of 2 that the header then shows, and a flag saying the gift
        // was received.
        assertEquals(2, result.getIntExtra("exc_count", -1));
        assertTrue(result.getBooleanExtra("exc_receive_gift", false));

        // receiveResult delivers the result to the centre against the original Intent, and the
        // centre redraws the header from the count.
        shadowOf(centre).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screen.settle(500);
        assertEquals("[新人专享2限时福利, 领完即止]", Screen.texts(centre.findViewById(R.id.select_header_exc)).toString());
    }

    /** Welfare counts: everything taken removes the header; a taken coupon offers "go use"; a refused take toasts. */
    @Test
    public void welfareCountsAndRowStates() {
        Screen.server();
        LoginUserBase.setLoginUserName("exc_rules");
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.waitWithClock("welfare header", () -> centre.findViewById(R.id.select_header_exc) != null);
        ShadowActivity.IntentForResult started = openExc(centre);
        ExcActivity exc = startExc(started.intent);
        // a second page opened earlier still offers the first coupon
        ExcActivity stale = startExc(started.intent);

        take(exc, FIRST);
        take(exc, "新人专享：全品类自营商品满99元可用");
        take(exc, "专享：仅可购买良品铺子官方旗舰店部分商品");
        // Waits until no row in the search list still offers "立即领取".
        Screen.waitFor("all taken", () -> findText(exc.searchList, "立即领取") == null);
        clickable(findText(exc.getWindow().getDecorView(), "新人礼包")).performClick();
        Screen.waitFor("gift dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Runs 1100 ms of main-looper time so the page can switch to its empty view after the last
        // row goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, exc.emptyView.getVisibility());
        Intent result = shadowOf(exc).getResultIntent();
        // Nothing is left, so the count is 0 and the centre removes the header view altogether.
        assertEquals(0, result.getIntExtra("exc_count", -1));
        shadowOf(centre).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screen.settle(500);
        assertNull(centre.findViewById(R.id.select_header_exc));

        // the stale page: taking again is refused by the server, the row stays
        take(stale, FIRST);
        // The server refuses the repeat for this pin. The stale row stays, because only a
        // successful take removes a row.
        Screen.waitFor("refusal toast", () -> "您已经领取过该券了".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(findText(stale.getWindow().getDecorView(), FIRST));

        // opened again: taken coupons read "go use" and open their use page
        ExcActivity again = startExc(started.intent);
        View row = clickable(findText(again.getWindow().getDecorView(), FIRST));
        assertNotNull(findText(row, "去使用"));
        findText(row, "去使用").performClick();
        Intent use = shadowOf(again).getNextStartedActivity();
        assertNotNull("去使用 opens the products of the coupon", use);
        assertEquals("160001", use.getStringExtra("CouponbatchID"));
    }

    private static ShadowActivity.IntentForResult openExc(CouponCenterActivity centre) {
        centre.findViewById(R.id.select_header_exc).performClick();
        Screen.settle(100);
        ShadowActivity.IntentForResult started = shadowOf(centre).getNextStartedActivityForResult();
        assertNotNull("the header opens ExcActivity for a result", started);
        assertEquals(ExcActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static ExcActivity startExc(Intent intent) {
        ExcActivity exc = Robolectric.buildActivity(ExcActivity.class, intent).setup().get();
        // The page is taken as loaded once a text reading "满99元可用" is found in it.
        Screen.waitFor("welfare list", () -> findText(exc.getWindow().getDecorView(), "满99元可用") != null);
        return exc;
    }

    /** Taps "立即领取" on the row that shows the text. */
    private static void take(Activity a, String rowText) {
        View row = clickable(findText(a.getWindow().getDecorView(), rowText));
        findText(row, "立即领取").performClick();
        // Gives the take request time to finish before the next step.
        Screen.settle(300);
    }

    private static View clickable(View v) {
        // Climbs from the matched text view to the first ancestor that has a click listener, which
        // is the row. It returns null when no ancestor has one.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
