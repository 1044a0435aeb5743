/*
 * Rebuilds the banner header of the more-coupons list from banner data delivered by the loader.
 * Each result first removes and stops any current banner and clears the fragment's reference.
 * Then, for a non-empty list and a list view that CouponUtils.isListViewSafe accepts, a new
 * CouponBanner is created with the fragment's page source and the coupons and added as a header.
 */
package com.jd.lib.coupon.lib.integrate;

import android.widget.ListView;

import com.jd.lib.coupon.lib.CouponBanner;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.corelib.utils.Log;

import java.util.List;

/**
 * 构造头部轮播
 */
final class HeaderDataListener implements LoadListener {
    final CouponMoreFragment fragment;
    final ListView listView;

    HeaderDataListener(CouponMoreFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public final void onLoadResult(Object data) {
        // data must be a List. A null or empty list leaves the list view without a banner.
        List list = (List) data;
        if (fragment.headerHelper != null) {
            try {
                // A removal failure is only printed, so the old banner is still stopped and
                // released below.
                listView.removeHeaderView(fragment.headerHelper.getView());
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            fragment.headerHelper.pauseAutoScroll();
            fragment.headerHelper = null;
        }

        if (listView != null) {
            if (list != null && list.size() > 0) {
                if (fragment.headerHelper == null) {
                    if (CouponUtils.isListViewSafe(listView)) {
                        fragment.headerHelper = new CouponBanner(fragment.activity, listView);
                        fragment.headerHelper.setPageSource(fragment.pageParam);
                        fragment.headerHelper.setCoupons(list);
                        try {
                            // If adding the header fails, the new banner is stopped and dropped,
                            // so headerHelper does not point at a view missing from the list.
                            listView.addHeaderView(fragment.headerHelper.getView());
                        } catch (Exception e) {
                            if (Log.D) {
                                e.printStackTrace();
                            }
                            fragment.headerHelper.pauseAutoScroll();
                            fragment.headerHelper = null;
                        }
                    }
                } else {
                    fragment.headerHelper.setCoupons(list);
                }
            } else if (fragment.headerHelper != null) {
                try {
                    listView.removeHeaderView(fragment.headerHelper.getView());
                    fragment.headerHelper.pauseAutoScroll();
                    fragment.headerHelper = null;
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }



    @Override
    public final void onLoadComplete() {
    }
}
