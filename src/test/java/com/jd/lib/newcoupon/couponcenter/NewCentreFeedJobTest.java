/*
 * Exercises the newer centre's sign-in floor, category feeds, title header menu, floating
 * promotion button and PLUS upsell under Robolectric against the test server. open(pin) sets the
 * login user, builds and sets up the activity, keeps its controller for later lifecycle steps and
 * waits until the first feed page has coupon rows. feed selects a page of the home fragment's
 * category pager and finds its CouponFeedFragment by the tag a FragmentPagerAdapter gives,
 * "android:switcher:" plus the pager id and the index. row scrolls a coupon row into view and
 * forces a layout so its view holder exists; button, pairButton and slotValue read views from rows
 * or dialogs. assertWeb takes one intent from the started-activity queue each time it is called.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.lib.coupon.Front;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.search.ResultActivity;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.sign.SignFloorView;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.LoopSignDialog;
import com.jd.lib.newcoupon.utile.PlusDialog;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer centre's sign-in floor (J21), category feeds (J22), title header (J23), floating
 * promotion button and PLUS upsell (J24), from NewCouponCenterActivity against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCentreFeedJobTest {

    /**
     * The action of every page opened as a web page, checked by assertWeb.
     */
    private static final String WEB = "com.weltetia.deeplink.webactivity";

    /**
     * Set by each open, so a test can pause, restart or destroy the activity it opened.
     */
    private ActivityController<NewCouponCenterActivity> controller;

    // ---- jobs ----

    @Test
    public void j21SignInShowsRewardDialogAndUpdatesFloor() {
        String pin = "j21_user";
        NewCouponCenterActivity a = open(pin);
        ViewGroup floor = a.findViewById(R.id.ll_sign);
        TextView button = floor.findViewById(R.id.tv_sign_btn);
        // Before signing, the floor's button reads "签到领券".
        assertEquals("签到领券", button.getText().toString());

        button.performClick();
        // The reward dialog is the latest dialog once it is a LoopSignDialog and showing.
        Dialog dialog = waitForDialog(LoopSignDialog.class);
        List<String> shown = Screen.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("签到成功"));
        // The first reward slot shows value "3".
        assertEquals("3", slotValue(dialog, R.id.loop_sign_dialog_success_coupon_1));
        // The server records exactly one sign day and the reward coupon 170001.
        assertEquals(1, Screen.server().signDays(pin).size());
        assertTrue(Screen.server().isReceived(pin, "170001"));
        assertEquals("已签到", ((TextView) floor.findViewById(R.id.tv_sign_btn)).getText().toString());
        // Counts views with the button's id under the floor; 1 shows the refresh after signing did
        // not add a second floor.
        assertEquals("the floor is shown once", 1, count(floor, R.id.tv_sign_btn));
    }

    @Test
    public void j22FeedRowReceivesThenUsesAndOpensShopAndProduct() {
        String pin = "j22_user";
        NewCouponCenterActivity a = open(pin);
        // Index 0 is the first category page.
        CouponFeedFragment feed = feed(a, 0);
        View row = row(feed, "110001");
        TextView button = row.findViewById(R.id.coupon_top_btn);
        assertEquals("立即领取", button.getText().toString());

        button.performClick();
        // Each check looks the row up again, since the list can rebind it while the receive call
        // runs.
        Screen.waitFor("received", () -> "去使用".equals(((TextView) row(feed, "110001").findViewById(R.id.coupon_top_btn)).getText().toString()));
        assertTrue(Screen.server().isReceived(pin, "110001"));

        row(feed, "110001").findViewById(R.id.coupon_top_btn).performClick();
        // Once received, the top button opens the coupon's use page.
        assertWeb(a, "/h5/use-110001.html");
        row(feed, "110001").findViewById(R.id.coupon_item_layout).performClick();
        assertWeb(a, "/h5/shop-1000001.html");
        row(feed, "110001").findViewById(R.id.coupon_product1).findViewById(R.id.coupon_product_icon).performClick();
        // Only the prefix is checked, since the product id is not known here.
        assertWeb(a, "/h5/sku-");
    }

    @Test
    public void j23TitleHeaderSearchMoreMenuShareAndBack() {
        NewCouponCenterActivity a = open(null);
        a.findViewById(R.id.web_share_btn).performClick();
        // The button with id web_share_btn starts the search result activity.
        assertEquals(ResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.web_share_close).performClick();
        // The latest popup comes from the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Three menu entries, in this order.
        assertEquals("[我的拼券, 领券攻略, 分享]", Screen.texts(popup.getContentView()).toString());
        row(popup, "领券攻略").performClick();
        Intent jump = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.m", jump.getAction());
        assertTrue(String.valueOf(jump.getExtras().get("params")).contains("/h5/help.html"));
        // Choosing an entry dismisses the popup.
        assertFalse(popup.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.web_share_close).performClick();
        // The same popup object is used again, so the menu is expected to reuse one instance
        // instead of building a new one.
        row(popup, "分享").performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A share uses ACTION_SEND with the page in the "url" extra.
        assertTrue(share.getStringExtra("url").endsWith("/h5/share-coupon.html"));

        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void j24FloatButtonDragsToEdgeAndOpensItsPageOnTap() {
        NewCouponCenterActivity a = open(null);
        View drag = a.findViewById(R.id.promotion_view);
        assertEquals(View.VISIBLE, drag.getVisibility());
        ViewGroup parent = (ViewGroup) drag.getParent();

        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 20, 20);
        // Drags left by half the parent's width, past the middle, so the release snaps it to the
        // left.
        touch(drag, MotionEvent.ACTION_MOVE, 20 - parent.getWidth() / 2f, 20);
        touch(drag, MotionEvent.ACTION_UP, 20 - parent.getWidth() / 2f, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the button sits at the parent's left padding, within half
        // a pixel.
        assertEquals("snapped to the left edge", parent.getPaddingLeft(), drag.getX(), 0.5f);
        // the end of the snap slide clicks as a tap does (the code's design, as in the older centre)
        assertWeb(a, "/h5/daily.html");

        tap(drag);
        // No page opens while taps are locked after the last click.
        assertNull("taps are locked for 2 s after a click", shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(drag);
        // After two seconds a tap opens the page again.
        assertWeb(a, "/h5/daily.html");

        // leaving the page while a slide runs cancels it, and that opens nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This drag goes right, so a slide to the right edge runs when the activity is destroyed.
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 20, 20);
        touch(drag, MotionEvent.ACTION_MOVE, 20 + parent.getWidth() / 2f, 20);
        touch(drag, MotionEvent.ACTION_UP, 20 + parent.getWidth() / 2f, 20);
        controller.pause().stop().destroy();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j24PlusCouponAsksForPlusMembership() {
        String pin = "j24_user";
        NewCouponCenterActivity a = open(pin);
        CouponFeedFragment feed = feed(a, 1);
        // 110006 in category 1 is a PLUS coupon; tapping it asks for membership instead of
        // receiving.
        row(feed, "110006").findViewById(R.id.coupon_top_btn).performClick();
        Dialog plus = waitForDialog(PlusDialog.class);
        plus.findViewById(R.id.jd_dialog_neg_button).performClick();
        assertFalse(plus.isShowing());
        assertWeb(a, "/h5/plus.html");
        assertFalse(Screen.server().isReceived(pin, "110006"));
        // Declining leaves the coupon unreceived and its button unchanged.
        assertEquals("立即领取", ((TextView) row(feed, "110006").findViewById(R.id.coupon_top_btn)).getText().toString());
    }

    // ---- rules ----

    @Test
    public void signedDayShowsProgressDialogWithEachDaysAmount() {
        String pin = "j21_progress";
        NewCouponCenterActivity a = open(pin);
        ViewGroup floor = a.findViewById(R.id.ll_sign);
        floor.findViewById(R.id.tv_sign_btn).performClick();
        Dialog reward = waitForDialog(LoopSignDialog.class);
        reward.findViewById(R.id.dialog_close).performClick();
        assertFalse(reward.isShowing());

        // A second tap on a signed floor shows the progress dialog instead of signing again.
        floor.findViewById(R.id.tv_sign_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != reward && progress.isShowing());
        assertTrue(Screen.texts(progress.getWindow().getDecorView()).contains("签到领无门槛券"));
        assertEquals("3", slotValue(progress, R.id.loop_sign_dialog_success_coupon_1));
        // Each day's amount is in its own slot: 3 on the first, 5 on the second.
        assertEquals("5", slotValue(progress, R.id.loop_sign_dialog_success_coupon_2));
        // Still one sign day, so the second tap did not sign.
        assertEquals("signed once only", 1, Screen.server().signDays(pin).size());
    }

    @Test
    public void signReplyWithoutRefreshInfoStillShowsTheRewardDialog() {
        JSONObject reply = Front.call("signInCouponCenter", "j21_other", "{}");
        // Removes reFreshInfo from a real sign reply, so the page gets a reply that lacks it.
        reply.getJSONObject("result").getJSONObject("signResult").remove("reFreshInfo");
        Front front = new Front();
        try {
            front.replies.put("signInCouponCenter", reply.toJSONString());
            NewCouponCenterActivity a = open("j21_no_refresh");
            a.findViewById(R.id.ll_sign).findViewById(R.id.tv_sign_btn).performClick();
            Dialog reward = waitForDialog(LoopSignDialog.class);
            assertTrue(Screen.texts(reward.getWindow().getDecorView()).contains("签到成功"));
        } finally {
            // Closing the override gives later tests the server's own replies again.
            front.close();
        }
    }

    @Test
    public void configurationChangeClosesTheSignDialogAndNeedsNoSignInfo() {
        NewCouponCenterActivity a = open("j21_turn");
        a.findViewById(R.id.ll_sign).findViewById(R.id.tv_sign_btn).performClick();
        Dialog reward = waitForDialog(LoopSignDialog.class);
        // A configuration change delivered to the home fragment should dismiss the open sign
        // dialog.
        home(a).onConfigurationChanged(a.getResources().getConfiguration());
        assertFalse(reward.isShowing());

        CouponCenterConfig.getInstance().setSignInfo(null);
        // With no sign info held, building and releasing a floor must not throw; the test passes
        // if nothing throws.
        new SignFloorView(a, new LinearLayout(a)).release();
    }

    @Test
    public void signedOutSignTapOnlyLogsIn() {
        NewCouponCenterActivity a = open(null);
        // Sign days of the user the login switches to, read before the tap for comparison.
        int before = Screen.server().signDays("coupon_user").size();
        a.findViewById(R.id.ll_sign).findViewById(R.id.tv_sign_btn).performClick();
        Screen.settle(500);
        assertTrue(LoginUserBase.hasLogin());
        assertNull(ShadowDialog.getLatestDialog());
        // The tap only signed in: no dialog and no new sign day.
        assertEquals(before, Screen.server().signDays("coupon_user").size());
    }

    @Test
    public void feedPagesOnUntilAShortPageAndStopsAtHasNextZero() {
        NewCouponCenterActivity a = open("paging_user");
        // 家电数码: 16 rows, a full first page and hasNext 1
        CouponFeedFragment appliances = feed(a, 1);
        // A full first page has 15 rows, plus a loading row because hasNext is 1.
        assertEquals(15, rows(appliances));
        assertTrue("loading row under a page that has more", hasLoadingRow(appliances));
        // a scroll that stops while the next page is still on its way loads nothing: scroll again, as a user does
        Screen.waitFor("page 2", () -> {
            // Each try scrolls up 100 px and then back to the last item, so a scroll ends again
            // and the page check runs again.
            appliances.listView.smoothScrollBy(0, -100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            appliances.listView.smoothScrollToPosition(appliances.adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows(appliances) == 16;
        });
        assertFalse(hasLoadingRow(appliances));
        assertTrue(appliances.feedLoader.endReached);
        // Paging stopped after page 2, the short one with the 16th row.
        assertEquals(2, appliances.feedLoader.getPageNum());

        // 食品生鲜: exactly 15 rows, a full page with hasNext 0 ends paging
        CouponFeedFragment food = feed(a, 2);
        assertEquals(15, rows(food));
        // A full page whose hasNext is 0 ends paging at once, with no loading row.
        assertTrue(food.feedLoader.endReached);
        assertFalse(hasLoadingRow(food));
        assertEquals(1, food.feedLoader.getPageNum());
    }

    @Test
    public void feedShowsTheWebPageOfJumpUrl() {
        NewCouponCenterActivity a = open(null);
        CouponFeedFragment brand = feed(a, 5);
        // Category 5 has a jump URL, so it shows a web page in place of the list.
        Screen.waitFor("web page", () -> brand.webView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, brand.listView.getVisibility());
        assertTrue(shadowOf(brand.webView).getLastLoadedUrl().endsWith("/h5/brand.html"));
    }

    @Test
    public void feedNetworkErrorShowsTipAndRetryLoads() {
        NewCouponCenterActivity a = open(null);
        CouponFeedFragment feed = feed(a, 0);
        String host = System.getProperty("coupon.host");
        try {
            // Points the host at port 1 of the loopback address, so the retry's request fails;
            // finally restores it.
            System.setProperty("coupon.host", "127.0.0.1:1");
            feed.networkErrorLayout.findViewById(R.id.jd_tip_button).performClick();
            Screen.waitFor("error tip", () -> feed.networkErrorLayout.getVisibility() == View.VISIBLE);
            // The tip title shows "网络请求失败".
            assertEquals("网络请求失败", feed.tipTitle.getText().toString());
        } finally {
            System.setProperty("coupon.host", host);
        }
        feed.networkErrorLayout.findViewById(R.id.jd_tip_button).performClick();
        // With the host restored, the same retry button loads rows and hides the tip.
        Screen.waitFor("list again", () -> feed.networkErrorLayout.getVisibility() == View.GONE && rows(feed) > 0);
    }

    @Test
    public void receiveRepliesSetTheRowState() {
        String pin = "codes_user";
        NewCouponCenterActivity a = open(pin);
        CouponFeedFragment feed = feed(a, 1);
        // 9003 risk check: verified, sent again with the token, received
        button(feed, "110003").performClick();
        Screen.waitFor("rvc then received", () -> "去使用".equals(button(feed, "110003").getText().toString()));
        assertTrue(Screen.server().isReceived(pin, "110003"));
        // 9002 / 15 delayed: counts as received, the reply's text is shown
        button(feed, "110011").performClick();
        Screen.waitFor("delayed", () -> "去使用".equals(button(feed, "110011").getText().toString())
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功，券将在稍后发放到账户", ShadowToast.getTextOfLatestToast());
        // 9002 / 14 already received elsewhere: the row turns to use
        receiveElsewhere(pin, "k110005");
        button(feed, "110005").performClick();
        Screen.waitFor("already", () -> "去使用".equals(button(feed, "110005").getText().toString()));
    }

    @Test
    public void groupRowOpensTheGroupAndRefreshesItsStatusOnReturn() {
        String pin = "group_user";
        NewCouponCenterActivity a = open(pin);
        CouponFeedFragment feed = feed(a, 1);
        // The right half of the two-coupon row; at status 0 it reads "点我开团".
        TextView right = pairButton(feed, false);
        assertEquals("点我开团", right.getText().toString());
        right.performClick();
        assertWeb(a, "/h5/group-201.html");

        Screen.server().setGroup(pin, "G201", 1);
        // A full return trip through stop and restart, as coming back from the group page does.
        controller.pause().stop().restart().start().resume();
        Screen.waitFor("status", () -> "查看详情".equals(pairButton(feed, false).getText().toString()));
        pairButton(feed, false).performClick();
        assertWeb(a, "/h5/group-201.html");
    }

    // ---- helpers ----

    private NewCouponCenterActivity open(String pin) {
        Screen.server();
        // A null pin leaves the user signed out.
        LoginUserBase.setLoginUserName(pin);
        controller = Robolectric.buildActivity(NewCouponCenterActivity.class, new Intent()).setup();
        NewCouponCenterActivity a = controller.get();
        Screen.waitFor("home feed", () -> {
            // The feed fragment is null until the home fragment is added, so the wait can run from
            // the start.
            CouponFeedFragment f = feedIfShown(a, 0);
            return f != null && rows(f) > 0;
        });
        return a;
    }

    private static CouponCenterFragment home(NewCouponCenterActivity a) {
        return (CouponCenterFragment) a.getSupportFragmentManager().findFragmentByTag("0");
    }

    private static CouponFeedFragment feedIfShown(NewCouponCenterActivity a, int index) {
        CouponCenterFragment home = home(a);
        // Before the home fragment is added its child fragment manager cannot be used, so null is
        // returned.
        if (home == null || !home.isAdded()) {
            return null;
        }
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id, a colon and
        // the page index.
        return (CouponFeedFragment) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
    }

    /** Selects the category page and waits for its first reply. */
    private static CouponFeedFragment feed(NewCouponCenterActivity a, int index) {
        ((ViewPager) home(a).getView().findViewById(R.id.view_pager)).setCurrentItem(index, false);
        Screen.waitFor("feed " + index, () -> {
            CouponFeedFragment f = feedIfShown(a, index);
            // Ready when the adapter exists and the page shows rows or, for a jump-URL category,
            // its web view.
            return f != null && f.adapter != null && (rows(f) > 0 || f.webView.getVisibility() == View.VISIBLE);
        });
        return feedIfShown(a, index);
    }

    /** Coupon rows (without the loading row). */
    private static int rows(CouponFeedFragment f) {
        int n = 0;
        for (FeedsInfo.CouponListBean bean : f.adapter.getCouponList()) {
            // Entries of type 99 are not coupons and are left out of the count.
            n += bean.type == 99 ? 0 : 1;
        }
        return n;
    }

    private static boolean hasLoadingRow(CouponFeedFragment f) {
        // Any entry left out of rows counts as the loading row.
        return rows(f) != f.adapter.getCouponList().size();
    }

    /** The shown row of the coupon batch, scrolled into view. */
    private static View row(CouponFeedFragment f, String batchId) {
        List<FeedsInfo.CouponListBean> list = f.adapter.getCouponList();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            // With duplicate batch ids the last match wins.
            if (batchId.equals(list.get(i).batchId)) {
                pos = i;
            }
        }
        assertTrue("row " + batchId, pos >= 0);
        // Scrolling, idling and then measuring and laying out at the list's current size binds the
        // row; findViewHolderForAdapterPosition returns null for rows that are not laid out.
        f.listView.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        f.listView.measure(View.MeasureSpec.makeMeasureSpec(f.listView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(f.listView.getHeight(), View.MeasureSpec.EXACTLY));
        f.listView.layout(f.listView.getLeft(), f.listView.getTop(), f.listView.getRight(), f.listView.getBottom());
        return f.listView.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static TextView button(CouponFeedFragment f, String batchId) {
        return row(f, batchId).findViewById(R.id.coupon_top_btn);
    }

    /** The button of the left or right half of the two-coupon row. */
    private static TextView pairButton(CouponFeedFragment f, boolean left) {
        List<FeedsInfo.CouponListBean> list = f.adapter.getCouponList();
        for (FeedsInfo.CouponListBean bean : list) {
            // The first entry of type 3 is taken as the two-coupon row.
            if (bean.type == 3) {
                View pair = row(f, bean.batchId);
                return pair.findViewById(left ? R.id.coupon_item_left : R.id.coupon_item_right).findViewById(R.id.coupon_top_btn);
            }
        }
        throw new AssertionError("no two-coupon row");
    }

    private static View row(PopupWindow popup, String title) {
        TextView text = Screen.findText(popup.getContentView(), title);
        assertNotNull(title, text);
        // The title's parent is the clickable menu entry.
        return (View) text.getParent();
    }

    private static String slotValue(Dialog dialog, int slot) {
        return ((TextView) dialog.findViewById(slot).findViewById(R.id.coupon_item_value)).getText().toString();
    }

    private static int count(View v, int id) {
        // Counts v itself and every descendant whose id matches.
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        // Ready only when the latest dialog is of the given type and showing.
        Screen.waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertWeb(NewCouponCenterActivity a, String path) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("a page was opened", next);
        assertEquals(WEB, next.getAction());
        // Checks that the URL contains the path, so a prefix such as "/h5/sku-" also matches.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains(path));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /** The user receives the coupon somewhere else (another page) after the feed was loaded. */
    private static void receiveElsewhere(String pin, String key) {
        try {
            // Posts straight to the server's receive function, bypassing the page, so the feed
            // still shows the coupon as not received.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + System.getProperty("coupon.host")
                    + "/client.action?functionId=newReceiveRvcCoupon").openConnection();
            c.setDoOutput(true);
            // The body is form-encoded JSON holding the key, followed by the pin.
            c.getOutputStream().write(("body=" + java.net.URLEncoder.encode("{\"extend\":\"" + key + "\"}", "UTF-8") + "&pin=" + pin).getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The batch id is the key without its first character: "k110005" gives "110005".
        assertTrue(Screen.server().isReceived(pin, key.substring(1)));
    }
}
