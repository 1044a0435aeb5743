package com.jd.lib.coupon.lib.market;

import android.text.TextUtils;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * Acts as a filter callback for a MarketPageLoader. When a received batch id string arrives, it
 * sets receiveFlag = 1 on each loaded entity with that batchId. It then posts a RefreshRunnable to
 * the activity so the loader redraws.
 */
final class ReceiveFlagCallback implements LoadListener {
    final ShellCouponPresenter presenter;
    final MarketPageLoader loader;

    ReceiveFlagCallback(ShellCouponPresenter presenter, MarketPageLoader loader) {
        this.presenter = presenter;
        this.loader = loader;
    }

    @Override
    public void onLoadResult(Object result) {
        // A null or non-string result returns early, so no refresh is posted.
        if (result == null || !(result instanceof String)) {
            return;
        }
        String receivedBatchId = (String) result;
        ArrayList<MarketEntity> mOriginalListData = (ArrayList<MarketEntity>) loader.getItems();
        // If the items list is null or the id is empty, the loop is skipped but the refresh below
        // is still posted.
        if (mOriginalListData != null && !TextUtils.isEmpty(receivedBatchId)) {
            for (MarketEntity marketEntity : mOriginalListData) {
                // Entries with a null or empty batchId are skipped, so the equals check below
                // never gets a null batchId.
                if (TextUtils.isEmpty(receivedBatchId) || marketEntity == null || TextUtils.isEmpty(marketEntity.batchId)) {
                    continue;
                }
                if (Log.D) {
                    Log.d("CouponCenter", "updateReceiveFlag() 1. batchId = " + receivedBatchId);
                    Log.d("CouponCenter", "updateReceiveFlag() 2. batchId = " + marketEntity.batchId);
                }
                // Every matching entity is updated, not just the first, so duplicate entries of
                // one batch all get the flag.
                if (marketEntity.batchId.equals(receivedBatchId)) {//找到该优惠券
                    marketEntity.receiveFlag = 1;// 更新item
                }
            }
        }
        //刷新列表ui
        presenter.activity.post(new RefreshRunnable(this));
    }

    @Override
    public void onLoadComplete() {
    }
}
