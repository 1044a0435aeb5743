/*
 * Adapts PageLoader callbacks to a CouponFeedFragment. parseList turns each response into a
 * ResultBean, posts it to switch between list and web view, and returns its coupon list to the
 * loader; onDataLoaded then replaces the adapter's list and shows the loading item only while more
 * pages remain.
 */
package com.jd.lib.newcoupon.couponcenter;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.PageLoaderListener;
import com.weltetia.corelib.utils.Log;

import java.util.List;

final class FeedCallbackImpl implements PageLoaderListener {
    final CouponFeedFragment owner;

    FeedCallbackImpl(CouponFeedFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onDataLoaded(List list, boolean endReached) {
        this.owner.adapter.setCouponList(list);
        if (endReached) {
            this.owner.adapter.removeLoading();
        } else {
            this.owner.adapter.showLoading();
        }

        this.owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final List parseList(JDJSONObject json) {
        List couponList = null;
        FeedsInfo.ResultBean result = null;
        try {
            // On any parse failure result stays null, so null is both posted and returned.
            result = (FeedsInfo.ResultBean) JDJSON.parseObject(json.toString(), FeedsInfo.ResultBean.class);
            couponList = result.couponList;
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }

        this.owner.post(new ApplyFeedResultRunnable(this, result));
        return couponList;
    }

    @Override
    public final void onLoadError(int status) {
        if (null != this.owner.feedLoader) {
            // A failed first page shows the error tip with the status; a failed later page keeps
            // the loaded items and only removes the loading item.
            if (1 == this.owner.feedLoader.getPageNum()) {
                this.owner.post(new ShowErrorTipRunnable(this.owner, status));
            } else {
                this.owner.post(new AppendLoadingRunnable(this));
            }
        }
    }

    @Override
    public final void onNextPage() {
        this.owner.post(new ClearAdapterRunnable(this));
    }

}
