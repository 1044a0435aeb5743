/*
 * Runs coupon search and keeps search history for the search screen. search() replaces the
 * PageLoader with one for the searchCoupon function that carries the query. Its pages flow through
 * SearchResponseParser into view.showResults. loadMore and hasMoreData work on that loader, so
 * they need search() to have run first. History is a JSON array of strings under one preference
 * key.
 */
package com.jd.lib.coupon.lib.search;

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

public final class SearchPresenter implements SearchContract.SearchPresenter {

    private final BaseActivity activity;
    final SearchContract.SearchView view;

    /**
     * 优惠券查询请求
     */
    private PageLoader<ResultEntity> couponRequest;
    /**
     * 搜索框数据变化回掉接口
     */
    private ListParser<ResultEntity> responseListener = new SearchResponseParser(this);

    public SearchPresenter(BaseActivity activity, SearchContract.SearchView searchView) {
        this.activity = activity;
        this.view = searchView;
        this.view.setPresenter(this);
    }

    @Override
    public final void search(String searchContent) {
        // Destroys the previous loader so a new query starts fresh; each search builds a new
        // PageLoader with the shared parser.
        if (couponRequest != null) {
            couponRequest.onDestroy();
        }
        couponRequest = new PageLoader<>(activity, "searchCoupon", responseListener);
        try {
            // A JSONException here is ignored, and the loader is still reset.
            couponRequest.getJsonParams().put("searchStr", searchContent);
        } catch (JSONException e) {
        }
        couponRequest.reset();
    }

    @Override
    public final void loadMore() {
        // couponRequest is only assigned in search(), so this must follow a search.
        couponRequest.loadNext();
    }

    @Override
    public final boolean hasMoreData() {
        boolean hasMore = true;
        // Returns true while the first page is loading. Otherwise it returns false when loading
        // has stopped with no items. If more pages remain but the view cannot scroll further, it
        // calls refresh() and returns true. Every other case returns false.
        if (!couponRequest.isLoading() || couponRequest.getPageNum() != 1) {
            if (!couponRequest.isLoading() && (couponRequest.getItems() == null || couponRequest.getItems().isEmpty())) {
                hasMore = false;
            } else if (!couponRequest.finished && !this.view.canScrollMore()) {
                couponRequest.refresh();
            } else {
                hasMore = false;
            }
        }
        return hasMore;
    }

    /**
     * 获取历史搜索

     */
    @Override
    public final LinkedList<SearchHistoryEntity> getHistory() {
        String searchHistoryStr = CommonBase.getStringFromPreference("lib_coupon_pref_search_history", "");
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            try {
                jsonArray = new JSONArray(searchHistoryStr);
            } catch (JSONException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
        LinkedList<SearchHistoryEntity> linkedList = null;
        // Returns null when nothing is stored, the JSON is invalid or the array is empty. At most
        // the first 8 entries are read.
        if (jsonArray != null && jsonArray.length() > 0) {
            linkedList = new LinkedList<>();
            for (int i = 0; i < Math.min(8, jsonArray.length()); i++) {
                String word = jsonArray.optString(i);
                if (word == null) {
                    word = "";
                }
                linkedList.add(new SearchHistoryEntity(word));
            }
        }
        return linkedList;
    }

    /**
     * 保存历史搜索记录

     */
    @Override
    public final void saveHistory(LinkedList<SearchHistoryEntity> list) {
        String searchHistory = null;
        if (list != null && list.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // getHistory wraps each stored string in a new SearchHistoryEntity, so whatever
                // toString() returns is what comes back. Saving has no cap, but reading keeps 8.
                jsonArray.put(list.get(i).toString());
            }
            searchHistory = jsonArray.toString();
        }
        // A null or empty list removes the key entirely, so a later getHistory returns null.
        if (TextUtils.isEmpty(searchHistory)) {
            try {
                CommonBase.getJdSharedPreferences().edit().remove("lib_coupon_pref_search_history").apply();
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonBase.putStringToPreference("lib_coupon_pref_search_history", searchHistory);
        }
    }
}
