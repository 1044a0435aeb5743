/*
 * Robolectric tests of the coupon market, run against the local CouponApiServer: the market tab of
 * CouponCenterActivity, MarketActivity and MarketHistoryActivity. Each test starts the server,
 * sets the login user (the pin under which the server keeps beans, coupons, purchases and sales)
 * and builds an activity. It then waits for server text to appear, clicks or drags through the
 * screens, and checks both the views and the server's records. The helpers reach the market
 * fragment's pull-to-refresh list, the header's card container and rows found by
 * MarketEntity.sellId in the adapter. Drags and pulls trigger paging and reloads, and
 * exchangeElsewhere posts straight to the server to change its state without going through the
 * screen.
 */
package com.jd.lib.coupon.lib.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;

import com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.MarketActivity;
import com.jd.lib.coupon.lib.market.history.MarketHistoryActivity;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import coupon.apiserver.CouponApiServer;

import static com.jd.lib.coupon.Screen.dialogWith;
import static com.jd.lib.coupon.Screen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 (market tab, MarketActivity) and J13 (transfer history) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobTest {

    /** J12: the market tab shows header and list; a row is exchanged for beans and used, a header coupon goes on the market. */
    @Test
    public void marketTabExchangesACouponAndPutsOneOnTheTransferMarket() {
        CouponApiServer server = Screen.server();
        String pin = "market_job";
        LoginUserBase.setLoginUserName(pin);
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        // Index 1 of the bottom tabs is the market tab; the same index is used below and in
        // marketIntent.
        tab(a, 1).performClick();
        ListView list = marketList(a);
        // The header counts and the list rows come from separate requests, so the wait covers
        // both.
        Screen.waitFor("header and rows", () -> findText(list, "你有 4张可转让") != null && row(list, "S9001") != null);
        assertNotNull(findText(list, "0张转让中"));
        // The header shows one card for each of the user's 4 transferable coupons.
        assertEquals(4, cards(list).getChildCount());

        findText(row(list, "S9001"), "兑换").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screen.waitFor("bean sheet", () -> findText(sheet.getWindow().getDecorView(), "你的账号还有860京豆") != null);
        // Confirming the bean sheet sends the exchange; the row then switches to its use button
        // once the reply arrives.
        sheet.findViewById(R.id.dialog_get).performClick();
        Screen.waitFor("row turns received", () -> findText(row(list, "S9001"), "去使用") != null);
        assertEquals(pin, server.buyerOf("S9001"));
        // The exchange of S9001 costs 300 beans from the starting balance of 860, leaving 560 on
        // the server.
        assertEquals(860 - 300, server.beansOf(pin));
        findText(row(list, "S9001"), "去使用").performClick();
        Intent use = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.jshophomeactivity", use.getAction());
        // The use button opens the shop page through a deeplink action whose JSON extra carries
        // the coupon's shop id.
        assertEquals("{\"shopId\":\"1000008\"}", use.getStringExtra("brand.json"));

        // Tapping the first header card opens the transfer dialog; its take button puts the coupon
        // on the market, moving one coupon from the transferable count to the on-transfer count.
        cards(list).getChildAt(0).findViewById(R.id.shell_item_text).performClick();
        Dialog shell = ShadowDialog.getLatestDialog();
        assertNotNull(findText(shell.getWindow().getDecorView(), "开始转让"));
        shell.findViewById(R.id.shell_dialog_take).performClick();
        Screen.waitFor("counts change", () -> findText(list, "你有 3张可转让") != null && findText(list, "1张转让中") != null);
        // The sell id on the market is "S" followed by the first coupon id the server lists for
        // this user.
        assertEquals(pin, server.sellerOnMarket("S" + server.couponsOf(pin).get(0)));
    }

    /** J13: the header's history entry opens MarketHistoryActivity, which pages through sellHistory to its end. */
    @Test
    public void historyEntryListsTheTransferHistoryPageByPage() {
        Screen.server();
        LoginUserBase.setLoginUserName("shell_fan");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView market = marketList(a);
        Screen.waitFor("header", () -> findText(market, "转让记录") != null && cards(market).getChildCount() > 0);
        market.findViewById(R.id.shell_to_history).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketHistoryActivity.class.getName(), next.getComponent().getClassName());

        MarketHistoryActivity h = Robolectric.buildActivity(MarketHistoryActivity.class, next).setup().get();
        ListView list = h.getListView();
        Screen.waitFor("first page", () -> findText(list, "+200京豆") != null);
        // Each drag at the end loads the next page of sales history until the footer shows its end
        // text.
        scrollToEnd(list, () -> findText(list, "到底啦") != null);
        // All pages together hold 13 rows; the header and footer views are not counted.
        assertEquals(13, rowsOf(list));
        assertNotNull(findText(list, "+600京豆"));
    }

    // ---- rules of the market tab ----

    /** operateCoupon flags 2 and 3 from MarketActivity: the card goes on the market, then comes back and hides. */
    @Test
    public void marketActivityPutsACouponOnTheMarketAndTakesItBack() {
        CouponApiServer server = Screen.server();
        String pin = "market_shelf";
        LoginUserBase.setLoginUserName(pin);
        MarketActivity m = Robolectric.buildActivity(MarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class)).setup().get();
        ListView list = marketList(m);
        Screen.waitFor("header", () -> findText(list, "你有 4张可转让") != null);
        // The second card belongs to the user's second coupon, so its sell id is built the same
        // way from index 1.
        String sellId = "S" + server.couponsOf(pin).get(1);
        View card = cards(list).getChildAt(1);

        // The same card view is clicked again below, so the test relies on that view being updated
        // in place rather than recreated.
        card.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shell_dialog_take).performClick();
        // Once on the market the card shows "+20" and the on-transfer count rises to 1.
        Screen.waitFor("on the market", () -> findText(list, "1张转让中") != null && findText(card, "+20") != null);
        assertEquals(pin, server.sellerOnMarket(sellId));

        card.performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        assertNotNull(findText(withdraw.getWindow().getDecorView(), "撤回转让"));
        withdraw.findViewById(R.id.shell_dialog_take).performClick();
        // Withdrawing hides the card and puts the on-transfer count back to 0; the server drops
        // the sale.
        Screen.waitFor("taken back", () -> card.getVisibility() == View.GONE && findText(list, "0张转让中") != null);
        assertNull(server.sellerOnMarket(sellId));
    }

    /** operateCoupon failures: too few beans (3002) and a sold coupon toast the server's info; a real-name demand shows its dialog. */
    @Test
    public void failedOperationsShowTheServersAnswer() {
        CouponApiServer server = Screen.server();
        String pin = "market_short";
        // Sets the balance to 20 beans before the screen loads, so the exchange of S9002 below is
        // refused.
        server.setBeans(pin, 20);
        LoginUserBase.setLoginUserName(pin);
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView list = marketList(a);
        Screen.waitFor("rows", () -> row(list, "S9002") != null);
        findText(row(list, "S9002"), "兑换").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get).performClick();
        // The toast shows the server's info text for the refusal.
        Screen.waitFor("too few beans", () -> "京豆不足，兑换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(findText(row(list, "S9002"), "兑换"));
        assertNull(server.buyerOf("S9002"));
        // The failed exchange leaves the row's exchange button, the coupon unsold and the 20 beans
        // untouched.
        assertEquals(20, server.beansOf(pin));

        scrollToEnd(list, () -> row(list, "S9012") != null);
        // S9012 shows the sold-out text on its button, yet tapping it still opens the bean sheet,
        // and the server's answer comes back as a toast.
        findText(row(list, "S9012"), "已抢光").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get).performClick();
        Screen.waitFor("sold", () -> "来晚了，该券已被兑换".equals(ShadowToast.getTextOfLatestToast()));

        // A second user whose operations the server answers with a demand for real-name
        // verification; a new centre is built so that the header and list load for this user.
        LoginUserBase.setLoginUserName("poor_user");
        CouponCenterActivity p = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView poor = marketList(p);
        Screen.waitFor("header", () -> cards(poor) != null && cards(poor).getChildCount() > 0);
        cards(poor).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shell_dialog_take).performClick();
        Screen.waitFor("real-name dialog for the transfer", () -> dialogWith("您需要实名认证才可继续") != null);
        dialogWith("您需要实名认证才可继续").dismiss();
        // Dismissing the demand leaves the coupon off the market.
        assertNull(server.sellerOnMarket("S" + server.couponsOf("poor_user").get(0)));

        Screen.waitFor("rows", () -> row(poor, "S9005") != null);
        findText(row(poor, "S9005"), "兑换").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get).performClick();
        Screen.waitFor("real-name dialog", () -> dialogWith("您需要实名认证才可继续") != null);
        // The dialog's button opens the real-name web page through the web deeplink, and the
        // exchange is not done.
        findText(dialogWith("您需要实名认证才可继续").getWindow().getDecorView(), "去实名").performClick();
        Intent web = shadowOf(p).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.webactivity", web.getAction());
        assertTrue(web.getStringExtra("url").endsWith("/h5/realname.html"));
        assertNull(server.buyerOf("S9005"));
    }

    /** onShellCoupon pages (pageNum/pageSize, showIds) until a short page; then the footer ends the list. */
    @Test
    public void listPagesUntilAShortPage() {
        Screen.server();
        LoginUserBase.setLoginUserName("market_pager");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView list = marketList(a);
        Screen.waitFor("first page", () -> row(list, "S9001") != null);
        scrollToEnd(list, () -> findText(list, "到底啦") != null);
        Set<String> ids = new HashSet<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MarketEntity) {
                // Set.add returns false for an id already seen, so a duplicate row across pages
                // fails here.
                assertTrue("shown twice", ids.add(((MarketEntity) adapter.getItem(i)).sellId));
            }
        }
        for (int i = 1; i <= 12; i++) {
            assertTrue("S" + (9000 + i), ids.contains("S" + (9000 + i)));
        }
        // More than 10 distinct rows show that pages after the first were appended to it.
        assertTrue(ids.size() > 10);
    }

    /** Pull to refresh and a re-tap of the selected market tab both request header and list again. */
    @Test
    public void pullDownAndReTapReloadHeaderAndList() throws Exception {
        Screen.server();
        String pin = "market_refresh";
        LoginUserBase.setLoginUserName(pin);
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView list = marketList(a);
        Screen.waitFor("rows", () -> findText(list, "你有 4张可转让") != null && row(list, "S9003") != null);

        // Changes the server's state behind the screen; the list still shows the old state until
        // it reloads.
        exchangeElsewhere(pin, "S9003", "130001");
        pullDown(marketPull(a));
        // The coupon exchanged elsewhere raises the transferable count from 4 to 5 and turns its
        // row to the use button.
        Screen.waitFor("reloaded by the pull", () -> findText(list, "你有 5张可转让") != null
                && findText(row(list, "S9003"), "去使用") != null);

        exchangeElsewhere(pin, "S9004", "110012");
        // Tapping the already selected market tab must reload both header and list, here showing 6
        // transferable coupons.
        tab(a, 1).performClick();
        Screen.waitFor("reloaded by the re-tap", () -> findText(list, "你有 6张可转让") != null
                && findText(row(list, "S9004"), "去使用") != null);
    }

    /** Up to 8 cards plus the "more" card, the newbie guide, and the rules entries of the header and the dialog. */
    @Test
    public void headerShowsEightCardsMoreCardGuideAndRules() {
        Screen.server();
        LoginUserBase.setLoginUserName("shell_fan");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView list = marketList(a);
        Screen.waitFor("header", () -> findText(list, "你有 10张可转让") != null);
        ViewGroup cards = cards(list);
        // This user has 10 transferable coupons, but the header shows 8 cards and the "more" card,
        // 9 children in all.
        assertEquals(9, cards.getChildCount());
        View guide = list.findViewById(R.id.shell_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Any touch down on the activity hides the newbie guide.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, guide.getVisibility());

        // Index 8 is the "more" card; it opens the user's coupon list with fromWhere set to
        // CouponCenterMine.
        cards.getChildAt(8).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.mycouponactivity", more.getAction());
        assertEquals("CouponCenterMine", more.getStringExtra("fromWhere"));

        list.findViewById(R.id.market_rules).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("/h5/rule.html"));
        cards.getChildAt(0).performClick();
        // The rules entry of the header and the one in the transfer dialog both open the same
        // rules page.
        ShadowDialog.getLatestDialog().findViewById(R.id.shell_dialog_rules).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("/h5/rule.html"));
    }

    /** myShellCoupon fails: the spinner goes and no list is asked for; a pull down asks again and fills the page. */
    @Test
    public void failedHeaderRequestEndsTheSpinnerAndAPullRetries() throws Exception {
        Screen.server();
        LoginUserBase.setLoginUserName("market_offline");
        String host = System.getProperty("coupon.host");
        // Binds a free port and closes the socket at once, so requests sent to that port are
        // refused and the header request fails.
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("coupon.host", "127.0.0.1:" + dead.getLocalPort());
        }
        MarketActivity m;
        ListView list;
        CouponMarketFragment f;
        try {
            m = Robolectric.buildActivity(MarketActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class)).setup().get();
            f = marketFragment(m);
            list = f.getPullToRefreshList().getRefreshableView();
            CouponMarketFragment page = f;
            Screen.waitFor("spinner gone", () -> page.loadingContainer == null);
        } finally {
            // Restores the host even when the build or the wait fails, so the retry below and
            // later tests reach the real server.
            System.setProperty("coupon.host", host);
        }
        // No adapter means the list was never requested after the header failed, and the
        // pull-to-refresh view is not left refreshing.
        assertNull(list.getAdapter());
        assertFalse(f.pullToRefreshView.isRefreshing());

        // The retry goes to the restored host and fills header and list.
        pullDown(f.pullToRefreshView);
        Screen.waitFor("page after the retry", () -> findText(list, "你有 4张可转让") != null && row(list, "S9001") != null);
    }

    /** The history screen of a user who never sold shows its empty view (reached from the header's none view). */
    @Test
    public void historyWithoutSalesShowsItsEmptyView() {
        Screen.server();
        LoginUserBase.setLoginUserName("shell_none");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class, marketIntent()).setup().get();
        ListView market = marketList(a);
        // The header shows its none view for a user with no transferable coupons, and that view
        // has its own history entry.
        Screen.waitFor("none view", () -> findText(market, "暂无可转让的优惠券，去领券中心看看吧") != null);
        market.findViewById(R.id.shell_none_to_history).performClick();
        MarketHistoryActivity h = Robolectric.buildActivity(MarketHistoryActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        Screen.waitFor("empty view", () -> h.findViewById(R.id.history_empty).getVisibility() == View.VISIBLE);
        // With no sales, the history screen shows its empty view and hides the list.
        assertEquals(View.GONE, h.getListView().getVisibility());
    }

    // ---- helpers ----

    /** The host's Intent that opens the coupon centre on its market tab. */
    private static Intent marketIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CouponCenterActivity.class).putExtra("tab", "1");
    }

    private static View tab(CouponCenterActivity a, int index) {
        TabWidget tabs = (TabWidget) a.findViewById(android.R.id.tabs);
        // Tabs are added after the activity starts, so the wait lasts until the wanted index
        // exists.
        Screen.waitFor("bottom tabs", () -> tabs.getTabCount() > index);
        return tabs.getChildTabViewAt(index);
    }

    private static CouponMarketFragment marketFragment(FragmentActivity a) {
        // Waits until the fragment's view exists, because the list is reached through that view.
        Screen.waitFor("market page", () -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CouponMarketFragment && f.getView() != null));
        return (CouponMarketFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof CouponMarketFragment).findFirst().get();
    }

    private static PullToRefreshListViewEx marketPull(FragmentActivity a) {
        return marketFragment(a).getPullToRefreshList();
    }

    private static ListView marketList(FragmentActivity a) {
        return marketPull(a).getRefreshableView();
    }

    /** The list row of the market item, scrolled into view, or null while it is not loaded. */
    private static View row(ListView list, String sellId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MarketEntity && sellId.equals(((MarketEntity) item).sellId)) {
                // A row outside the visible range has no child view, so it is selected first and
                // the main looper is idled to lay it out.
                if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // Children are indexed from the first visible position: item 7 with position 3
                // first visible is child 4.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Null while the adapter is missing or the sell id has not been loaded, which lets callers
        // poll for a row with Screen.waitFor.
        return null;
    }

    private static int rowsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ViewGroup cards(ListView list) {
        // The container of the header's cards; each child is a card, with the "more" card last
        // when present.
        return (ViewGroup) list.findViewById(R.id.exc_container);
    }

    /** Scrolls the list to its end and drags it there until the condition holds (each end reached shows the next page). */
    private static void scrollToEnd(ListView list, java.util.concurrent.Callable<Boolean> done) {
        // Each poll selects the last item, drags and waits 600 ms of main-looper time, so repeated
        // polls load one page after another until the condition holds.
        Screen.waitFor("end of the list", () -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            dragUp(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return done.call();
        });
    }

    /** A finger dragging the list up a little, holding and letting go. */
    private static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The finger rises 30 pixels per move for the first 5 moves and then holds at 150
            // pixels above the centre for the last 5, and the up event comes at 220 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - Math.min(i, 5) * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 150, 0));
    }

    /** A finger scrolling the list to its top, dragging it down and letting go. */
    private static void pullDown(PullToRefreshListViewEx view) {
        // A pull only refreshes from the top, so the list is scrolled to position 0 first.
        view.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // Twelve moves of 60 pixels take the finger from y 50 to 770, a 720-pixel pull, released
        // at 260 ms; the 500 ms idle lets the refresh request start.
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 50 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, x, 770, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The same user exchanging a market coupon in another screen (a plain request to the server). */
    private static void exchangeElsewhere(String pin, String sellId, String batchId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("coupon.host")
                + "/client.action?functionId=operateCoupon").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Flag "1" sends an exchange, the same operation as the market row's exchange button,
        // built here as a raw JSON body.
        String body = "{\"flag\":\"1\",\"sellId\":\"" + sellId + "\",\"batchId\":\"" + batchId + "\"}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(("body=" + URLEncoder.encode(body, "UTF-8") + "&pin=" + pin).getBytes(StandardCharsets.UTF_8));
        }
        // Asserts the HTTP status only, then closes the response stream so the connection is
        // released.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
