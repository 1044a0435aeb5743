/*
 * Parses the welfareCouponList response into two outputs. If the response holds a gift with a
 * non-empty giftPackageId, a GiftPostTask is posted through the activity. The "couponItem" array
 * becomes the returned list, which the loader later passes to onListLoaded, and onListLoaded hands
 * it to the view. The method returns null when there is no response object, no array, or the array
 * fails to parse.
 */
package com.jd.lib.coupon.lib.exc;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.common.ListParser;
import com.jd.lib.coupon.lib.model.GiftEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

final class CouponListCallback implements ListParser<ResultEntity> {

    final CouponListPresenter presenter;

    CouponListCallback(CouponListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final ArrayList<ResultEntity> parseList(HttpResponse response) {
        JDJSONObject responseObj = null;
        // If parsing the gift throws after responseObj is set, the coupon list below is still
        // parsed. Only a failure in getFastJsonObject leaves responseObj null and makes the method
        // return null.
        try {
            responseObj = response.getFastJsonObject();
            if (responseObj != null) {
                GiftEntity giftEntity = JDJSON.parseObject(responseObj.toString(), GiftEntity.class);
                if (giftEntity != null && !TextUtils.isEmpty(giftEntity.giftPackageId)) {
                    presenter.activity.post(new GiftPostTask(this, giftEntity));
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        if (responseObj != null) {
            JDJSONArray innerResults = responseObj.optJSONArray("couponItem");
            if (innerResults != null) {
                try {
                    return (ArrayList<ResultEntity>) JDJSON.parseArray(innerResults.toString(), ResultEntity.class);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onListLoaded(List<ResultEntity> data, boolean hasMore) {
        // hasMore is ignored, and the whole list goes to showCoupons.
        presenter.view.showCoupons((ArrayList<ResultEntity>) data);
    }
}
