/*
 * Opens the take-success page straight from an Intent that carries a CouponEntity with jumpFlag 9
 * and a share url. It checks what the page shows once recommendations arrive: the paged product
 * list, the coupon card, the bottom bar, and the Intents started by the action and share buttons.
 * One test loads every page by selecting near the end of the list, another uses a batch with no
 * recommendations, and a third checks Recommend's price text with no page at all.
 */
package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.Recommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the take-success page, opened from its Intent against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CouponTakeSuccessActivityTest {

    private static CouponTakeSuccessActivity open(String batchId) {
        // Called only for its effect, before the activity is built and begins loading; the
        // returned server is not used here.
        Screen.server();
        CouponEntity coupon = new CouponEntity();
        coupon.batchId = batchId;
        coupon.jumpFlag = "9";
        coupon.shareUrl = "/h5/coupon-share";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponTakeSuccessActivity.class);
        // The entity travels as an Intent extra, so putExtra needs it to be Parcelable or
        // Serializable, and the activity reads it back under the key "couponJSON".
        intent.putExtra("couponJSON", coupon);
        intent.putExtra("from", "test");
        return Robolectric.buildActivity(CouponTakeSuccessActivity.class, intent).setup().get();
    }

    /** Rows of products under the list's header and footer. */
    private static int rows(ListView list) {
        // A null adapter counts as zero rows. Otherwise header and footer views are taken off the
        // count, so 5 rows means the first 10 products at two to a row.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsCouponAndRecommendationsPageByPage() {
        // Batch 160001 applies to every product: 21 of them, pages of 10, two to a row.
        final CouponTakeSuccessActivity a = open("160001");
        // 21 products in pages of 10 give 5 rows after the first page and ceil(21 / 2) = 11 rows
        // once all three pages have loaded.
        Screen.waitFor("first page", () -> rows(a.listView) == 5);
        Screen.waitFor("all pages", () -> {
            // Selecting the second-to-last item and idling the main looper for 20 ms gives the
            // list's scroll handling the chance to ask for the next page. The block repeats until
            // 11 rows are present.
            a.listView.setSelection(a.listView.getCount() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows(a.listView) == 11;
        });
        // Back to the top and idled again, so the header card is laid out before its texts are
        // gathered.
        a.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> texts = Screen.texts(a);
        assertTrue(texts.toString(), texts.contains("领券成功"));
        assertTrue(texts.toString(), texts.contains("去使用"));
        assertTrue(texts.toString(), texts.contains("美的变频空调1.5匹"));
        assertTrue(texts.toString(), texts.contains("¥2599.00"));
        // With recommendations present the bottom bar stays hidden; the empty case below expects
        // it to be visible instead.
        assertEquals(View.GONE, a.bottomBar.getVisibility());

        ((View) a.activityCardView.getParent()).findViewById(R.id.lib_coupon_take_success_action).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // jumpFlag 9 from open() leads to the product list of the coupon's batch.
        assertEquals("com.weltetia.deeplink.productlistactivity", next.getAction());
        assertEquals("160001", next.getStringExtra("CouponbatchID"));

        a.findViewById(R.id.lib_coupon_take_success_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("/h5/coupon-share", share.getStringExtra("url"));
    }

    @Test
    public void withoutRecommendationsShowsTheCardAlone() {
        final CouponTakeSuccessActivity a = open("no-such-batch");
        // The bottom bar turning visible marks that the empty reply has been handled. After that
        // the list is hidden and only the card is shown.
        Screen.waitFor("empty reply", () -> a.bottomBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.listView.getVisibility());
        assertEquals(View.VISIBLE, a.couponCardView.getVisibility());
        assertTrue(Screen.texts(a).contains("去使用"));
    }

    @Test
    public void recommendationWithoutPriceShowsThePlaceholderAlone() {
        Recommend recommend = new Recommend();
        // A price of "0" gives the placeholder text, while other prices are formatted to two
        // decimals after a ¥ sign, so 12.5 becomes ¥12.50.
        recommend.warePrice = "0";
        assertEquals("暂无报价", recommend.getWarePrice());
        recommend.warePrice = "12.5";
        assertEquals("¥12.50", recommend.getWarePrice());
    }
}
