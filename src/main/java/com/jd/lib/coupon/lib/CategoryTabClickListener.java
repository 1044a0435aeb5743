package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;

final class CategoryTabClickListener implements View.OnClickListener {
    final CouponFilterAdapter owner;

    final int position;

    CategoryTabClickListener(CouponFilterAdapter owner, int position) {
        this.owner = owner;

        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 is skipped here; it is cleared below only when another tab was clicked.
        for (int i = 1; i < owner.categories.size(); i++) {
            ((CouponCategory) owner.categories.get(i)).isNew = false;
        }
        ((CouponCategory) owner.categories.get(position)).isNew = true;
        // Read before markCategoryUpdated runs, so the listener gets the value the category had at
        // click time.
        boolean alreadyRedPoint = ((CouponCategory) owner.categories.get(position)).redPointVisible;
        CouponUtils.markCategoryUpdated((CouponCategory) owner.categories.get(position));
        if (position != 0) {
            ((CouponCategory) owner.categories.get(0)).isNew = false;
        }
        if (null != owner.listener) {
            owner.listener.onFilterSelected(position, alreadyRedPoint);
        }
        owner.notifyDataSetChanged();
    }
}
