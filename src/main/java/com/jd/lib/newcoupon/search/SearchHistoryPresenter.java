/*
 * Drives the search page. Each search starts a new paged loader, and its parsed results reach the
 * view through SearchResultCallback. History is kept as a JSON array of strings in shared
 * preferences. search must run before loadMore or loadNextIfNeeded, since both use the loader it
 * creates. Reading history returns at most eight entries, or null when nothing usable is stored.
 */
package com.jd.lib.newcoupon.search;

import android.text.TextUtils;

import com.jd.lib.coupon.common.ListParser;
import com.jd.lib.coupon.common.PageLoader;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.model.SearchHistoryEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索页Presenter
 */
public final class SearchHistoryPresenter implements SearchContract.Presenter {

    private static final String HISTORY_KEY = "lib_coupon_pref_search_history";

    private final BaseActivity activity;
    final SearchContract.View view;

    private ListParser<ResultEntity> resultCallback = new SearchResultCallback(this);

    private PageLoader<ResultEntity> searchLoader;

    public SearchHistoryPresenter(BaseActivity activity, SearchContract.View view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public final void search(String keyword) {
        // Each search replaces the loader, destroying the old one first so that the presenter
        // holds only one.
        if (searchLoader != null) {
            searchLoader.onDestroy();
        }
        searchLoader = new PageLoader<>(activity, "searchCoupon", resultCallback);
        try {
            // A failed put is ignored, and the request is still started, without the keyword.
            searchLoader.getJsonParams().put("searchStr", keyword);
        } catch (JSONException e) {
            //ignore
        }
        searchLoader.reset();
    }

    /**
     * 加载更多
     */
    @Override
    public final void loadMore() {
        searchLoader.loadNext();
    }

    /**
     * 检查滑到底部，如果可以继续加载下一页，则加载下一页
     *
     * @return 是否加载中
     */
    @Override
    public final boolean loadNextIfNeeded() {
        //首页正在加载
        if (searchLoader.isLoading() && searchLoader.getPageNum() == 1) {
            return true;
        }
        //非首页加载，起码要有东西才能加载下一页
        if (!searchLoader.isLoading() && (searchLoader.getItems() == null || searchLoader.getItems().isEmpty())) {
            return false;
        }
        // The next page is requested only when the loader is not finished and the view does not
        // block loading. This path calls refresh, while loadMore calls loadNext.
        if (!searchLoader.finished && !view.isLoadMoreBlocked()) {
            searchLoader.refresh();
            return true;
        }
        return false;
    }

    /**
     * 获取历史记录
     */
    @Override
    public final LinkedList<SearchHistoryEntity> getHistory() {
        // A missing key gives an empty string, which skips parsing, and the method returns null
        // rather than an empty list.
        String history = CommonBase.getStringFromPreference(HISTORY_KEY, "");
        LinkedList<SearchHistoryEntity> ret = null;
        if (!TextUtils.isEmpty(history)) {
            JSONArray jsonArray = null;
            try {
                // Malformed JSON is logged only in debug builds, and the method then also returns
                // null.
                jsonArray = new JSONArray(history);
            } catch (JSONException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                ret = new LinkedList<>();
                int length = jsonArray.length();
                // Only the first eight stored entries are read, so ten saved words yield indexes 0
                // to 7.
                final int MAX_HISTORY = 8;
                length = Math.min(MAX_HISTORY, length);
                for (int i = 0; i < length; i++) {
                    String keyword = jsonArray.optString(i);
                    if (keyword == null) {
                        keyword = "";
                    }
                    ret.add(new SearchHistoryEntity(keyword));
                }
            }
        }
        return ret;
    }

    /**
     * 保存历史记录
     *
     * @param history 最新的历史记录
     */
    @Override
    public final void saveHistory(LinkedList<SearchHistoryEntity> history) {
        String jsonString = null;
        // Every entry is written, with no eight-entry cap, through its toString(). getHistory
        // reads each element back as the keyword text, so toString must produce that text.
        if (history != null && history.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < history.size(); i++) {
                jsonArray.put(history.get(i).toString());
            }
            jsonString = jsonArray.toString();
        }
        // A null or empty history removes the key instead of storing an empty array, so getHistory
        // returns null afterwards. A failed removal is logged only in debug builds.
        if (TextUtils.isEmpty(jsonString)) {
            try {
                CommonBase.getJdSharedPreferences().edit().remove(HISTORY_KEY)
                        .apply();
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonBase.putStringToPreference(HISTORY_KEY, jsonString);
        }
    }
}
