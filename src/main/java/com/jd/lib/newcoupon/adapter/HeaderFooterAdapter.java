/*
 * Wraps a subclass's data list in a RecyclerView adapter with an optional header view and footer
 * view. Subclasses supply the data count, view types, holder creation and binding in terms of data
 * indices. This class shifts adapter positions past the header slot and reserves view types 10001
 * and 10002 for the fixed views. It wraps those views in holders that are never bound.
 */
package com.jd.lib.newcoupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View header;
    private View footer;

    /**
     * Receives a data index that has already been reduced by the header slot, not an adapter
     * position.
     */
    public abstract void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int i);

    public abstract int getDataCount();

    /**
     * Subclass view types must avoid 10001 and 10002, which onCreateViewHolder would treat as the
     * header or footer.
     */
    public abstract int getDataViewType(int i);

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 10001:
                viewHolder = new FixedViewHolder(this.header);
                break;
            case 10002:
                viewHolder = new FixedViewHolder(this.footer);
                break;
            default:
                viewHolder = createDataViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount;
        if (holder != null) {
            switch (getItemViewType(position)) {
                case 10001:
                // The header and footer views are shown as given, so there is nothing to bind.
                case 10002:
                    return;
                default:
                    if (this.header == null) {
                        headerCount = 0;
                    } else {
                        headerCount = 1;
                    }
                    // With a header present, adapter position 1 maps to data index 0.
                    bindDataViewHolder(holder, position - headerCount);
                    return;
            }
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int i = 1;
        // Example: 3 data items with both a header and a footer give 3 + 1 + 1 = 5 rows.
        int dataCount = getDataCount() + (this.header == null ? 0 : 1);
        if (this.footer == null) {
            i = 0;
        }
        return dataCount + i;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        int headerCount = this.header == null ? 0 : 1;
        if (position == 0 && this.footer != null) {
            return 10001;
        }
        // The last row is the footer only when one is set; otherwise it falls through to a data
        // view type.
        if (position == getItemCount() - 1 && this.footer != null) {
            return 10002;
        }
        return getDataViewType(position - headerCount);
    }

    public final class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
