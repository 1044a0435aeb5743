/*
 * Row holder for ordinary coupon results that carries the binder and claim listener, so
 * ResultAdapter.onBindViewHolder can hand both to bindView without looking them up again.
 */
package com.jd.lib.coupon.lib.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.coupon.lib.LoadListener;

public final class CouponViewHolder extends RecyclerView.ViewHolder {

    /**
     * 优惠券UI实现
     */
    public CouponItemBinder binder;
    /**
     * 领券业务监听器
     */
    public LoadListener listener;

    /**
     * 普通优惠券
     *
     * @param itemView 绑定到对应的View
     * @param binder   对应的优惠券绑定
     */
    public CouponViewHolder(View itemView, CouponItemBinder binder, LoadListener listener) {
        super(itemView);
        this.binder = binder;
        this.listener = listener;
    }
}
