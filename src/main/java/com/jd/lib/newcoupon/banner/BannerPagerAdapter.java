/*
 * Supplies banner pages for a looping pager. The pager sees the item list plus a copy of the last
 * item before it and a copy of the first item after it. Each pager position is mapped back to a
 * list index, and views are built through the banner's view factory and bound with a click
 * listener for their item.
 */
package com.jd.lib.newcoupon.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public final class BannerPagerAdapter<T> extends PagerAdapter {
    private List<T> items;

    private Context context;
    private CustomBanner.BannerViewFactory<T> viewFactory;
    CustomBanner.OnBannerClickListener<T> itemClickListener;
    /**
     * Views are cached by pager position, not by item index, so the two copies of an item get
     * separate views.
     */
    private SparseArray<View> viewCache = new SparseArray();

    public BannerPagerAdapter(Context context, CustomBanner.BannerViewFactory<T> viewFactory, List<T> items) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.items = items;
    }

    public final T getItem(int position) {
        return this.items != null && !this.items.isEmpty() ? this.items.get(this.toRealPosition(position)) : null;
    }

    // One extra page on each side lets the banner loop endlessly
    public final int getCount() {
        return this.items != null && !this.items.isEmpty() ? this.items.size() + 2 : 0;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are never removed; cached views are kept and reattached by instantiateItem.
     */
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    public final Object instantiateItem(ViewGroup container, final int position) {
        final int realPost = this.toRealPosition(position);
        View view = this.viewCache.get(position);
        if (view == null) {
            view = this.viewFactory.createView(this.context);
            this.viewCache.put(position, view);
        }

        // A cached view may still sit in a container, and a view can have only one parent, so it
        // is detached before being added again.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(view);
        }

        final T model = this.items.get(realPost);
        this.viewFactory.bindView(view, model);
        view.setOnClickListener(new ItemClickListener(this, realPost, model));
        container.addView(view);
        return view;
    }

    /**
     * Example with 3 items (count 5): position 0 gives 2, position 4 gives 0, position 2 gives 1.
     */
    private int toRealPosition(int position) {
        int realPosition = position;
        if (position == 0) {
            realPosition = this.items.size() - 1;
        } else if (position == this.getCount() - 1) {
            realPosition = 0;
        } else {
            realPosition = position - 1;
        }

        return realPosition;
    }

    public final void setItemClickListener(CustomBanner.OnBannerClickListener listener) {
        this.itemClickListener = listener;
    }
}
