/*
 * Builds the list shown before a search from two sources: hot words and the saved history. The
 * hot-words block (type 2) comes first if any hot words exist. It is followed by a header with a
 * delete button (type 0) and one row per entry (type 1) if history is non-empty. getItemViewType,
 * getItemCount and onBindViewHolder each recompute the same two emptiness flags. The setters do
 * not notify the adapter, so the caller must do so before changes show.
 */
package com.jd.lib.newcoupon.search;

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

public final class SearchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setListener is called, and both click handlers check for null and then do
     * nothing.
     */
    SearchHistoryListener listener;
    /**
     * 历史记录
     */
    private LinkedList<SearchHistoryEntity> history = new LinkedList<>();
    /**
     * 热词
     */
    private ArrayList<String> hotWords;

    /**
     * A single instance serves every history row and hot-word chip, and it tells them apart only
     * by their view tags.
     */
    private View.OnClickListener itemClickListener = new HotWordClickListener(this);

    private BaseActivity activity;

    public SearchHistoryAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is the header, whose delete button reaches onClearHistory through
        // ClearHistoryClickListener.
        if (viewType == 0) {
            ///< 头部, 包含了删除按钮
            final View view = LayoutInflater.from(activity).inflate(R.layout.search_history_header, parent, false);
            final View btnDelete = view.findViewById(R.id.search_history_delete);
            //noinspection ConstantConditions
            viewHolder = new HistoryHeaderViewHolder(view, btnDelete);
            btnDelete.setOnClickListener(new ClearHistoryClickListener(this));
        } else if (viewType == 1) {
            ///< 历史记录条目
            final View view = LayoutInflater.from(activity).inflate(R.layout.search_history_item, parent, false);
            final TextView tvWord = (TextView) view.findViewById(R.id.search_word);
            //noinspection ConstantConditions
            viewHolder = new HistoryItemViewHolder(view, tvWord);
            // The word tag this listener reads is set later, in onBindViewHolder.
            view.setOnClickListener(itemClickListener);
        } else if (viewType == 2) {
            ///< 热词
            final View view = LayoutInflater.from(activity).inflate(R.layout.search_history_hot, parent, false);
            final FlexboxLayout layout = (FlexboxLayout) view.findViewById(R.id.search_history_hot_layout);

            // Chips are built only when the holder is created, from the hotWords present at that
            // moment, and onBindViewHolder does not rebuild them. Later changes to hotWords
            // therefore show only in newly created holders.
            layout.removeAllViews();
            if (hotWords != null && !hotWords.isEmpty()) {
                for (int i = 0; i < hotWords.size(); i++) {
                    String word = hotWords.get(i);
                    final TextView hotWordTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_history_hot_item, layout, false);

                    hotWordTextView.setText(word);
                    hotWordTextView.setTag(R.id.coupon_search_history_word, word);
                    hotWordTextView.setTag(R.id.coupon_search_history_mta_info, word + "_" + (i + 1));// mta里报的是名称和排序,名称_第几个,如:洗头水_1
                    hotWordTextView.setOnClickListener(itemClickListener);

                    layout.addView(hotWordTextView);
                }
            }

            final View divider = view.findViewById(R.id.search_history_divider);
            // The divider is shown here only when history exists, and onBindViewHolder later sets
            // it to visible or gone on every bind.
            if (divider != null && history != null && history.size() > 0) {
                divider.setVisibility(View.VISIBLE);
            }
            //noinspection ConstantConditions
            viewHolder = new HotWordsViewHolder(view, divider);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // hotOffset skips the hot-words block, and the extra 1 skips the header. For example, with
        // hot words and three history entries, positions 2, 3 and 4 map to history indexes 0, 1
        // and 2.
        int hotOffset = (hotWords != null && hotWords.size() > 0) ? 1 : 0;
        boolean showHistory = (history != null && history.size() > 0);
        if (viewType == 1) {
            if (showHistory) {
                final String historyWord = history.get(position - 1 - hotOffset).searchStr;
                ((HistoryItemViewHolder) holder).tvWord.setText(historyWord);
                holder.itemView.setTag(R.id.coupon_search_history_word, historyWord);
            }
        } else if (viewType == 2) {
            final HotWordsViewHolder hwHolder = ((HotWordsViewHolder) holder);
            if (hwHolder.dividerView != null) {
                if (showHistory) {
                    hwHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    hwHolder.dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With hot words, position 0 is the hot block, position 1 is the header when history
        // exists, and the rest are history rows. Without hot words, position 0 is the header when
        // history exists. Any other position falls back to type 1.
        boolean showHot = (hotWords != null && hotWords.size() > 0);
        boolean showHistory = (history != null && !history.isEmpty());

        int viewType;
        if (showHot) {
            if (position == 0) {
                viewType = 2;
            } else if (showHistory && position == 1) {
                viewType = 0;
            } else {
                viewType = 1;
            }
        } else {
            if (showHistory && position == 0) {
                viewType = 0;
            } else {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public final int getItemCount() {
        // For example, 5 hot words and 3 history entries give 1 + (3 + 1) = 5 items, since the hot
        // words count as a single block.
        int count = 0;
        boolean showHot = (hotWords != null && hotWords.size() > 0);
        if (showHot) {
            count++;
        }
        //如果搜索历史记录有内容，就显示标题行和内容行
        if (history != null && history.size() > 0) {
            count += history.size() + 1;
        }
        return count;
    }

    public final void setHistory(LinkedList<SearchHistoryEntity> history) {
        this.history = history;
    }

    public final void setHotWords(ArrayList<String> hotWords) {
        this.hotWords = hotWords;
    }

    /**
     * True when neither source has entries, with null and empty lists treated the same.
     */
    public final boolean isEmpty() {
        return (history == null || history.size() == 0) && (hotWords == null || hotWords.isEmpty());
    }

    /**
     * The list is cleared in place, so the LinkedList passed to setHistory or returned by
     * getHistory is emptied as well. When the list is already empty, nothing is notified.
     */
    public final void clearHistory() {
        if (history != null && history.size() > 0) {
            history.clear();
            notifyDataSetChanged();
        }
    }

    public final void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list rather than a copy, so edits made by the caller change what the
     * adapter shows once it is notified.
     */
    public final LinkedList<SearchHistoryEntity> getHistory() {
        return history;
    }

    private static final class HotWordsViewHolder extends RecyclerView.ViewHolder {

        View dividerView;

        public HotWordsViewHolder(View itemView, final View divider) {
            super(itemView);
            dividerView = divider;
        }
    }

    private static final class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvWord;

        public HistoryItemViewHolder(View itemView, final TextView tvWord) {
            super(itemView);
            this.tvWord = tvWord;
        }
    }

    private static final class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

        public final View btnDelete;

        public HistoryHeaderViewHolder(View itemView,
                                       final View btnDelete) {
            super(itemView);
            this.btnDelete = btnDelete;
        }
    }

    public interface SearchHistoryListener {
        void onHotWordSelected(String word);

        void onClearHistory();
    }
}
