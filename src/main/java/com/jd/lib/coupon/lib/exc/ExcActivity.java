/*
 * Screen that lists exclusive coupons and an optional gift package. onCreate wires the adapter,
 * its row callback and the buttons, then builds a CouponListPresenter that registers itself
 * through setPresenter and is asked to load; results arrive through showCoupons and showGift. When
 * a coupon or the gift is received, receiveCoupon removes that item, flies a copy of it to the
 * share button and records the outcome in the result Intent. Once nothing is left, it shows the
 * empty view after a one-second delay. The emptyView, adapter and searchList fields are
 * package-visible so ShowEmptyRunnable can read them.
 */
package com.jd.lib.coupon.lib.exc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.CouponFlyAnimator;
import com.jd.lib.coupon.lib.model.GiftEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class ExcActivity extends BaseActivity implements CouponAdapter.DismissListener, ExcContract.ExcView {
    View emptyView;
    private CouponFlyAnimator animHelper;
    private View animItem = null;
    private View shareButton;

    CouponAdapter adapter;
    RecyclerView searchList;
    /**
     * Created once and reused, so extras from earlier receipts stay in the result set on later
     * ones.
     */
    private Intent resultIntent = null;
    private View listParent;
    private View animGiftItem = null;
    private ExcContract.Presenter presenter;

    @Override
    public void setPresenter(ExcContract.Presenter marker) {
        // A null presenter is ignored and the previous one is kept.
        if (marker != null) {
            presenter = marker;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exc_activity);
        setUseBasePV(false);
        ImageView backView = (ImageView) findViewById(R.id.title_back);
        setTitleBack(backView, new BackRunnable(this));
        searchList = (RecyclerView) findViewById(R.id.search_view);
        adapter = new CouponAdapter(this, searchList);
        // Gift dialog dismissals reach onDismissed through this listener.
        adapter.listener = this;
        searchList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchList.setLayoutManager(layoutManager);
        adapter.setCallback(new SearchCallback(this));
        animItem = findViewById(R.id.anim_item);
        animGiftItem = findViewById(R.id.anim_item_gift);
        emptyView = findViewById(R.id.exc_empty_tv);
        shareButton = findViewById(R.id.web_share_btn);
        // The share-button view opens the user's coupon list after login and is also the target of
        // the fly animation; the close view below opens the share dialog.
        shareButton.setOnClickListener(new LoginClickListener(this));
        View closeButton = findViewById(R.id.web_share_close);
        closeButton.setOnClickListener(new ShareClickListener(this));
        animItem.setId(R.id.coupon_item_all);
        // The presenter is assigned only in setPresenter, so the load() below depends on this
        // constructor having called setPresenter already.
        new CouponListPresenter(this, this);
        presenter.load();
        setPageId("Coupons_Exclusive");
        // Page-view tracking stays off while the screen is built and is turned back on only after
        // the page id is set.
        setUseBasePV(true);

    }

    @Override
    public void showCoupons(ArrayList<ResultEntity> coupons) {
        // A null or empty result leaves the list, its visibility and any existing coupons
        // unchanged.
        if (coupons != null && !coupons.isEmpty()) {
            searchList.setVisibility(View.VISIBLE);
            adapter.setCouponList(coupons);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a successful receipt: isGift removes the header and sets the exc_receive_gift flag,
     * otherwise the matching coupon row is removed and exc_count is set. The result is updated
     * only when something was actually removed.
     */
    public void receiveCoupon(String couponId, boolean isGift) {
        // Ignored once the activity is finishing.
        if (!isFinishing() && adapter != null) {
            boolean shouldIncrease = false;
            if (isGift) {
                shouldIncrease = removeItem(couponId, true);
                if (shouldIncrease) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("exc_receive_gift", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    showEmptyDelayed();
                }
            } else {
                shouldIncrease = removeItem(couponId, false);
                if (shouldIncrease) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // Counted after removal: with 3 coupons and one received, exc_count is 2.
                    resultIntent.putExtra("exc_count",
                            adapter.getCouponList() != null ? adapter.getCouponList().size() : 0);
                    setResult(Activity.RESULT_OK, resultIntent);
                    showEmptyDelayed();
                }
            }

        }
    }

    private void showEmptyDelayed() {
        // The empty view is scheduled only when neither coupons nor the gift remain.
        if (adapter.isListEmpty()) {
            post(new ShowEmptyRunnable(this), 1000);
        }
    }

    /**
     * Returns true only if an item was removed, which is when the caller updates the result.
     */
    private boolean removeItem(String couponId, boolean isGift) {
        boolean shouldIncrease = false;
        if (isGift) {
            if (adapter.hasGift()) {
                shouldIncrease = true;
                // The animation runs before setGift(null) because playAnimation reads the gift
                // title from the adapter.
                playAnimation(searchList.getLayoutManager().findViewByPosition(0),
                        animGiftItem,
                        shareButton, 0, 0, true);
                adapter.setGift(null);
                adapter.notifyItemRemoved(0);
                // After the header is removed every remaining item moves up one, so the whole
                // range from 0 is rebound.
                adapter.notifyItemRangeChanged(0, 0 + adapter.getItemCount());
            }
        } else {
            ArrayList<ResultEntity> list = adapter.getCouponList();
            if (list != null && !TextUtils.isEmpty(couponId)) {
                Iterator<ResultEntity> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ResultEntity entity = iterator.next();
                    // Only the first coupon with a matching id is removed, because of the break
                    // below.
                    if (!TextUtils.isEmpty(entity.couponId) && entity.couponId.equals(couponId)) {
                        // The gift header, when present, occupies the first adapter position
                        int realPosition = list.indexOf(entity);
                        if (adapter.hasGift()) {
                            realPosition++;
                        }
                        // The animation runs before iterator.remove because bindView reads the
                        // list at couponIndex to draw the copy.
                        playAnimation(searchList.getLayoutManager().findViewByPosition(realPosition),
                                animItem,
                                shareButton, list.indexOf(entity), realPosition, false);
                        iterator.remove();
                        shouldIncrease = true;
                        adapter.notifyItemRemoved(realPosition);
                        // Example: with a gift and 4 coupons, removing index 1 gives realPosition
                        // 2; 4 items remain, so positions 2 to 3 are rebound.
                        adapter.notifyItemRangeChanged(realPosition, adapter.getItemCount() - realPosition);
                        break;
                    }
                }
            }
        }
        return shouldIncrease;
    }

    @Override
    public void showGift(GiftEntity giftEntity) {
        adapter.setGift(giftEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws the removed item into the off-list view "to" and flies it from its row "from" to
     * "target". When the row has no laid-out view or there is no target, nothing animates.
     */
    private void playAnimation(View from, View to, View target, int couponIndex,
                               int realPosition, boolean isGift) {
        if (listParent == null) {
            listParent = (View) searchList.getParent();
        }
        if (from == null || target == null) {
            return;
        }
        if (animHelper == null) {
            animHelper = new CouponFlyAnimator();
        }
        // For the gift, only the title is copied into the animation view; any failure is just
        // logged.
        if (isGift) {
            try {
                TextView giftTv = (TextView) to.findViewById(R.id.exc_list_item_gift_tv);
                giftTv.setText(adapter.getGift().giftPackageTitle);
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        } else {
            // No callback is passed, so the animation copy does not report anything.
            adapter.binder.bindView(adapter.getCouponList(), couponIndex, realPosition,
                    to, null);
        }
        animHelper.startFlyAnimation(listParent, from, target, to, new EmptyRunnable(this));
    }

    @Override
    public void onDismissed() {
        receiveCoupon("", true);
    }
}
