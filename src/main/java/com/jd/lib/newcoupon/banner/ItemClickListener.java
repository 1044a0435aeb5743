/*
 * Click handler for one banner page that passes its bound item to the adapter's click listener.
 * The listener is read at click time, so one set after the page was built still gets the click.
 */
package com.jd.lib.newcoupon.banner;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int position;
    final Object item;

    ItemClickListener(BannerPagerAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public final void onClick(View v) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(this.item);
        }

    }
}
