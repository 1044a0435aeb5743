/*
 * Handles the result of receiving a coupon in the more-coupons list. It marks the received batch
 * in the loader's items, records the batch id in the fragment's shared result list and intent so
 * the hosting activity returns RESULT_OK with those ids, then queues a list refresh through
 * RefreshRunnable.
 */
package com.jd.lib.coupon.lib.integrate;

import android.app.Activity;
import android.content.Intent;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.util.CouponUtils;

import java.util.ArrayList;

final class BatchResultListener implements LoadListener {
    final CouponMoreFragment fragment ;

    BatchResultListener(CouponMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadResult(Object data) {
        if(data != null && data instanceof String){
            ArrayList items = fragment.listLoader.getItems();
            String batchId = (String)data;
            CouponUtils.updateReceiveFlag(batchId, items);
            // At most 15 ids are recorded. Once 15 are stored, a new id is neither added nor
            // re-sent, though the flag update and the refresh still run.
            if(fragment.successBatchIds == null || fragment.successBatchIds.size() < 15){
                if(fragment.getActivity() != null){
                    if(fragment.resultIntent == null) {
                        fragment.resultIntent = new Intent();
                    }
                    if(fragment.successBatchIds == null) {
                        fragment.successBatchIds = new ArrayList<String>();
                    }
                    fragment.successBatchIds.add(batchId);
                    fragment.resultIntent.putStringArrayListExtra("com.jd.lib.coupon.SuccessBatchIds", fragment.successBatchIds);
                    fragment.getActivity().setResult(Activity.RESULT_OK, fragment.resultIntent);
                }
            }
            //领券后刷新一下
            fragment.post(new RefreshRunnable(this));
        }
    }


    @Override
    public final void onLoadComplete() {
    }
}
