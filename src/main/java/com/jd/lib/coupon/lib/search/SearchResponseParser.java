/*
 * Turns a searchCoupon response into ResultEntity objects and hands each loaded page to the
 * presenter's view. parseList returns null when the response has no JSON object, the couponItem
 * array is missing or parsing fails. Errors are printed only in debug builds.
 */
package com.jd.lib.coupon.lib.search;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.common.ListParser;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表数据解析
 */
final class SearchResponseParser implements ListParser<ResultEntity> {
    final SearchPresenter presenter;

    SearchResponseParser(SearchPresenter searchPresenter) {
        this.presenter = searchPresenter;
    }

    @Override
    public final ArrayList<ResultEntity> parseList(HttpResponse response) {
        JDJSONArray items = null;
        try {
            JDJSONObject json = response.getFastJsonObject();
            // A null object stops parsing at once, so nothing below runs.
            if (json == null) {
                return null;
            }
            items = json.optJSONArray("couponItem");
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        ArrayList<ResultEntity> results = null;
        try {
            if (items != null) {
                // Converts the array back to text and binds it with JDJSON into a list of
                // ResultEntity.
                results = (ArrayList<ResultEntity>) JDJSON.parseArray(items.toString(), ResultEntity.class);
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return results;
    }

    @Override
    public final void onListLoaded(List<ResultEntity> results, boolean firstPage) {
        // The cast requires the loader to supply an ArrayList. firstPage tells the view whether to
        // replace or extend its results.
        this.presenter.view.showResults((ArrayList<ResultEntity>) results, firstPage);
    }
}
