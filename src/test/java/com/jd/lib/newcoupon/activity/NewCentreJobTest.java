/*
 * Drives the newer coupon centre activity under Robolectric against the test server reached
 * through Screen and Front, covering its entry from the older centre, the home page, the
 * limited-time grab rounds, failed loads and reminders. Each test sets the login user and, where
 * rounds matter, moves the server clock with at or shift, which add to the shifted field. restore
 * undoes that shift after every test, closes any Front the test installed and clears the round
 * info kept by the CouponCenterConfig singleton. open builds the activity and waits until the home
 * fragment (tag "0") and its round tabs exist; the other helpers find views inside that fragment's
 * view by id or by tag, since a card button's tag is its act id. Time moves only through the main
 * looper's idleFor, and drawFrames also draws the decor so that draw-driven scrolling advances.
 */
package com.jd.lib.newcoupon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.coupon.Front;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.H5TabFragment;
import com.jd.lib.newcoupon.banner.CustomBanner;
import com.jd.lib.newcoupon.couponcenter.CouponCenterFragment;
import com.jd.lib.newcoupon.couponcenter.CouponNearbyFragment;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.EnhanceTabLayout;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.JDReminderNewUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jd.lib.coupon.Screen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18 open the newer centre (config and rounds, bottom tabs, float window, guides, error view), J19 its
 * home page (banners, belt, category bar, skin, pull to refresh, group status on resume), J20 the
 * limited-time grab (rounds, cards, receive, reminder, group deal); then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCentreJobTest {

    /**
     * Net minutes the server clock has been moved during the current test; restore shifts back by
     * its negation, so the next test starts from the unshifted time.
     */
    private long shifted;
    /**
     * Set only by tests that override server replies through replies, fail calls through down or
     * count calls through count; null otherwise, which restore checks before closing it.
     */
    private Front front;

    @After
    public void restore() {
        // With no shift in the test this moves the clock by zero, so it is safe to run after every
        // test.
        Screen.server().shiftClock(-shifted);
        if (front != null) {
            front.close();
        }
        // The config is a shared singleton, so round info loaded in one test would otherwise still
        // be there when the next test opens the page.
        CouponCenterConfig.getInstance().setRoundActInfo(null);
    }

    /** J18: the gray switch hands over to the newer centre: bottom tabs, float window, guide; "My coupons" signs in first. */
    @Test
    public void j18_opensFromTheGraySwitch() {
        // Signed out on purpose, so the later tap on the last bottom tab must go through sign-in
        // before its page can open.
        LoginUserBase.setLoginUserName(null);
        Intent next;
        // The finally turns the gray switch off even if the hand-over wait fails, so later tests
        // open the newer centre directly.
        try {
            Screen.server().setGray(true);
            CouponCenterActivity old = Robolectric.buildActivity(CouponCenterActivity.class, new Intent()).setup().get();
            // The older activity is expected to finish after starting the newer one; the intent it
            // started is then opened here in its place.
            Screen.waitFor("hand-over", old::isFinishing);
            next = shadowOf(old).getNextStartedActivity();
        } finally {
            Screen.server().setGray(false);
        }
        NewCouponCenterActivity a = open(next);
        // Exactly one home fragment, so switching tabs must not add a second copy.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CouponCenterFragment).count());
        assertEquals(Arrays.asList("领券", "拼券", "附近优惠", "我的券"), bottomTabs(a));
        // Tab tags are strings, and the home tab has tag "0".
        assertEquals("0", a.tabHost.getCurrentTabTag());
        assertTrue(a.findViewById(R.id.promotion_view).isShown());
        assertTrue(a.couponGuide.isShown());
        // Five seconds of looper time is enough for the guide to hide by itself.
        idle(5000);
        assertFalse(a.couponGuide.isShown());

        a.tabWidget.getChildTabViewAt(1).performClick();
        // The second bottom tab's fragment has tag "3"; the wait also needs its view, a WebView,
        // to exist before its loaded URL can be read.
        Screen.waitFor("h5 tab", () -> fragment(a, "3") instanceof H5TabFragment && fragment(a, "3").getView() != null);
        assertTrue(shadowOf((WebView) fragment(a, "3").getView()).getLastLoadedUrl().endsWith("/h5/brand.html"));
        assertTrue(a.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CouponCenterFragment && f.isVisible()));
        a.tabWidget.getChildTabViewAt(2).performClick();
        // The third bottom tab's fragment is tagged "5".
        Screen.waitFor("nearby tab", () -> fragment(a, "5") instanceof CouponNearbyFragment && fragment(a, "5").isVisible());

        a.tabWidget.getChildTabViewAt(3).performClick();
        // The fourth tab opens the user's coupon list through a deeplink action instead of showing
        // a fragment.
        Intent mine = lastStarted(a);
        assertEquals("com.weltetia.deeplink.mycouponactivity", mine.getAction());
        assertEquals("CouponCenterMine", mine.getStringExtra("fromWhere"));
        // The user was signed out before the tap, so a login here shows that sign-in ran on the
        // way.
        assertTrue(LoginUserBase.hasLogin());
    }

    /** J19: banner carousel and tap, coupon belt, skin, category bar re-tap, pull to refresh, group status on resume. */
    @Test
    public void j19_homePage() {
        String pin = "j19_user";
        LoginUserBase.setLoginUserName(pin);
        // Ten minutes into round R2, so R2 is the running round and the earlier round has ended.
        at("R2", 10);
        // Group G200 at status 0 for this user, so card A23 offers to join instead of showing
        // details.
        Screen.server().setGroup(pin, "G200", 0);
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<NewCouponCenterActivity> c = Robolectric.buildActivity(NewCouponCenterActivity.class, new Intent());
        NewCouponCenterActivity a = open(c);
        View home = home(a).getView();

        // The background color is expected to come from the skin sent with the config.
        assertEquals(0xfff2f2f2, ((ColorDrawable) home.findViewById(R.id.pull_to_refresh_coordinatorLayout).getBackground()).getColor());
        // Tapping the banner page on screen opens the first banner's page.
        shownBanner(home).performClick();
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/act-center.html"));
        assertTrue(home.findViewById(R.id.coupon_belt).isShown());
        home.findViewById(R.id.coupon_belt_image).performClick();
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/newcomer.html"));
        // Five seconds after opening, the coupon belt is expected to hide.
        idle(5000);
        assertFalse(home.findViewById(R.id.coupon_belt).isShown());
        // 600 ms of drawn frames lets the carousel slide to the next banner, so the tap that
        // follows opens a different page.
        drawFrames(a, 600);
        shownBanner(home).performClick();
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/act-appliance.html"));

        TabLayout bar = ((EnhanceTabLayout) home.findViewById(R.id.smart_tab)).getTabLayout();
        assertEquals(6, bar.getTabCount());
        RecyclerView feed = feedList(home);
        // More than eight rows are needed, so that position 8 exists to scroll to.
        Screen.waitFor("feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 8);
        feed.scrollToPosition(8);
        Screen.settle(100);
        assertTrue(firstShown(feed) > 0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first, already selected category tab is expected to scroll the feed back to
        // position 0.
        Screen.waitFor("feed back at the top", () -> firstShown(feed) == 0);

        // A23 is the group deal card; at status 0 its button opens the group page.
        button(a, "A23").performClick();
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/group-200.html"));
        Screen.server().setGroup(pin, "G200", 1);
        // Pausing and resuming is what reloads the group status; with status now 1 the button
        // turns to "查看详情".
        c.pause().resume();
        Screen.waitFor("group status", () -> "查看详情".equals(button(a, "A23").getText().toString()));
        assertTrue(a.groupGuide.isShown());

        // Receives coupon 150001 on the server behind the page's back, so the shown card keeps its
        // "立即领取" until the page reloads.
        Front.call("newReceiveRvcCoupon", pin, "{\"extend\":\"k150001\"}");
        assertEquals("立即领取", button(a, "A21").getText().toString());
        pullDown(home.findViewById(R.id.pull_to_refresh_coordinatorLayout));
        // The wait needs a new home view, not only new text, which shows the pull rebuilt the page
        // before the card is read.
        Screen.waitFor("reloaded page", () -> home(a) != null && home(a).getView() != home && button(a, "A21") != null);
        assertEquals("去使用", button(a, "A21").getText().toString());
    }

    /** J20: rounds as tabs, a pager of cards; a shop and a credit coupon received turn to "use"; a reminder; a group deal's page. */
    @Test
    public void j20_limitedTimeGrab() {
        String pin = "white_user";
        LoginUserBase.setLoginUserName(pin);
        at("R2", 10);
        Screen.server().setGroup(pin, "G200", 0);
        NewCouponCenterActivity a = open(new Intent());
        // Four rounds: one ended, the running R2, then two coming; the pager starts on index 1,
        // the running round.
        assertEquals(Arrays.asList("已开抢", "正在抢", "即将开始", "即将开始"), roundStates(a));
        assertEquals(1, pager(a).getCurrentItem());

        button(a, "A21").performClick();
        // The wait rereads the button each time, since the card can be redrawn while the receive
        // call runs.
        Screen.waitFor("shop coupon received", () -> "去使用".equals(button(a, "A21").getText().toString()));
        assertTrue(Screen.server().isReceived(pin, "150001"));
        button(a, "A22").performClick();
        Screen.waitFor("credit coupon received", () -> "去使用".equals(button(a, "A22").getText().toString()));
        assertTrue(Screen.server().isReceived(pin, "150005"));
        // Rebinding the list checks that both received states survive a redraw, not only the click
        // that set them.
        redraw(a, "A22");
        assertEquals("去使用", button(a, "A21").getText().toString());
        assertEquals("去使用", button(a, "A22").getText().toString());
        button(a, "A21").performClick();
        // A received shop coupon's "去使用" opens the shop page.
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/shop-xiaomi.html"));

        button(a, "A23").performClick();
        assertTrue(lastStarted(a).getStringExtra("url").endsWith("/h5/group-200.html"));

        // The third round tab switches the pager to index 2, a round that has not started.
        roundTab(a, 2).performClick();
        Screen.waitFor("coming round", () -> pager(a).getCurrentItem() == 2);
        // The reminder is stored at the round's start time in milliseconds, the server's seconds
        // times 1000.
        long start = round("R3", pin).getLongValue("roundTimeSeconds") * 1000L;
        assertEquals("提醒我", button(a, "A31").getText().toString());
        button(a, "A31").performClick();
        assertEquals("取消提醒", button(a, "A31").getText().toString());
        // The reminder is kept under type "COUPON" and key "couponcenter_" plus the act id.
        assertTrue(JDReminderNewUtils.checkReminder("COUPON", "couponcenter_A31", start));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提醒已设置"));
    }

    /** Failed loads: no network shows the error view, whose retry loads; failed rounds only hide the grab; a config without result ends the pull. */
    @Test
    public void failedLoads() {
        LoginUserBase.setLoginUserName(null);
        front = new Front();
        // With down set every call fails, so the first load shows the error view and builds no
        // bottom tabs.
        front.down = true;
        NewCouponCenterActivity a = Robolectric.buildActivity(NewCouponCenterActivity.class, new Intent()).setup().get();
        Screen.waitFor("error view", () -> a.networkErrorLayout.isShown());
        assertEquals(0, a.tabWidget.getTabCount());

        front.down = false;
        // The retry gets a rounds reply with success false; the page should still build its four
        // tabs, toast the reply's message and hide only the grab section.
        front.replies.put("getLimitTimeCouponInfo", "{\"success\":false,\"busiCode\":\"2\",\"message\":\"限时抢券繁忙\"}");
        a.findViewById(R.id.jd_tip_button).performClick();
        Screen.waitFor("tabs", () -> a.tabWidget.getTabCount() == 4 && home(a) != null && home(a).getView() != null);
        assertFalse(a.networkErrorLayout.isShown());
        assertEquals("限时抢券繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home(a).getView().findViewById(R.id.rl_limit_coupon).getVisibility());
        // The category bar still shows, so a failed rounds call does not block the rest of the
        // home page.
        assertNotNull(findText(home(a).getView(), "家电数码"));

        // A config reply with success true but no result field.
        front.replies.put("getCouponConfig", "{\"success\":true,\"busiCode\":\"0\",\"message\":\"\"}");
        PullToRefreshBase<?> pull = home(a).getView().findViewById(R.id.pull_to_refresh_coordinatorLayout);
        pullDown(pull);
        Screen.waitFor("pull ended", () -> !pull.isRefreshing());
        // Three config calls in all: the failed first load, the retry and the pull; the error view
        // is shown again after the pull ends.
        assertEquals(3, front.count("getCouponConfig"));
        assertTrue(a.networkErrorLayout.isShown());
    }

    /** A navigation type that gets no tab, ahead of the others, and a card of an unknown coupon type: tabs are chosen by what they show, the other cards draw. */
    @Test
    public void unknownNavigationAndCardTypes() {
        LoginUserBase.setLoginUserName(null);
        front = new Front();
        // Front.call returns the server's normal reply, which the test edits and installs as the
        // override.
        JSONObject config = Front.call("getCouponConfig", "", "{}");
        config.getJSONObject("result").getJSONObject("couponConfig").getJSONArray("bottomNavigationDomain")
                .add(0, JSON.parseObject("{\"tabType\":1,\"tabName\":\"活动\"}"));
        front.replies.put("getCouponConfig", config.toJSONString());
        JSONObject rounds = Front.call("getLimitTimeCouponInfo", "", "{}");
        JSONArray acts = rounds.getJSONObject("result").getJSONArray("groupActInfo").getJSONObject(1).getJSONArray("roundActs");
        // Gives the first act of the second round couponType 3.
        acts.getJSONObject(0).put("couponType", 3);
        front.replies.put("getLimitTimeCouponInfo", rounds.toJSONString());
        NewCouponCenterActivity a = open(new Intent());
        // The extra entry gets no tab, and the home tab, not the first entry, is still selected.
        assertEquals(Arrays.asList("领券", "拼券", "附近优惠", "我的券"), bottomTabs(a));
        assertEquals("0", a.tabHost.getCurrentTabTag());
        // The second act's card is still drawn next to the card of the changed type.
        assertNotNull(button(a, acts.getJSONObject(1).getString("actId")));

        a.tabWidget.getChildTabViewAt(2).performClick();
        Screen.waitFor("nearby tab", () -> fragment(a, "5") instanceof CouponNearbyFragment && fragment(a, "5").isVisible());
    }

    /** Round states as tabs; the countdown to a round's end and to a coming round's start reloads the rounds once. */
    @Test
    public void roundStatesAndCountdowns() {
        LoginUserBase.setLoginUserName("j20_clock");
        front = new Front();
        // 58 minutes into R2, close to its end.
        at("R2", 58);
        NewCouponCenterActivity a = open(new Intent());
        assertEquals(Arrays.asList("已开抢", "正在抢", "即将开始", "即将开始"), roundStates(a));
        assertEquals("立即领取", button(a, "A21").getText().toString());
        // at measures from the server's current time, so this moves the clock further on, to two
        // minutes before R3 starts.
        at("R3", -2);
        // Three minutes of looper time lets the page's countdown to R2's end fire.
        idle(3 * 60 * 1000);
        Screen.waitFor("round ended", () -> roundStates(a).equals(Arrays.asList("已开抢", "已开抢", "即将开始", "即将开始")));
        Screen.waitFor("ended card", () -> "已结束".equals(button(a, "A21").getText().toString()));
        Screen.settle(300);
        // Two calls in all: the first load and exactly one reload after the round ended.
        assertEquals(2, front.count("getLimitTimeCouponInfo"));

        JSONObject r3 = round("R3", "");
        // Milliseconds from the server's now to R3's start, used to stop the looper just before
        // it.
        long toStart = (r3.getLongValue("roundTimeSeconds") - r3.getLongValue("curTimeSeconds")) * 1000L;
        roundTab(a, 2).performClick();
        Screen.waitFor("coming round", () -> pager(a).getCurrentItem() == 2);
        assertEquals("提醒我", button(a, "A31").getText().toString());
        // Idles until 30 s before the start; the card then reads "即将开始" and a tap only toasts.
        idle(toStart - 30000);
        assertEquals("即将开始", button(a, "A31").getText().toString());
        button(a, "A31").performClick();
        assertEquals("活动马上开始", ShadowToast.getTextOfLatestToast());
        // The server clock moves three minutes on so that, when the countdown fires during the 40
        // s idle, the reloaded rounds report R3 as started.
        shift(3);
        idle(40000);
        Screen.waitFor("round started", () -> roundStates(a).get(2).equals("正在抢"));
        Screen.waitFor("open card", () -> "立即领取".equals(button(a, "A31").getText().toString()));
        Screen.settle(300);
        // The start countdown adds exactly one more reload, three calls in all.
        assertEquals(3, front.count("getLimitTimeCouponInfo"));
    }

    /** Receive replies on cards: already received turns to "use" with its message; credit not opened asks to open it; signed out signs in. */
    @Test
    public void receiveReplies() {
        String pin = "j20_replies";
        LoginUserBase.setLoginUserName(pin);
        at("R2", 10);
        NewCouponCenterActivity a = open(new Intent());
        // Receiving first on the server makes the page's tap get the already-received reply.
        Front.call("newReceiveRvcCoupon", pin, "{\"extend\":\"k150001\"}");
        button(a, "A21").performClick();
        Screen.waitFor("already received", () -> "去使用".equals(button(a, "A21").getText().toString())
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已经领取过该券了", ShadowToast.getTextOfLatestToast());

        button(a, "A22").performClick();
        // For this user the server answers the credit coupon with a dialog asking to open credit,
        // and the coupon is not received.
        Screen.waitFor("credit dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通白条之后才可以领喔~"));
        assertEquals("立即领取", button(a, "A22").getText().toString());
        assertFalse(Screen.server().isReceived(pin, "150005"));

        // Signed out, a tap signs in and reloads the rounds; the reload shows as a new button
        // instance for A22.
        LoginUserBase.setLoginUserName(null);
        TextView a22 = button(a, "A22");
        a22.performClick();
        assertTrue(LoginUserBase.hasLogin());
        Screen.waitFor("rounds reloaded", () -> button(a, "A22") != a22);
        assertEquals("立即领取", button(a, "A22").getText().toString());
    }

    /** The coupon guide shows on the first visit only. */
    @Test
    public void couponGuideOnce() {
        LoginUserBase.setLoginUserName(null);
        // Two opens in the same test: the guide shows on the first and not on the second.
        assertTrue(open(new Intent()).couponGuide.isShown());
        assertFalse(open(new Intent()).couponGuide.isShown());
    }

    // ---- helpers ----

    private static NewCouponCenterActivity open(Intent intent) {
        return open(Robolectric.buildActivity(NewCouponCenterActivity.class, intent));
    }

    private static NewCouponCenterActivity open(ActivityController<NewCouponCenterActivity> c) {
        Screen.server();
        NewCouponCenterActivity a = c.setup().get();
        // Ready when bottom tabs exist and the home fragment has a view.
        Screen.waitFor("home page", () -> a.tabWidget.getTabCount() > 0 && home(a) != null && home(a).getView() != null);
        // Round cards are drawn only after the rounds reply, which can come after the home view.
        Screen.waitFor("round cards", () -> ((ViewGroup) home(a).getView().findViewById(R.id.ll_limit_grab)).getChildCount() > 0);
        Screen.settle(200);
        return a;
    }

    /**
     * Bottom tab fragments are looked up by their string tags, such as "0" for home.
     */
    private static Fragment fragment(NewCouponCenterActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static CouponCenterFragment home(NewCouponCenterActivity a) {
        return (CouponCenterFragment) fragment(a, "0");
    }

    private static List<String> bottomTabs(NewCouponCenterActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.tabWidget.getTabCount(); i++) {
            // Each bottom tab's content description holds its title, read here as the tab's name.
            out.add(String.valueOf(a.tabWidget.getChildTabViewAt(i).getContentDescription()));
        }
        return out;
    }

    private static Intent lastStarted(NewCouponCenterActivity a) {
        Intent last = null;
        // Drains the shadow's queue of started intents and keeps the newest, so older intents left
        // by earlier taps are ignored.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            last = i;
        }
        assertNotNull("no page opened", last);
        return last;
    }

    /** Lets the main looper's clock run (countdowns, delayed tasks). */
    private static void idle(long millis) {
        // Runs delayed tasks on the main looper, such as countdowns and hide timers, as if that
        // much time passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the clock run while the screen is drawn frame by frame (scroll animations move on drawing). */
    private static void drawFrames(NewCouponCenterActivity a, long millis) {
        View decor = a.getWindow().getDecorView();
        // The bitmap has the decor's size, so the window must be laid out with a nonzero width and
        // height; createBitmap throws on zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 16 ms steps are about 60 frames a second; 600 ms gives 38 frames, at t = 0, 16 ... 592.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    private static ViewGroup roundTabs(NewCouponCenterActivity a) {
        return home(a).getView().findViewById(R.id.ll_limit_grab);
    }

    private static View roundTab(NewCouponCenterActivity a, int i) {
        return roundTabs(a).getChildAt(i);
    }

    /**
     * Reads each round tab's status text in tab order.
     */
    private static List<String> roundStates(NewCouponCenterActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < roundTabs(a).getChildCount(); i++) {
            out.add(((TextView) roundTab(a, i).findViewById(R.id.tv_status)).getText().toString());
        }
        return out;
    }

    private static ViewPager pager(NewCouponCenterActivity a) {
        // The round pager is the first child of the ll_coupon container.
        return (ViewPager) ((ViewGroup) home(a).getView().findViewById(R.id.ll_coupon)).getChildAt(0);
    }

    /** The button of the act's card (its tag is the act id), or null. */
    private static TextView button(NewCouponCenterActivity a, String actId) {
        // findViewWithTag compares tags with equals, so any view tagged with the act id string
        // matches.
        return (TextView) home(a).getView().findViewWithTag(actId);
    }

    /** Redraws the card list that holds the act, as a scroll or a new layout does. */
    private static void redraw(NewCouponCenterActivity a, String actId) {
        View v = button(a, actId);
        // Climbs parents until the nearest RecyclerView that holds the button.
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        ((RecyclerView) v).getAdapter().notifyDataSetChanged();
        Screen.settle(200);
    }

    /** The banner page on screen. */
    private static View shownBanner(View home) {
        CustomBanner<?> banner = home.findViewById(R.id.banner);
        return shownPage(find(banner, ViewPager.class));
    }

    private static RecyclerView feedList(View home) {
        ViewPager pages = home.findViewById(R.id.view_pager);
        Screen.waitFor("feed page", () -> pages.getChildCount() > 0 && find(pages, RecyclerView.class) != null);
        return find(shownPage(pages), RecyclerView.class);
    }

    /** The page that the pager shows (its left edge at the pager's scroll position). */
    private static View shownPage(ViewPager pager) {
        // Settles first so a running page change has finished before edges are compared.
        Screen.settle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager scrolls by whole pages; for example, on page 2 of a 1080 px pager scrollX is
            // 2160, and only that page's left edge is 2160.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int firstShown(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth first in child order, v itself included; returns the first match or null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A finger pulling the page down from its top. */
    private static void pullDown(View pull) {
        long down = SystemClock.uptimeMillis();
        // Down at y 200, ten moves of 80 px each to y 1000, then up there after 120 ms: an 800 px
        // pull down.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 300, 200 + 80 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 300, 1000, 0));
        Screen.settle(100);
    }

    /** Moves the server's clock so that now is the given minutes after (before, if negative) the round's start. */
    private void at(String roundId, long minutes) {
        JSONObject round = round(roundId, "");
        // Minutes to move = floor((round start + minutes × 60 − server now) / 60); a start at 3600
        // s, now 3000 s and 10 minutes gives 20. floorDiv rounds down, so −90 s gives −2, not −1.
        shift(Math.floorDiv(round.getLongValue("roundTimeSeconds") + minutes * 60 - round.getLongValue("curTimeSeconds"), 60));
    }

    private void shift(long minutes) {
        Screen.server().shiftClock(minutes);
        // Keeps the total so restore can move the clock back.
        shifted += minutes;
    }

    private static JSONObject round(String roundId, String pin) {
        // Asks the server for the rounds as the given pin sees them, curTimeSeconds included.
        JSONArray rounds = Front.call("getLimitTimeCouponInfo", pin, "{}").getJSONObject("result").getJSONArray("groupActInfo");
        for (int i = 0; i < rounds.size(); i++) {
            if (roundId.equals(rounds.getJSONObject(i).getString("roundId"))) {
                return rounds.getJSONObject(i);
            }
        }
        throw new AssertionError("no round " + roundId);
    }
}
