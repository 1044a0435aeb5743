/*
 * List adapter for the beta coupon layout that hands every row to the loader's renderer, passing
 * the loader's shared item list and adapter callback instead of building views itself.
 */
package com.jd.lib.coupon.lib;

import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

final class CouponBetaAdapter extends MySimpleAdapter {
    final CouponListLoader owner;
    final
    ArrayList items;

    CouponBetaAdapter(CouponListLoader owner,IMyActivity activity, List data, int resource,
            String[] from, int[] to,ArrayList items) {
        super(activity,data,resource,from,to);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        return this.owner.viewBuilder.
                getBetaItemView(items, position, convertView, owner.adapterCallback);
    }

    /**
     * Every row reports type 0, while the declared type count of six matches the standard coupon
     * list adapter.
     */
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 6;
    }

}
