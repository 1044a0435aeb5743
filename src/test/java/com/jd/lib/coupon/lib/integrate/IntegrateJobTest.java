/*
 * Robolectric tests that drive the coupon centre's category-0 list and MoreActivity against the
 * local CouponApiServer, and check both the screen and what the server records as received. Each
 * test starts the server with Screen.server() and sets the login user before building
 * CouponCenterActivity, since the server records receipts under that user name. Helpers find a
 * floor row by scrolling to its title, read which drawable a slot's get button was created from,
 * and find more-list rows by their text. The ListView found by scrollTo is cached in an instance
 * field, so each test method rediscovers it on its fresh instance.
 */
package com.jd.lib.coupon.lib.integrate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponBanner;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import coupon.apiserver.CouponApiServer;

import static com.jd.lib.coupon.Screen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J10: the integrate floor rows of category 0, MoreActivity, and the batch ids that come back. */
@RunWith(RobolectricTestRunner.class)
public class IntegrateJobTest {

    /** J10: receive on the floor, "more" → MoreActivity (code 99), receive there, the floor marks it. */
    @Test
    public void j10_floorReceivesAndMoreReturnsReceivedBatch() {
        CouponApiServer server = Screen.server();
        LoginUserBase.setLoginUserName("int_job");
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        View floor = floor(centre, "大牌家电");
        assertEquals(View.VISIBLE, floor.findViewById(R.id.more_coupons).getVisibility());

        // The left slot of this floor receives batch 110002 directly; the wait below needs both
        // the server's record and the redrawn button, since the server's record comes first.
        floor.findViewById(R.id.coupon_left).performClick();
        // the server holds the coupon before its reply reaches the page: wait for the page too
        Screen.waitFor("floor coupon received", () -> server.isReceived("int_job", "110002")
                && button(floor(centre, "大牌家电"), R.id.coupon_left) == R.drawable.integrate_get_1);

        floor(centre, "大牌家电").findViewById(R.id.more_coupons).performClick();
        ShadowActivity.IntentForResult started = shadowOf(centre).getNextStartedActivityForResult();
        // A request started from a support-library fragment carries the fragment's index in the
        // upper 16 bits of the code, so only the low 16 bits are compared with 99.
        assertEquals(99, started.requestCode & 0xffff);
        // Robolectric only records the started Intent, so the test builds MoreActivity from it
        // itself.
        MoreActivity more = startMore(started.intent);
        CouponBanner banner = ((CouponMoreFragment) more.getSupportFragmentManager().findFragmentByTag("more_coupons")).headerHelper;
        // The banner's view sits directly in the more list, which means it was added there as a
        // list header rather than placed beside the list.
        assertSame("the banner heads the list", moreList(more), banner.getView().getParent());
        View row = row(more, "仅可购买格力官方旗舰店部分商品");
        findText(row, "立即领取").performClick();
        Screen.waitFor("received on the more page", () -> server.isReceived("int_job", "110005")
                && shadowOf(more).getResultIntent() != null);

        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        Intent result = shadowOf(more).getResultIntent();
        assertEquals(Arrays.asList("110005"), result.getStringArrayListExtra("com.jd.lib.coupon.SuccessBatchIds"));
        // Hands MoreActivity's result back to the centre as if the more page had finished, so the
        // floor can mark the returned batch.
        shadowOf(centre).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screen.settle(300);
        // Batch 110005 was received on the more page only, so a received drawable on the middle
        // slot shows that the returned id alone updates the floor.
        assertEquals(R.drawable.integrate_get_1, button(floor(centre, "大牌家电"), R.id.coupon_middle));
    }

