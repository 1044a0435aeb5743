/*
 * Drives the coupon search page (ResultActivity) under Robolectric against the local test server
 * from Screen.server(). Each test reaches the page in one of two ways: it follows a coupon
 * centre's click path and builds the activity from the intent that centre started, or it builds
 * the page directly. It then types into searchInput and clicks the search button through the
 * search helper. Results are checked by waiting until resultList's adapter reaches an expected
 * item count, and history is checked through the preference under HISTORY_KEY. Config singleton
 * fields and the server's gray flag are set before the activity is built, and the gray test
 * restores the flag in a finally block.
 */
package com.jd.lib.coupon.lib.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.runTimeConfig.ConfigUtil;
import com.weltetia.common.utils.CommonBase;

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
 * J14 search coupons, from the older centre's filter popup and from the newer centre's title header
 * (J23); then the history rule, the blank keyword and the paging stop.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * The history preference holds a JSON array of words, newest first, as the assertions show;
     * reading it with an empty default lets a cleared history compare equal to "".
     */
    private static final String HISTORY_KEY = "lib_coupon_pref_search_history";

    /** Older centre: filter popup → search bar → search a typed word, receive a result after sign-in, then use it. */
    @Test
    public void searchFromOlderCentre() {
        // With the gray flag off, the older CouponCenterActivity stays on screen instead of
        // starting the newer centre, which the second test relies on.
        Screen.server().setGray(false);
        LoginUserBase.setLoginUserName(null);
        // The entry turns on searchShow and searchHistoryShow and is present only while setup
        // runs; it is removed on the next line so that it cannot reach later tests.
        ConfigUtil.sServerConfigHashMap.put("couponConfig", "{\"searchShow\":true,\"searchHistoryShow\":true}");
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        ConfigUtil.sServerConfigHashMap.remove("couponConfig");
        Screen.waitFor("categories", () -> findText(centre.getWindow().getDecorView(), "家电数码") != null);
        centre.findViewById(R.id.ll_more_columns).performClick();
        // The popup's views are not part of the activity's window, so its content view is taken
        // from the latest PopupWindow that the application shadow tracked.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.search_tips_layout).performClick();
        // open consumes the intent the centre just started, so each search entry point must have
        // started exactly one activity before this call.
        ResultActivity page = open(centre);

        assertEquals("搜索优惠券", page.searchInput.getHint().toString());
        // Hot words arrive asynchronously in history_view, so the test waits for one of them
        // instead of asserting at once.
        Screen.waitFor("hot words", () -> findText(page.findViewById(R.id.history_view), "三只松鼠") != null);

        search(page, "海尔");
        // waitRows counts every adapter item, so 2 here covers the result rows together with any
        // end footer.
        waitRows(page, 2);
        View row = page.resultList.getChildAt(0);
        assertNotNull(findText(row, "仅可购买海尔官方旗舰店部分商品"));
        assertEquals("[\"海尔\"]", CommonBase.getStringFromPreference(HISTORY_KEY, ""));

        // The user is signed out (the name was set to null above), yet after one tap the name is
        // DEFAULT_PIN and the server holds the coupon for it. The tap therefore signs in and
        // receives in a single step.
        row.findViewById(R.id.coupon_item_taketext).performClick();
        Screen.waitFor("received", () -> findText(page.resultList.getChildAt(0), "去使用") != null);
        assertEquals(LoginUserHelper.DEFAULT_PIN, LoginUserBase.getLoginUserName());
        assertTrue(Screen.server().isReceived(LoginUserHelper.DEFAULT_PIN, "110002"));

        // The same button, tapped again after receiving, starts the shop home page, and its
        // brand.json extra names the shop.
        page.resultList.getChildAt(0).findViewById(R.id.coupon_item_taketext).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals("com.weltetia.deeplink.jshophomeactivity", shop.getAction());
        assertTrue(shop.getStringExtra("brand.json").contains("1000002"));
    }

    /** Newer centre (gray switch): title header's search → the page with its hint and hot words; a hot word searches. */
    @Test
    public void searchFromNewerCentre() {
        // With gray on, the older centre starts another activity; that intent is then built as
        // NewCouponCenterActivity below.
        Screen.server().setGray(true);
        LoginUserBase.setLoginUserName("j14_new");
        // a fresh process: the older centre's rules were never loaded
        CouponConfig.getInstance().searchHint = "";
        CouponConfig.getInstance().searchKeyword = "";
        CouponConfig.getInstance().hotWords = null;
        CouponConfig.getInstance().showCouponTab = true;
        // The finally block puts the gray flag back even when an assertion fails, so later tests
        // open the older centre.
        try {
            CouponCenterActivity first = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
            // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on
            // the next line still returns it.
            Screen.waitFor("gray switch", () -> shadowOf(first).peekNextStartedActivity() != null);
            Intent next = shadowOf(first).getNextStartedActivity();
            NewCouponCenterActivity centre = Robolectric.buildActivity(NewCouponCenterActivity.class, next).setup().get();
            // The share button may exist before the title header shows it, so the wait checks both
            // presence and isShown.
            Screen.waitFor("title header", () -> centre.findViewById(R.id.web_share_btn) != null
                    && centre.findViewById(R.id.web_share_btn).isShown());
            centre.findViewById(R.id.web_share_btn).performClick();
            ResultActivity page = open(centre);

            assertEquals("搜索优惠券", page.searchInput.getHint().toString());
            Screen.waitFor("hot words", () -> findText(page.findViewById(R.id.history_view), "美的") != null);
            // Tapping a hot word both fills the input and starts a search, as the input text and
            // the rows that follow show.
            findText(page.findViewById(R.id.history_view), "美的").performClick();
            assertEquals("美的", page.searchInput.getText().toString());
            waitRows(page, 2);
            assertNotNull(findText(page.resultList.getChildAt(0), "仅可购买美的官方旗舰店部分商品"));
        } finally {
            Screen.server().setGray(false);
        }
    }

    /** History: newest first, a repeat moves to the head, at most 8, kept across a restart; clearing empties it. */
    @Test
    public void historyKeepsEightNewestAcrossRestartAndClears() {
        Screen.server();
        LoginUserBase.setLoginUserName(null);
        CouponConfig.getInstance().showCouponTab = true;
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Trace: after w1…w9 the newest eight are w9…w2, and w1 has dropped out. The final w3 is
        // moved from its place to the head, giving w3,w9,w8,w7,w6,w5,w4,w2.
        for (String word : new String[]{"w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w3"}) {
            search(page, word);
        }
        assertEquals("[\"w3\",\"w9\",\"w8\",\"w7\",\"w6\",\"w5\",\"w4\",\"w2\"]",
                CommonBase.getStringFromPreference(HISTORY_KEY, ""));

        // A second instance of the page reads the stored preference, which stands for a restart of
        // the process.
        ResultActivity again = Robolectric.buildActivity(ResultActivity.class).setup().get();
        RecyclerView panel = (RecyclerView) again.findViewById(R.id.history_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Screen.waitFor("history rows", () -> findText(panel, "w2") != null);
        List<String> words = Screen.texts(panel);
        // Order is checked by index instead of comparing the whole list; the message shows the
        // full list if it fails.
        assertTrue(words.toString(), words.indexOf("w3") >= 0 && words.indexOf("w3") < words.indexOf("w9"));
        assertFalse(words.contains("w1"));

        // The preference is emptied at once, as the synchronous assertion shows, while the rows
        // leave the panel only later, hence the wait.
        panel.findViewById(R.id.search_history_delete).performClick();
        assertEquals("", CommonBase.getStringFromPreference(HISTORY_KEY, ""));
        Screen.waitFor("history cleared", () -> findText(panel, "w3") == null);
    }

    /** A blank keyword searches the rules' default key, or nothing when there is none; no match shows the empty view. */
    @Test
    public void blankKeywordSearchesDefaultKeyOrNothing() {
        Screen.server();
        LoginUserBase.setLoginUserName(null);
        // With an empty default key, a keyword of only spaces asks for nothing: the list stays at
        // 0 items and search_normal is hidden.
        CouponConfig.getInstance().searchKeyword = "";
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class).setup().get();
        search(page, "  ");
        // The page is given a second of looper time first, so a late reply would show up in the
        // count before it is asserted.
        Screen.settle(1000);
        assertEquals(0, page.resultList.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.search_normal).getVisibility());

        CouponConfig.getInstance().searchKeyword = "家电";
        // An empty input with a default key set puts the key into the input and searches it; 10
        // rows is one full page.
        search(page, "");
        assertEquals("家电", page.searchInput.getText().toString());
        waitRows(page, 10);

        // A keyword the server has no match for shows search_empty_view and hides resultList.
        search(page, "无此优惠券");
        Screen.waitFor("empty view", () -> page.findViewById(R.id.search_empty_view).isShown());
        assertEquals(View.GONE, page.resultList.getVisibility());
    }

    /** Paging: 10 a page, the last short page ends the list with the footer, then nothing more is asked for. */
    @Test
    public void pagingStopsAtShortPageWithFooter() {
        Screen.server();
        LoginUserBase.setLoginUserName(null);
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class).setup().get();
        search(page, "家电");
        waitRows(page, 10);
        RecyclerView.Adapter<?> adapter = page.resultList.getAdapter();
        assertNull(findText(page.resultList, "到底啦"));

        // Scrolling to the end asks for the next page. 15 items means 14 results plus the footer:
        // a full first page of 10, then a short page of 4, then the footer at index 14 with view
        // type 4.
        scrollToEnd(page);
        waitRows(page, 15);
        assertEquals(4, adapter.getItemViewType(14));
        // RecyclerView binds only the rows it lays out, so the footer is scrolled into view before
        // its text is looked for.
        page.resultList.scrollToPosition(14);
        Screen.settle(100);
        assertNotNull(findText(page.resultList, "到底啦，没有更多的啦~"));

        // A further scroll to the end must not ask for more, so after a second of settling the
        // count is still 15.
        scrollToEnd(page);
        Screen.settle(1000);
        assertEquals(15, adapter.getItemCount());

        // a new search hides the footer: the removed row is the footer's, after the results
        final List<Integer> removed = new ArrayList<>();
        // The observer records the start index of each removal so the test can tell which row was
        // taken away.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        search(page, "店");
        // The wait ends on the first removal. With 10 new results in place, the footer sits at
        // index 10 when it is removed, so the list is [10].
        Screen.waitFor("new results", () -> !removed.isEmpty());
        assertEquals(10, adapter.getItemCount());
        assertEquals("[10]", removed.toString());
    }

    private static ResultActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent's target is asserted before the page is built from it, so a wrong launch
        // fails here.
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static void search(ResultActivity page, String word) {
        page.searchInput.setText(word);
        // The helper only types and clicks; callers do their own waiting for results.
        page.findViewById(R.id.search_search_btn).performClick();
    }

    /** Waits for the given number of list rows (results and the end-of-list footer). */
    private static void waitRows(ResultActivity page, int count) {
        // getChildCount() > 0 is also required, so the rows are laid out and getChildAt(0) in
        // callers does not return null.
        Screen.waitFor(count + " rows", () -> page.resultList.getAdapter().getItemCount() == count
                && page.resultList.getChildCount() > 0);
    }

    /** Scrolls the list to its end and lets it come to rest (the page's load-more listener). */
    private static void scrollToEnd(ResultActivity page) {
        // The smooth scroll runs frame by frame. The loop advances the main looper 100 ms at a
        // time until the scroll is idle, giving up after 50 steps, which is 5 seconds of fake
        // time.
        page.resultList.smoothScrollToPosition(page.resultList.getAdapter().getItemCount() - 1);
        int frames = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (++frames < 50 && page.resultList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }
}
