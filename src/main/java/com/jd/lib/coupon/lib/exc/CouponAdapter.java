/*
 * Feeds a RecyclerView with an optional gift-package header followed by one row per coupon. When
 * hasGift() is true, adapter position 0 is the header and every coupon sits one position later, so
 * the counting, typing and binding code all shift by one. A single shared CouponItemRenderer draws
 * the coupon rows, and they report through the LoadListener given to setCallback. A click on the
 * header starts the gift-receive flow through GiftClickListener. The owning activity changes the
 * list and the gift through the setters and then makes the notify calls itself.
 */
package com.jd.lib.coupon.lib.exc;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.GiftEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.ArrayList;

public final class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared renderer, also used by ExcActivity to draw the off-list copy of a row for the fly
     * animation.
     */
    CouponItemRenderer binder = null;
    /**
     * Told when a gift dialog is dismissed; ExcActivity registers itself here.
     */
    DismissListener listener = null;
    private ArrayList<ResultEntity> couponList;
    private LoadListener<String> callback;
    private RecyclerView recyclerView;
    final BaseActivity activity;
    private Typeface typeface;
    private String emptyText = "";
    GiftEntity giftEntity;

    public CouponAdapter(BaseActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.typeface = FontsUtil.getTypeFace(activity, 4099);
        binder = new CouponItemRenderer(activity, typeface);
    }

    /**
     * Type 0 builds a coupon row, 5 the gift header and 6 a TextView for the empty message; any
     * other type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == 0) {
            view = View.inflate(activity, R.layout.exc_search_list_item, null);
            // The holder keeps the callback current at creation, so setCallback has to run before
            // rows are first created.
            viewHolder = new SearchViewHolder(view, binder, callback);
        } else if (viewType == 5) {
            view = LayoutInflater.from(activity).inflate(R.layout.exc_list_item_header_gift, parent,
                    false);
            viewHolder = new GiftHeaderHolder(view);
        } else if (viewType == 6) {
            view = (TextView) LayoutInflater.from(activity).inflate(R.layout.exc_empty, parent,
                    false);
            viewHolder = new EmptyHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int actualPosition = position;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            ArrayList<ResultEntity> list = couponList;
            // Maps the adapter position to a list index: with a gift header, position 3 binds
            // couponList index 2.
            if (hasGift()) {
                actualPosition--;
            }
            searchViewHolder.binder.bindView(list, actualPosition, position, searchViewHolder.itemView,
                    searchViewHolder.callback);
        } else if (viewType == 6) {
            TextView emptyTextView = (TextView) ((EmptyHolder) holder).itemView;
            emptyTextView.setText(emptyText);
        } else if (viewType == 5) {
            // Rechecked because the gift can be cleared between layout and bind.
            if (hasGift()) {
                TextView tv = (TextView) holder.itemView.findViewById(R.id.exc_list_item_gift_tv);
                if (typeface != null) {
                    tv.setTypeface(typeface);
                }
                tv.setText(giftEntity.giftPackageTitle);
                holder.itemView.setOnClickListener(new GiftClickListener(this));
            }
        }
    }

    public boolean hasGift() {
        // A gift with an empty package id counts as no gift, so no header row appears for it.
        return giftEntity != null && !TextUtils.isEmpty(giftEntity.giftPackageId);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header; every other position, and position 0 without a gift,
        // is a coupon row.
        return hasGift() && position == 0 ?
                5 :
                0;
    }

    @Override
    public int getItemCount() {
        // Example: 4 coupons plus a gift give 5 items; a null list and no gift give 0.
        int result = 0;
        if (couponList != null && couponList.size() > 0) {
            result += couponList.size();
        }
        return result + (hasGift() ? 1 : 0);
    }

    public void setCallback(LoadListener callback) {
        this.callback = callback;
    }

    public GiftEntity getGift() {
        return giftEntity;
    }

    public void setGift(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }

    private static final class GiftHeaderHolder extends RecyclerView.ViewHolder {
        public GiftHeaderHolder(View view) {
            super(view);
        }
    }

    private static final class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    public ArrayList<ResultEntity> getCouponList() {
        return couponList;
    }

    /**
     * Only stores the reference; the caller must send the notify call.
     */
    public void setCouponList(ArrayList<ResultEntity> couponList) {
        this.couponList = couponList;
    }

    public boolean isListEmpty() {
        // True only when there are no coupons and no gift header either.
        return (couponList == null || couponList.isEmpty()) && !hasGift();
    }

    interface DismissListener {
        void onDismissed();
    }
}
