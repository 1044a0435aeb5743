/*
 * Parses each search page response into result entries and hands them to the presenter's view.
 * parseList reads the couponItem array from the response object and maps it onto ResultEntity. A
 * null response object, a missing array or any parse error yields null, with stack traces printed
 * only in debug builds. onListLoaded forwards the list and the has-next flag unchanged.
 */
package com.jd.lib.newcoupon.search;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.common.ListParser;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

final class SearchResultCallback implements ListParser<ResultEntity> {

    final SearchHistoryPresenter presenter;

    SearchResultCallback(SearchHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 从请求中解析出数组
     */
    @Override
    public final ArrayList<ResultEntity> parseList(HttpResponse response) {
        JDJSONArray couponItem = null;
        ArrayList<ResultEntity> couponEntities = null;
        //获取列表
        try {
            JDJSONObject result = response.getFastJsonObject();
            if (result == null) {
                return couponEntities;
            }
            couponItem = result.optJSONArray("couponItem");
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }

        //解析Json
        try {
            if (couponItem != null) {
                // The array is serialised back to text and parsed again as ResultEntity, and the
                // cast assumes parseArray returns an ArrayList.
                couponEntities = (ArrayList<ResultEntity>) JDJSON.parseArray(couponItem.toString(), ResultEntity.class);
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return couponEntities;
    }

    /**
     * 解析完成后刷新界面
     *
     * @param couponEntities 列表
     * @param hasNext        true如果可以继续加载下一页
     */
    @Override
    public final void onListLoaded(List<ResultEntity> couponEntities, boolean hasNext) {
        // showResults takes an ArrayList, so the list passed in by the loader is cast to one.
        presenter.view.showResults((ArrayList<ResultEntity>) couponEntities, hasNext);
    }
}
