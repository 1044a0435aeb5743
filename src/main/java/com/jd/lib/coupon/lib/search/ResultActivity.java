/*
 * Coupon search screen that wires the search box, the result list and the history panel, and hands
 * searches to a SearchPresenter. onCreate builds the views and listeners, then constructs
 * SearchPresenter; presenter is only assigned in setPresenter, so the history block relies on that
 * constructor calling it back. performSearch is the single entry point for the search button, the
 * keyboard search key and history taps. It sends a page view, queries the presenter and keeps a
 * most-recent-first history of at most eight entries. The presenter answers through showResults,
 * and claimed coupons come back through onCouponReceived.
 */
package com.jd.lib.coupon.lib.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.model.SearchHistoryEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class ResultActivity extends BaseActivity implements SearchContract.SearchView, SearchHistoryAdapter.SearchHistoryListener {

    /**
     * Presenter 数据交互类
     */
    SearchContract.SearchPresenter presenter;
    /**
     * 数据展示的列表View
     */
    RecyclerView resultList;
    private ResultAdapter adapter;
    private View normalLayout;
    private View emptyView;
    /**
     * 搜索关键字输入框
     */
    AutoCompleteTextView searchInput;
    /**
     * Set to true by the first performSearch and never reset; onBackPressed uses it to decide
     * whether back first closes the history panel.
     */
    private boolean hasSearched = false;

    private RecyclerView historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * 当输入框输入的字符串长度大于0，点击时清除字符串
     */
    View clearButton;

    /**
     * 接收 Presenter
     *
     * @param marker Presenter
     */
    @Override
    public final void setPresenter(SearchContract.SearchPresenter marker) {
        // Null is ignored, so a presenter that is already set is kept.
        if (marker != null) {
            presenter = marker;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载页面布局文件
        setContentView(R.layout.search_result_activity);
        // Page views stay off until the first search; performSearch turns them on and sets the
        // page id at that point.
        setUseBasePV(false);// 不自动发送PV曝光数据
        ImageView backImg = (ImageView) findViewById(R.id.title_back);
        //返回按钮
        setTitleBack(backImg, new BackClickRunnable(this));

        //  搜索框部分
        View headView = findViewById(R.id.search_header);
        searchInput = (AutoCompleteTextView) headView.findViewById(R.id.search_tv);
        searchInput.setHint(CouponConfig.getInstance().searchHint);
        // Focus is requested before the focus listener is attached below, so this does not call
        // showHistory; the history block at the end of onCreate decides visibility instead.
        searchInput.requestFocus();

        // 搜索按钮
        headView.findViewById(R.id.search_search_btn).setOnClickListener(new SearchClickListener(this));

        // 删除按钮
        clearButton = headView.findViewById(R.id.search_clean);
        // 设置删除按钮的点击事件监听器
        clearButton.setOnClickListener(new ClearClickListener(this));

        // 为搜索输入框添加文本改变监听器
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        searchInput.setOnEditorActionListener(new SearchEditorListener(this));

        //  搜索结果列表
        resultList = (RecyclerView) findViewById(R.id.search_view);
        adapter = new ResultAdapter(this);
        resultList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        // Holders capture itemListener when they are created, so it must be set before any row
        // exists; a later change would not reach rows that already exist.
        adapter.setItemListener(new ResultItemCallback(this));

        // 无结果提示区域
        normalLayout = findViewById(R.id.search_normal);
        emptyView = normalLayout.findViewById(R.id.search_empty_view);

        // 初始化 Presenter
        new SearchPresenter(this, this);

        // 添加上拉加载监听
        resultList.addOnScrollListener(new LoadMoreScrollListener(this));

        // 对历史记录页面的处理
        if (CouponConfig.getInstance().showCouponTab) {
            // Depends on the SearchPresenter constructor above having called setPresenter;
            // otherwise presenter is still null here.
            LinkedList<SearchHistoryEntity> entity = presenter.getHistory();
            // 初始化历史记录
            boolean shouldShow = false;
            if (historyList == null) {
                historyList = (RecyclerView) findViewById(R.id.history_view);
                historyAdapter = new SearchHistoryAdapter(this);
                historyList.setAdapter(historyAdapter);
                historyList.setLayoutManager(new LinearLayoutManager(this));

                historyAdapter.setListener(this);
                historyList.setOnTouchListener(new HistoryTouchListener(this));
            }

            // 历史记录获取处理
            if (entity != null && entity.size() > 0) {
                shouldShow = true;
                historyAdapter.setHistory(entity);
            }
            ArrayList<String> hotWords = CouponConfig.getInstance().hotWords;
            if (hotWords != null && !hotWords.isEmpty()) {
                shouldShow = true;
                historyAdapter.setHotWords(hotWords);
            }
            // The panel is shown only when saved entries or hot words exist; otherwise it keeps
            // the visibility from the layout.
            if (shouldShow) {
                historyAdapter.notifyDataSetChanged();
                historyList.setVisibility(View.VISIBLE);
            }
        }


        // 延迟显示键盘
        post(new ShowKeyboardRunnable(this), 200);
    }

    /**
     * 执行搜索动作
     *
     * @param keyword 为空或仅含空白时不执行检索
     */
    final void performSearch(String keyword) {
        hasSearched = true;
        // Page views are set up once; later searches skip this block but still send a page view
        // below.
        if (!isUseBasePV) {
            setUseBasePV(true);
            setPageId("Coupons_SearchList");
        }
        JDMtaUtils.sendPagePv(this, this, getPageParam(), page_id, shop_id);

        // Clearing focus triggers SearchFocusListener, which hides the history panel and the
        // keyboard.
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
        // An empty or whitespace-only keyword still sets hasSearched and sends a page view, but
        // reaches no presenter call and no history update.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        // 绘制前监听，无更多数据时自动移除
        ViewTreeObserver listViewTreeObserver = resultList.getViewTreeObserver();
        // A new listener is added on every valid search, and each one removes itself only once
        // hasMoreData returns false.
        LoadMoreOnPreDrawListener loadMoreOnPreDrawListener = new LoadMoreOnPreDrawListener(this);
        listViewTreeObserver.addOnPreDrawListener(loadMoreOnPreDrawListener);
        // 执行检索动作
        presenter.search(keyword);

        // 在历史记录界面的历史词表中添加该关键词
        if (historyList != null) {
            if (historyAdapter.getHistory() != null) {
                LinkedList<SearchHistoryEntity> history = historyAdapter.getHistory();
                SearchHistoryEntity entity = new SearchHistoryEntity(keyword);

                // 只判断是否相等
                for (int i = 0; i < history.size(); i++) {
                    // Matching relies on SearchHistoryEntity.equals, so a repeated keyword moves
                    // to the front instead of appearing twice.
                    if (history.get(i).equals(entity)) {
                        history.remove(i);
                        break;
                    }
                }

                // 将最新的搜索词放到队列头部
                history.addFirst(entity);

                // 长度限制为8
                if (history.size() > 8) {
                    // Example: with 8 entries and a new keyword, addFirst makes 9 and the oldest
                    // is dropped; a repeated keyword was removed first, so the size stays at 8.
                    history.removeLast();
                }

                //更新历史词
                historyAdapter.notifyDataSetChanged();
            }
            // Runs even when getHistory returned null above, and passes that value on to
            // saveHistory.
            presenter.saveHistory(historyAdapter.getHistory());
        }
    }

    /**
     * 展示查询结果
     *
     * @param newLines   新获取的数据列表
     * @param noMoreData 是否已无更多数据（显示底部提示）
     */
    @Override
    public final void showResults(ArrayList<ResultEntity> newLines, boolean noMoreData) {
        // A non-empty page replaces the adapter's list and redraws it before the footer state
        // changes. An empty or null page hides the list and shows the empty view, leaving the
        // adapter data as it was.
        if (newLines != null && !newLines.isEmpty()) {
            resultList.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            adapter.setResults(newLines);
            adapter.notifyDataSetChanged();
            adapter.setFooterVisible(noMoreData);
        } else {
            resultList.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void onCouponReceived(String batchId) {
        // Marks every matching row as claimed, then redraws the whole list.
        adapter.updateReceiveFlag(batchId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean canScrollMore() {
        // True when fewer rows are attached than the adapter holds; for example, 6 on screen out
        // of 20 items gives true.
        return resultList.getLayoutManager().getChildCount() < resultList.getLayoutManager().getItemCount();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Before any search, back always leaves the screen. After a search, a visible history
        // panel is closed first and that press is consumed.
        if (hasSearched) {
            if (historyList != null) {
                if (historyList.getVisibility() == View.VISIBLE) {
                    historyList.setVisibility(View.GONE);
                    if (searchInput.hasFocus()) {
                        searchInput.clearFocus();
                    }
                    handled = true;
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    public final void showHistory() {
        // 有历史可显示
        if (historyList != null && !historyAdapter.isEmpty()) {
            historyList.setVisibility(View.VISIBLE);
        }
    }

    public final void hideHistory() {
        // 隐藏历史记录
        if (historyList != null) {
            historyList.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onClearHistory() {
        if (historyList != null) {
            historyAdapter.clearHistory();
            // The panel is hidden only when the adapter reports empty after clearing; the cleared
            // history is persisted either way.
            if (historyAdapter.isEmpty()) {
                hideHistory();
            }
            presenter.saveHistory(historyAdapter.getHistory());
        }
    }

    @Override
    public final void onWordSelected(String history) {
        // 执行检索动作，并更新关键词输入框
        searchInput.setText(history);
        // Setting the text first keeps the box in sync with the search and makes SearchTextWatcher
        // show the clear button.
        performSearch(history);
    }
}
