/*
 * Holder for a coupon row; it keeps the shared renderer and the row callback so
 * CouponAdapter.onBindViewHolder can bind the row through them.
 */
package com.jd.lib.coupon.lib.exc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.coupon.lib.LoadListener;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public CouponItemRenderer binder;
    public LoadListener callback;

    public SearchViewHolder(View view, CouponItemRenderer binder, LoadListener callback) {
        super(view);
        this.binder = binder;
        this.callback = callback;
    }
}
