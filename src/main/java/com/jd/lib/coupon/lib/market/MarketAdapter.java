/*
 * Adapter for the coupon market list. It reads each row's MarketEntity from the shared item list,
 * calls parse() on it, and hands it to the page loader's renderer together with the loader's
 * coupon filter. Every row gets the same view type, taken from the loader's newStyle flag.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

final class MarketAdapter extends MySimpleAdapter {

    /**
     * The same data list is passed to the superclass and kept as items;
     * MarketPageLoader.createAdapter passes one list for both.
     */
    MarketAdapter(MarketPageLoader pageLoader, IMyActivity activity2, List<?> list, String[] from, int[] to, ArrayList<?> items) {
        super(activity2, list, -1, from, to);
        this.pageLoader = pageLoader;
        this.items = items;
    }

    final MarketPageLoader pageLoader;

    final ArrayList<?> items;

    @Override
    public final int getItemViewType(int position) {
        // All rows share one type, 1 in new style and 0 otherwise, so recycled views never mix the
        // two layouts.
        return (pageLoader.newStyle ? 1 : 0);
    }

    @Override
    public final int getViewTypeCount() {
        // Two types so that both values returned above are valid.
        return 2;
    }


    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        MarketEntity item = (MarketEntity) items.get(i);
        // Each entity is parsed before rendering, on every getView call for that row.
        item.parse();
        return pageLoader.renderer.getView(item, i, view, pageLoader.couponFilter, getItemViewType(i));
    }


}
