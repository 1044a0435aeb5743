/*
 * Drives a RecyclerView list that shows hot search words and past searches. Rows are laid out in
 * order: one hot-word block when hot words exist, then, when history exists, one header row with a
 * clear button, then one row per history entry. getItemViewType, getItemCount and onBindViewHolder
 * all derive positions from the same two checks on hotWords and historyList. Taps go to the
 * package-private listener through HotWordClickListener and ClearHistoryClickListener.
 */
package com.jd.lib.coupon.lib.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.model.SearchHistoryEntity;
import com.weltetia.common.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 搜索历史数据adapter
 */
public final class SearchHistoryAdapter extends RecyclerView.Adapter {
    private LinkedList<SearchHistoryEntity> historyList;
    private ArrayList<String> hotWords;
    private BaseActivity activity;

    /**
     * One instance serves every history row and hot-word chip; the tapped view's tags tell it
     * which word was chosen.
     */
    private View.OnClickListener itemClickListener = new HotWordClickListener(this);

    /**
     * Read directly by the click listener classes; may stay null, and those classes then skip the
     * callback.
     */
    SearchHistoryAdapter.SearchHistoryListener listener;

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View deleteView;

        public HeaderViewHolder(View itemView, View deleteView) {
            super(itemView);
            this.deleteView = deleteView;
        }
    }

    private static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;

        public HistoryViewHolder(View itemView, TextView wordView) {
            super(itemView);
            this.wordView = wordView;
        }
    }

    private static final class DividerViewHolder extends RecyclerView.ViewHolder {
        View dividerView;

        public DividerViewHolder(View itemView, View dividerView) {
            super(itemView);
            this.dividerView = dividerView;
        }
    }

    public SearchHistoryAdapter(BaseActivity activity) {
        this.activity = activity;
        this.historyList = new LinkedList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types: 0 is the header with the clear button, 1 is a history row, 2 is the hot-word
        // block with an optional divider.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.search_history_header, parent, false);
            final View clear = view.findViewById(R.id.search_history_delete);
            viewHolder = new HeaderViewHolder(view, clear);
            clear.setOnClickListener(new ClearHistoryClickListener(this));
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.search_history_item, parent, false);
            TextView word = view.findViewById(R.id.search_word);
            viewHolder = new HistoryViewHolder(view, word);
            view.setOnClickListener(itemClickListener);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.search_history_hot, parent, false);
            final FlexboxLayout hotLayout = view.findViewById(R.id.search_history_hot_layout);
            hotLayout.removeAllViews();
            // The chips are built here from hotWords as it is at creation time; onBindViewHolder
            // only updates the divider. Each chip stores its word and word_index (for example
            // "shoes_1") as tags.
            if (hotWords != null && !hotWords.isEmpty()) {
                for (int index = 0; index < hotWords.size(); ++index) {
                    TextView v = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_history_hot_item, hotLayout, false);
                    String word = hotWords.get(index);
                    v.setText(word);
                    v.setTag(R.id.coupon_search_history_word, word);
                    v.setTag(R.id.coupon_search_history_mta_info, word + "_" + (index + 1));
                    v.setOnClickListener(itemClickListener);
                    hotLayout.addView(v);
                }
            }
            final View divider = view.findViewById(R.id.search_history_divider);
            // The divider shows only when history rows follow the hot-word block; bind re-checks
            // this as the history changes.
            if (divider != null && historyList != null && historyList.size() > 0) {
                divider.setVisibility(View.VISIBLE);
            }
            viewHolder = new DividerViewHolder(view, divider);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // The offset skips the hot-word row. With hot words, position 2 maps to history index
        // 2-1-1 = 0; without them, position 1 maps to index 0. The extra minus one skips the
        // header.
        int delta = 0;
        if (hotWords != null && hotWords.size() > 0) {
            delta = 1;
        }
        if (type == 1) {
            if (historyList != null && historyList.size() > 0) {
                final String word = historyList.get(position - 1 - delta).searchStr;
                ((HistoryViewHolder) holder).wordView.setText(word);
                holder.itemView.setTag(R.id.coupon_search_history_word, word);
            }
        } else if (type == 2) {
            final View divider = ((DividerViewHolder) holder).dividerView;
            if (divider != null) {
                if (historyList != null && historyList.size() > 0) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With 2+ hot words and 3 history entries: position 0 is type 2, position 1 is type 0 and
        // positions 2 to 4 are type 1. With no hot words, position 0 is the header.
        boolean hasHotWords = hotWords != null && hotWords.size() > 0;
        boolean hasHistory = historyList != null && !historyList.isEmpty();
        if (hasHotWords) {
            if (position == 0) {
                return 2;
            } else if (hasHistory && position == 1) {
                return 0;
            }
        } else if (hasHistory) {
            if (position == 0) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public final int getItemCount() {
        // Example: hot words plus 3 history entries give 1 + (1 + 3) = 5 rows. With both lists
        // empty there are 0 rows.
        int count = 0;
        if (hotWords != null && hotWords.size() > 0) {
            count += 1;
        }
        if (historyList != null && historyList.size() > 0) {
            count += (1 + historyList.size());
        }
        return count;
    }

    /**
     * Does not notify the RecyclerView; callers must refresh it after changing either list.
     */
    public final void setHistory(LinkedList<SearchHistoryEntity> list) {
        this.historyList = list;
    }

    public final void setHotWords(ArrayList<String> hotWords) {
        this.hotWords = hotWords;
    }

    public final boolean isEmpty() {
        return (historyList == null || historyList.size() == 0)
                && (hotWords == null || hotWords.isEmpty());
    }

    /**
     * Empties the same list object passed to setHistory and returned by getHistory, then redraws;
     * an empty or null list triggers no redraw.
     */
    public final void clearHistory() {
        if (historyList != null && historyList.size() > 0) {
            historyList.clear();
            notifyDataSetChanged();
        }
    }

    public final void setListener(SearchHistoryAdapter.SearchHistoryListener listener) {
        this.listener = listener;
    }

    public final LinkedList<SearchHistoryEntity> getHistory() {
        return historyList;
    }

    public interface SearchHistoryListener {
        void onWordSelected(String word);

        void onClearHistory();
    }
}
