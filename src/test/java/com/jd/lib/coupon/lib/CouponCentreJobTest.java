package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.coupon.Front;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.a.NearbyCouponFragment;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.CommonBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.jd.lib.coupon.Screen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 open the centre (gray switch, bottom tabs, "My coupons", error view, re-tap), J2 the coupon tab's
 * categories, J3 a category's list, J7 the title bar, J15 the h5 tab, J16 the nearby tab; then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreJobTest {

    private static final String[] CATEGORIES = {"精选", "家电数码", "食品生鲜", "服饰美妆", "生活金融"};

    /** The server as these tests read it, whatever another test left: the older centre, the box sign-in header. */
    @Before
    public void serverState() {
        Screen.server().setGray(false);
        Screen.server().setSignStyle("box");
        Screen.server().setShowShare(true);
    }

    /** J1: the bottom tabs of operationRule, "My coupons" after sign-in, a re-tap reloads the coupon tab. */
    @Test
    public void j1_opensCentreWithBottomTabs() {
        CouponCenterActivity a = open(null);
        TabWidget tabs = bottomTabs(a);
        assertEquals(4, tabs.getTabCount());
        ListView list = shownList(a);
        waitCoupons(list, 10);
        assertNotNull(findText(header(a), "连签3天开礼包"));
        assertNull(findText(header(a), "新人专享福利"));

        a.findViewById(R.id.coupon_last_entry).performClick();
        assertTrue(LoginUserBase.hasLogin());
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.mycouponactivity", mine.getAction());

        // signed in now: a tap on the shown coupon tab loads it again, with the welfare header
        tabs.getChildTabViewAt(0).performClick();
        await("welfare header after reload", () -> findText(header(a), "新人专享福利") != null);
        assertEquals(0, a.tabHost.getCurrentTab());
    }

    /** J2: the server's categories in the strip, red dots, the filter popup, the category of the Intent. */
    @Test
    public void j2_couponTabShowsCategories() {
        CouponCenterActivity a = open(null, "categoryId", "2");
        CouponCenterHost host = couponTab(a);
        for (int i = 0; i < CATEGORIES.length; i++) {
            assertEquals(CATEGORIES[i], Screen.texts(stripTab(host, i)).get(0));
        }
        await("category 2 chosen", () -> host.viewPager.getCurrentItem() == 2);
        assertTrue(dot(host, 1));
        assertFalse(dot(host, 2));
        assertTrue(dot(host, 3));

        a.findViewById(R.id.ll_more_columns).performClick();
        PopupWindow filter = latestPopup();
        assertTrue(filter.isShowing());
        View popup = filter.getContentView();
        assertNotNull(findText(popup, "全部5个分类"));
        Screen.settle(100);
        findText(popup, "服饰美妆").performClick();
        assertFalse(filter.isShowing());
        assertEquals(3, host.viewPager.getCurrentItem());
        assertFalse(dot(host, 3));
    }

    /** J3: category 0 with its header modules, paging, pull to refresh, pull-up to the next category. */
    @Test
    public void j3_categoryListPagesRefreshesAndPullsUp() {
        CouponCenterActivity a = open("centre_list_user");
        ListView list = shownList(a);
        waitCoupons(list, 10);
        // the welfare module has a reply of its own, beside the list's, and may show after the list
        for (String header : new String[]{"连签3天开礼包", "新人专享福利"}) {
            await(header, () -> findText(header(a), header) != null);
        }
        scrollToEnd(list);
        waitCoupons(list, 12);

        for (int i = 0; i < 10 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            swipe(list, 200, 1000);
        }
        drag(list, 100, 1100);
        waitCoupons(shownList(a), 10);

        CouponCenterHost host = couponTab(a);
        scrollToEnd(shownList(a));
        waitCoupons(shownList(a), 12);
        scrollToEnd(shownList(a));
        drag(shownList(a), 900, 100);
        await("next category", () -> host.viewPager.getCurrentItem() == 1);
        ListView next = shownList(a);
        waitCoupons(next, 10);
        assertEquals("110001", ((CouponEntity) next.getAdapter().getItem(next.getHeaderViewsCount())).batchId);
    }

    /** J7: the rule's single share button; without it share and the "more" menu, whose market entry opens MarketActivity. */
    @Test
    public void j7_titleBarShareAndMoreMenu() {
        // the title bar takes the "more" entries that shareChannel has brought when it is built; the
        // first visit races with that reply, so the page is opened once the settings are known
        CouponCenterActivity single = open(null);
        await("share settings", () -> CouponConfig.getInstance().moreBtnInfos != null
                && CouponConfig.getInstance().couponShareInfo != null);
        couponTab(single);
        assertFalse(single.findViewById(R.id.web_share_close).isShown());
        single.findViewById(R.id.coupon_main_share).performClick();
        Intent share = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("领券中心", share.getStringExtra("title"));
        assertTrue(share.getStringExtra("url").endsWith("/h5/share-coupon.html"));

        Screen.server().setShowShare(false);
        CouponCenterActivity a = open(null);
        couponTab(a);
        await("share info", () -> CouponConfig.getInstance().couponShareInfo != null);
        assertFalse(a.findViewById(R.id.coupon_main_share).isShown());
        a.findViewById(R.id.web_share_btn).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());

        a.findViewById(R.id.web_share_close).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        assertNotNull(findText(menu, "领券攻略"));
        ((View) findText(menu, "券市场").getParent()).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), market.getComponent().getClassName());
        assertFalse(popup.isShowing());
    }

    /** J15: the h5 tab shows the tab's page. */
    @Test
    public void j15_h5TabShowsItsPage() {
        CouponCenterActivity a = open(null);
        bottomTabs(a).getChildTabViewAt(2).performClick();
        await("h5 tab", () -> a.getSupportFragmentManager().findFragmentByTag("2") instanceof H5TabFragment
                && a.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
        WebView web = (WebView) a.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertTrue(web.isShown());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/brand.html"));
    }

    /** J16: the nearby tab shows the React page's stand-in, which takes the back key. */
    @Test
    public void j16_nearbyTabTakesBackKey() {
        CouponCenterActivity a = open(null, "lbschannel", "3");
        bottomTabs(a).getChildTabViewAt(3).performClick();
        await("nearby tab", () -> a.getSupportFragmentManager().findFragmentByTag("5") instanceof NearbyCouponFragment
                && ((NearbyCouponFragment) a.getSupportFragmentManager().findFragmentByTag("5")).getReactView() != null);
        View react = ((NearbyCouponFragment) a.getSupportFragmentManager().findFragmentByTag("5")).getReactView();
        assertTrue(react.isShown());
        assertEquals("react:JDReactCCNearBy", react.getContentDescription());

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
    }

    // ---- rules ----

    /** ynGray 1 hands the same Intent over to the newer centre; ynGray 0 stays with its tabs. */
    @Test
    public void graySwitchBothWays() {
        try {
            Screen.server().setGray(true);
            CouponCenterActivity a = open(null, "tab", "1", "categoryId", "3");
            await("hand-over", a::isFinishing);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(NewCouponCenterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("3", next.getStringExtra("categoryId"));
            assertEquals("1", next.getStringExtra("tab"));
        } finally {
            Screen.server().setGray(false);
        }
        CouponCenterActivity a = open(null, "tab", "1");
        assertEquals(4, bottomTabs(a).getTabCount());
        assertFalse(a.isFinishing());
        assertEquals("1", a.tabHost.getCurrentTabTag());
    }

    /** Without the navigation reply the error view shows; its retry loads the page. */
    @Test
    public void errorViewRetryLoads() {
        Screen.server();
        String host = System.getProperty("coupon.host");
        CouponCenterActivity a;
        try {
            System.setProperty("coupon.host", "127.0.0.1:1");
            a = open(null);
            View error = a.findViewById(R.id.network_error_layout);
            await("error view", error::isShown);
            assertFalse(a.tabHost.isShown());
        } finally {
            System.setProperty("coupon.host", host);
        }
        a.findViewById(R.id.jd_tip_button).performClick();
        assertEquals(4, bottomTabs(a).getTabCount());
        waitCoupons(shownList(a), 10);
        assertFalse(a.findViewById(R.id.network_error_layout).isShown());
    }

    /** A navigation type that gets no tab, ahead of the others, and no categories: tabs are chosen by what they show, the coupon tab has no strip. */
    @Test
    public void unknownTabTypeAndNoCategories() {
        Front front = new Front();
        try {
            JSONObject rule = Front.call("operationRule", "", "{}");
            rule.getJSONObject("operation").getJSONArray("nvgTabs")
                    .add(0, JSON.parseObject("{\"type\":\"vip\",\"tabId\":\"9\",\"tabName\":\"会员\"}"));
            front.replies.put("operationRule", rule.toJSONString());
            front.replies.put("getCcCouponSortList", "{\"code\":\"0\",\"categoryItem\":[]}");
            CouponCenterActivity a = open(null);
            assertEquals(4, bottomTabs(a).getTabCount());
            assertEquals("0", a.tabHost.getCurrentTabTag());
            assertEquals(View.GONE, couponTab(a).couponListTab.getVisibility());
            bottomTabs(a).getChildTabViewAt(1).performClick();
            assertEquals("1", a.tabHost.getCurrentTabTag());
        } finally {
            front.close();
        }
    }

    /** Red dot "A" shows on every visit; "B" once a day: seen today it stays off, seen before today it shows. */
    @Test
    public void redDotRule() {
        CouponCenterHost host = couponTab(open(null));
        assertTrue(dot(host, 1));
        assertTrue(dot(host, 3));
        stripTab(host, 1).performClick();
        stripTab(host, 3).performClick();
        assertFalse(dot(host, 1));
        assertFalse(dot(host, 3));

        host = couponTab(open(null));
        assertTrue(dot(host, 1));
        assertFalse(dot(host, 3));

        CommonBase.getJdSharedPreferences().edit()
                .putLong("lib_coupon_pref_category_3", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        host = couponTab(open(null));
        assertTrue(dot(host, 3));
    }

    /** Paging goes on after a full page and stops on a page shorter than pageSize; only then pull-up is offered. */
    @Test
    public void pagingStopsOnShortPage() {
        CouponCenterActivity a = open(null);
        ListView list = shownList(a);
        waitCoupons(list, 10);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull(list).getMode());
        scrollToEnd(list);
        waitCoupons(list, 12);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull(list).getMode());
        scrollToEnd(list);
        Screen.settle(300);
        assertEquals(12, coupons(list).size());
    }

    // ---- helpers ----

    private static CouponCenterActivity open(String pin, String... extras) {
        Screen.server();
        LoginUserBase.setLoginUserName(pin);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponCenterActivity.class);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(CouponCenterActivity.class, intent).setup().get();
    }

    private static TabWidget bottomTabs(CouponCenterActivity a) {
        TabWidget tabs = (TabWidget) a.findViewById(android.R.id.tabs);
        await("bottom tabs", () -> tabs.getTabCount() > 0 && tabs.isShown());
        return tabs;
    }

    private static CouponCenterHost couponTab(CouponCenterActivity a) {
        bottomTabs(a);
        await("categories", () -> a.getSupportFragmentManager().findFragmentByTag("0") instanceof CouponCenterHost
                && ((CouponCenterHost) a.getSupportFragmentManager().findFragmentByTag("0")).pagerAdapter != null);
        return (CouponCenterHost) a.getSupportFragmentManager().findFragmentByTag("0");
    }

    /** The category page that the pager shows. */
    private static CouponListFragment shownPage(CouponCenterActivity a) {
        CouponCenterHost host = couponTab(a);
        final CouponListFragment[] found = new CouponListFragment[1];
        await("shown page", () -> {
            int shown = host.categories.get(host.viewPager.getCurrentItem()).categoryId;
            for (android.support.v4.app.Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof CouponListFragment && ((CouponListFragment) f).category.categoryId == shown
                        && f.getView() != null && f.getView().isShown()) {
                    found[0] = (CouponListFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static ListView shownList(CouponCenterActivity a) {
        return shownPage(a).listView.getRefreshableView();
    }

    /** The header modules of the shown list (sign-in, banners, business module, welfare: category 0's only). */
    private static View header(CouponCenterActivity a) {
        return shownPage(a).headerContainer;
    }

    private static PullToRefreshBase<?> pull(ListView list) {
        return (PullToRefreshBase<?>) list.getParent().getParent();
    }

    private static List<CouponEntity> coupons(ListView list) {
        List<CouponEntity> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // the integrate floors and scenario rows of category 0 are no coupons of their own
            if (item instanceof CouponEntity && ((CouponEntity) item).map == null && ((CouponEntity) item).scenarioMap == null) {
                out.add((CouponEntity) item);
            }
        }
        return out;
    }

    private static void waitCoupons(ListView list, int count) {
        try {
            await(count + " coupons", () -> coupons(list).size() == count && !pull(list).isRefreshing());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + coupons(list).size() + " refreshing " + pull(list).isRefreshing() + " " + pull(list).getState());
        }
    }

    /** Scrolls to the last row (the loading footer takes no selection), then a short slow swipe and let go, as a user does. */
    private static void scrollToEnd(ListView list) {
        int last = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            last = list.getAdapter().getItem(i) instanceof CouponEntity ? i : last;
        }
        list.setSelection(last);
        frames();
        swipe(list, 600, 520);
    }

    /** A pull over the pull-to-refresh list, from y0 to y1 (pixels). */
    private static void drag(ListView list, float y0, float y1) {
        swipe(pull(list), y0, y1);
    }

    /** A finger moving from y0 to y1 (pixels), held still before it lets go (no fling). */
    private static void swipe(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 300, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, 300, y1, 0));
        frames();
    }

    /** Waits for the condition while the frame clock runs (layouts and posted delays go on). */
    private static void await(String what, java.util.concurrent.Callable<Boolean> condition) {
        Screen.waitFor(what, () -> {
            frames();
            return condition.call();
        });
    }

    /** Lets the frames of the next 100 ms run (layout passes wait for the frame clock). */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View stripTab(CouponCenterHost host, int position) {
        return host.tabLayout.getTabAt(position);
    }

    private static boolean dot(CouponCenterHost host, int position) {
        return stripTab(host, position).findViewById(R.id.tab_icon_view).getVisibility() == View.VISIBLE;
    }
}