    /** Floor receiving goes by beanGet and sortType: bean sheet, specialCouponRec (home, white); a received slot jumps. */
    @Test
    public void floorReceiveRoutes() {
        CouponApiServer server = Screen.server();
        LoginUserBase.setLoginUserName("int_routes");
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();

        // The left slot of this floor opens the bean sheet instead of receiving, and the sheet
        // shows the user's bean balance from the server.
        floor(centre, "超值兑换").findViewById(R.id.coupon_left).performClick();
        Screen.waitFor("bean sheet", () -> latestDialog() != null && findText(latestDialog().getWindow().getDecorView(), "你的账号还有860京豆") != null);
        latestDialog().dismiss();

        floor(centre, "超值兑换").findViewById(R.id.coupon_right).performClick();
        Screen.waitFor("home coupon received", () -> server.isReceived("int_routes", "140007")
                && button(floor(centre, "超值兑换"), R.id.coupon_right) == R.drawable.integrate_get_1);

        // Clears the remembered latest dialog so that the wait below can only match a dialog shown
        // by the next click.
        ShadowDialog.reset();
        floor(centre, "超值兑换").findViewById(R.id.coupon_middle).performClick();
        Screen.waitFor("white dredge dialog", () -> latestDialog() != null);
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "开通白条之后才可以领喔~"));
        // The white dialog stops the receive, so the server must not hold batch 140002 for this
        // user.
        assertFalse(server.isReceived("int_routes", "140002"));

        // a received slot jumps to the coupon's use page instead of receiving again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View floor = floor(centre, "超值兑换");
        assertEquals(R.drawable.integrate_get_1, button(floor, R.id.coupon_right));
        // Drops any started activities left from earlier clicks, so the assertion below sees only
        // what this click starts.
        shadowOf(centre).clearNextStartedActivities();
        floor.findViewById(R.id.coupon_right).performClick();
        Intent use = shadowOf(centre).getNextStartedActivity();
        assertNotNull("a received floor coupon opens its use page", use);
    }

    /** A scene tag opens MoreActivity with the tag's coupons; the more list pages; every received id goes back. */
    @Test
    public void sceneTagAndPagedMoreListReturnEveryBatch() {
        CouponApiServer server = Screen.server();
        LoginUserBase.setLoginUserName("int_more");
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        // The scene tag text lives in the category-0 list, so that list is scrolled until the tag
        // shows.
        ListView list = scrollTo(centre, "数码装备");
        findText(list, "数码装备").performClick();
        Intent scene = shadowOf(centre).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals("T1", scene.getStringExtra("tagId"));
        MoreActivity tag = startMore(scene);
        // The tag's page lists only its own 3 coupons; the next assertion checks that a coupon
        // outside the tag is absent.
        assertEquals(3, coupons(tag));
        assertNotNull(findText(tag.getWindow().getDecorView(), "仅可购买小米官方旗舰店部分商品"));
        assertNull(findText(tag.getWindow().getDecorView(), "仅可购买海尔官方旗舰店部分商品"));

        // the floor's more list: a page of 10, the rest when scrolled to the end
        floor(centre, "大牌家电").findViewById(R.id.more_coupons).performClick();
        MoreActivity more = startMore(shadowOf(centre).getNextStartedActivityForResult().intent);
        // The floor's more list first shows one page of 10 coupon rows.
        assertEquals(10, coupons(more));
        ListView moreList = moreList(more);
        // Selects the tenth coupon row: the header count is added because the list positions count
        // the banner header first.
        moreList.setSelection(moreList.getHeaderViewsCount() + 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dragUp(moreList);
        // The drag at the end loads the second page, which brings the count from 10 to 13.
        Screen.waitFor("second page", () -> coupons(more) == 13);

        // Back to the top so that the rows of the first page are laid out again and can be found
        // by their text.
        moreList.setSelection(0);
        Screen.settle(200);
        findText(row(more, "仅可购买海尔官方旗舰店部分商品"), "立即领取").performClick();
        // Each receive reply rewrites the result Intent, so the id list grows by one per receive
        // and both ids stay in it in receive order.
        Screen.waitFor("first received", () -> server.isReceived("int_more", "110002") && batchIds(more).size() == 1);
        findText(row(more, "仅可购买索尼官方旗舰店部分商品"), "立即领取").performClick();
        Screen.waitFor("second received", () -> server.isReceived("int_more", "110008") && batchIds(more).size() == 2);
        assertEquals(Arrays.asList("110002", "110008"), batchIds(more));
    }

    /** The batch ids that the more page's result holds so far (the result is set when a receive reply arrives). */
    private static List<String> batchIds(MoreActivity more) {
        // Before any receive reply the result Intent is null; a null Intent or a missing extra
        // both give an empty list, so size checks work from the start.
        Intent result = shadowOf(more).getResultIntent();
        ArrayList<String> ids = result == null ? null : result.getStringArrayListExtra("com.jd.lib.coupon.SuccessBatchIds");
        return ids == null ? new ArrayList<>() : ids;
    }

    /** A finger drag up the list by 400 pixels, as a user scrolls on. */
    private static void dragUp(ListView list) {
        // Ten moves of 40 pixels, 10 ms apart, take the finger from y 900 to 500; the up event
        // lands at 500 at 120 ms, and the final idle runs the list's scroll callbacks.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 900, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300, 900 - 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 300, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MoreActivity startMore(Intent intent) {
        // Waits for the first page of coupons, so callers always get a more page with at least one
        // coupon row.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        Screen.waitFor("more list", () -> coupons(more) > 0);
        return more;
    }

    private static ListView moreList(MoreActivity more) {
        CouponMoreFragment f = (CouponMoreFragment) more.getSupportFragmentManager().findFragmentByTag("more_coupons");
        // The fragment's list field is a pull-to-refresh wrapper; the ListView inside it holds the
        // banner header and the rows.
        return (ListView) f.listView.getRefreshableView();
    }

    /** Coupon rows of the more list (the banner header not counted). */
    private static int coupons(MoreActivity more) {
        ListView list = moreList(more);
        // Header and footer views count as adapter items, so they are subtracted: an adapter count
        // of 11 with the banner as its only header and no footer gives 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row layout (coupon_item_layout) that shows the text. */
    private static View row(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        // Walks up from the text view to the enclosing row layout, so callers can look for that
        // row's own button text.
        while (v != null && v.getId() != R.id.coupon_item_layout) {
            v = (View) v.getParent();
        }
        // Fails with the searched text as the message when that text is not on screen.
        assertNotNull(text, v);
        return v;
    }

    /**
     * The category-0 ListView, found once per test instance by scrollTo and reused by every later
     * call.
     */
    private ListView list;

    /** Scrolls the shown list of category 0 until the text is on screen. */
    private ListView scrollTo(CouponCenterActivity centre, String text) {
        if (list == null) {
            // The header view select_header_exc only exists once category 0 has loaded; its
            // nearest ListView ancestor is the list that holds the floors.
            Screen.waitWithClock("welfare header", () -> centre.findViewById(R.id.select_header_exc) != null);
            View v = centre.findViewById(R.id.select_header_exc);
            while (!(v instanceof ListView)) {
                v = (View) v.getParent();
            }
            list = (ListView) v;
        }
        // Selects positions 0, 1, 2 and so on, settling 50 ms after each so the rows get laid out,
        // until the text shows or every position has been tried.
        for (int i = 0; findText(list, text) == null && i < list.getCount(); i++) {
            list.setSelection(i);
            Screen.settle(50);
        }
        assertNotNull(text, findText(list, text));
        return list;
    }

    /** The floor row with the title, scrolled into view. */
    private View floor(CouponCenterActivity centre, String title) {
        // scrollTo has already asserted that the title is shown, so the walk up starts from a view
        // that is present.
        View v = findText(scrollTo(centre, title), title);
        while (v.getId() != R.id.coupon_item_all) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int button(View floor, int slot) {
        ImageView get = floor.findViewById(slot).findViewById(R.id.coupon_get);
        // Gives the resource id the get button's drawable was created from; the tests compare it
        // with integrate_get_1, the received state.
        return shadowOf(get.getDrawable()).getCreatedFromResId();
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a dialog that is still showing is
        // returned; otherwise null.
        return d != null && d.isShowing() ? d : null;
    }
}
