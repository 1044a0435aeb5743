/*
 * Caches findViewById results per id in a SparseArray kept as the content view's tag, so repeat
 * lookups skip the view-tree search.
 */
package com.jd.lib.coupon.lib.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * 把 findViewById 的结果缓存在 contentView 的 tag 中
 */
public final class ViewCache {

    public static <T extends View> T findCachedView(View contentView, int whichView) {

        SparseArray<View> holder;
        try {
            // A tag of another type makes this cast throw; the tag is then replaced by a new
            // cache.
            holder = (SparseArray<View>) contentView.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            holder = null;
        }
        if (holder == null) {
            holder = new SparseArray<>();
            contentView.setTag(holder);
        }

        View view = holder.get(whichView);
        if (view == null) {
            view = contentView.findViewById(whichView);
            holder.put(whichView, view);
        }
        return (T) view;
    }
}
