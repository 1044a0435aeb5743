/*
 * Feeds a round's activity list into the header/footer adapter and picks a holder layout for each
 * entry by its couponType. setRoundInfo copies the round's acts into the adapter's own list and
 * refreshes the view. Creation and binding then look up each entry by data index. Each bound
 * holder receives the activity, the entry, the whole round, the index and the limit-grab manager.
 */
package com.jd.lib.newcoupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.limitgrabcoupon.LimitGrabCouponManager;
import com.jd.lib.newcoupon.limitgrabcoupon.grab.CouponViewHolder;
import com.jd.lib.newcoupon.limitgrabcoupon.grab.LimitGrabViewHolder;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class RoundCouponAdapter extends HeaderFooterAdapter {

    /**
     * The adapter's own copy of roundActs; a null act list leaves it empty.
     */
    private List<RoundActInfo> items = new ArrayList<>();
    private BaseActivity activity;
    private LayoutInflater inflater;
    private LimitGrabCouponManager manager;
    private RoundInfo roundInfo;

    /**
     * If either argument is null, activity, manager and inflater all stay null.
     */
    public RoundCouponAdapter(BaseActivity baseActivity, LimitGrabCouponManager limitGrabCouponManager) {
        if (baseActivity != null && limitGrabCouponManager != null) {
            this.manager = limitGrabCouponManager;
            this.activity = baseActivity;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(baseActivity);
            }
        }
    }

    /**
     * Null input is ignored and the current list is kept; otherwise the list is replaced
     * wholesale, not merged.
     */
    public final void setRoundInfo(RoundInfo roundInfo) {
        if (roundInfo != null) {
            this.roundInfo = roundInfo;
            this.items.clear();
            if (this.roundInfo.roundActs != null) {
                this.items.addAll(this.roundInfo.roundActs);
            }
            notifyDataSetChanged();
        }
    }

    @Override // com.jd.lib.newcoupon.adapter.HeaderFooterAdapter
    public final RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 inflates the shop layout and type 2 the finance layout.
        switch (viewType) {
            case 1:
                viewHolder = new LimitGrabViewHolder(this.inflater.inflate(R.layout.new_coupon_item_shop_layout, parent, false));
                break;
            case 2:
                viewHolder = new CouponViewHolder(this.inflater.inflate(R.layout.new_coupon_item_finance_layout, parent, false));
                break;
            default:
                // Any couponType other than 1 or 2 gets an empty placeholder holder.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return viewHolder;
    }

    @Override // com.jd.lib.newcoupon.adapter.HeaderFooterAdapter
    public final void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is a data index, so items.get returns the same entry that getDataViewType used
        // to choose the holder.
        RoundActInfo actInfo = this.items.get(position);
        // A null entry reports type 1 and gets a LimitGrabViewHolder, but this method leaves it
        // unbound.
        if (actInfo != null) {
            if (getDataViewType(position) == 1) {
                ((LimitGrabViewHolder) holder).bind(this.activity, actInfo, this.roundInfo, position, this.manager);
            } else if (getDataViewType(position) == 2) {
                ((CouponViewHolder) holder).bindData(this.activity, actInfo, this.roundInfo, position, this.manager);
            }
        }
    }

    @Override // com.jd.lib.newcoupon.adapter.HeaderFooterAdapter
    public final int getDataCount() {
        return this.items.size();
    }

    @Override // com.jd.lib.newcoupon.adapter.HeaderFooterAdapter
    public final int getDataViewType(int position) {
        RoundActInfo actInfo = this.items.get(position);
        // Null entries default to type 1.
        return actInfo != null ? actInfo.couponType : 1;
    }
}
