package com.jd.lib.coupon.lib;

import android.view.View;
import android.widget.AdapterView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.lib.coupon.lib.model.Recommend;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.common.utils.NextPageLoader;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Paged loader of the take-success page: reads "recommendList" of each reply into Recommend items,
 * laid colSize to a row. The first reply decides what the page shows: the list when it brings items,
 * otherwise (empty, or a failed request before any item) the stand-alone coupon card.
 */
final class RecommendPageLoader extends NextPageLoader {
    final CouponTakeSuccessActivity outer;
    private boolean answered = false;

    RecommendPageLoader(CouponTakeSuccessActivity outer, IMyActivity activity, AdapterView listView, View loadingView,
                        String functionId, JSONObject params, String batchId) {
        super(activity, listView, loadingView, functionId, params);
        // batchId is already in params.
        this.outer = outer;
    }

    @Override
    protected final ArrayList<?> toList(HttpResponse response) {
        ArrayList<Recommend> list = null;
        try {
            JDJSONArray array = response.getFastJsonObject().optJSONArray("recommendList");
            if (array != null) {
                list = (ArrayList<Recommend>) JDJSON.parseArray(array.toString(), Recommend.class);
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        if (!answered) {
            answered = true;
            if (list == null || list.isEmpty()) {
                CouponTakeSuccessActivity.access$700(outer);
            } else {
                CouponTakeSuccessActivity.access$600(outer);
            }
        }
        return list;
    }

    @Override
    public final void onError(HttpError error) {
        super.onError(error);
        if (!answered) {
            answered = true;
            CouponTakeSuccessActivity.access$700(outer);
        }
    }

    @Override
    protected final MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> items) {
        return new RecommendAdapter(activity, items, colSize);
    }
}
