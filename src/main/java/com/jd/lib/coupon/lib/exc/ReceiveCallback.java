/*
 * Handles the server reply to the gift-package receive request sent by ReceiveGiftRunnable,
 * treating the result as a JSON object. On success it parses giftPackage into the adapter's
 * GiftEntity and shows a GiftDialog whose close and dismiss listeners lead back to ExcActivity
 * removing the header; on failure it toasts the server's info text. It then joins the package ids
 * with '#' and reports click and exposure tracking events. Nothing happens if the activity is
 * finishing or the adapter no longer has a gift.
 */
package com.jd.lib.coupon.lib.exc;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.GiftDialog;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ExcEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

final class ReceiveCallback implements LoadListener {
    final ReceiveGiftRunnable receiveRunnable;

    ReceiveCallback(ReceiveGiftRunnable receiveRunnable) {
        this.receiveRunnable = receiveRunnable;
    }

    @Override
    public void onLoadComplete() {
        // Reports a click event with the "2_" prefix, the same prefix the failure event in
        // onLoadResult uses.
        JDMtaUtils.onClickWithPageId(receiveRunnable.activity, "CouponCenter_ExcluRecieveSet",
                ExcActivity.class.getSimpleName(), "2" + "_", "", "Coupons_GetCenter");
    }

    @Override
    public void onLoadResult(Object result) {
        JDJSONObject jsonResult = (JDJSONObject) result;
        if (receiveRunnable.activity != null && !receiveRunnable.activity.isFinishing() &&
                receiveRunnable.listener.adapter.hasGift()) {
            boolean isSuccess = jsonResult.optBoolean("isSuccess");
            String info = jsonResult.optString("info");
            if (isSuccess) {
                try {
                    // A parse failure is only logged and leaves giftPackage as it was; the dialog
                    // is still shown.
                    receiveRunnable.listener.adapter.giftEntity.giftPackage =
                            (ArrayList<ExcEntity>) JDJSON.parseArray(jsonResult.optString("giftPackage"),
                                    ExcEntity.class);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
                CouponAdapter adapter = receiveRunnable.listener.adapter;
                if (receiveRunnable.activity != null && !receiveRunnable.activity.isFinishing() &&
                        adapter.giftEntity != null) {
                    GiftDialog dialog = new GiftDialog(receiveRunnable.activity, adapter.giftEntity);
                    dialog.setCloseListener(new DismissClickListener(adapter, dialog));
                    dialog.setOnDismissListener(new DialogDismissListener(adapter));
                    dialog.show();
                }
            } else if (!TextUtils.isEmpty(info)) {
                // A failure with empty info shows nothing to the user.
                ToastUtils.showToast(info);
            }
            StringBuilder couponIdsBuilder = new StringBuilder();
            StringBuilder batchIdsBuilder = new StringBuilder();
            // With no package list, both id builders stay empty.
            if (receiveRunnable.listener.adapter.giftEntity.giftPackage != null) {
                for (int j = 0; j < receiveRunnable.listener.adapter.giftEntity.giftPackage.size();
                     j++) {
                    ExcEntity excEntity = receiveRunnable.listener.adapter.giftEntity.giftPackage.get(j);
                    if (j == 0) {
                        couponIdsBuilder.append(excEntity != null ? excEntity.couponId : "");
                        batchIdsBuilder.append(excEntity != null && excEntity.batchId != null ? excEntity.batchId : "");
                    } else {
                        couponIdsBuilder
                                .append("#")
                                .append(excEntity != null ? excEntity.couponId : "");
                        // Empty batch ids are skipped, and '#' is added only once something is
                        // already in the builder. Example: batch ids "a", "", "c" give "a#c".
                        if (excEntity != null && !TextUtils.isEmpty(excEntity.batchId)) {
                            batchIdsBuilder
                                    .append(batchIdsBuilder.length() == 0 ? "" : "#")
                                    .append(excEntity.batchId);
                        }
                    }
                }
                // Example: coupons c1, c2, c3 in package G with batch ids "a#c" give
                // "c1#c2#c3_G_a#c"; without batch ids the trailing "_" is left out.
                couponIdsBuilder
                        .append("_")
                        .append(receiveRunnable.listener.adapter.giftEntity.giftPackageId)
                        .append(TextUtils.isEmpty(batchIdsBuilder) ? "" : "_")
                        .append(batchIdsBuilder);
            }
            String couponIds = couponIdsBuilder.toString();
            String batchIds = batchIdsBuilder.toString();
            // Event value is outcome, package size, package id and batch ids: a success with 3
            // entries gives "1_3_G_a#c".
            JDMtaUtils.onClickWithPageId(receiveRunnable.activity, "CouponCenter_ExcluRecieveSet",
                    ExcActivity.class.getSimpleName(), (isSuccess ? "1" : "2") + "_" +
                    (receiveRunnable.listener.adapter.giftEntity.giftPackage != null ?
                            receiveRunnable.listener.adapter.giftEntity.giftPackage.size() : 0) +
                            "_" + receiveRunnable.listener.adapter.giftEntity.giftPackageId + "_" + batchIds,
                    "", "Coupons_GetCenter");
            if (isSuccess) {
                JDMtaUtils.sendExposureData(receiveRunnable.activity,
                        ExcActivity.class.getSimpleName(), "Coupons_GetCenter", "",
                        "CouponCenter_GetSuccess", couponIds, "", "", "");
                // This string skips only null entries and null batch ids, so empty ones are kept:
                // "a", "", "c" give "a##c".
                String batchIdStr = "";
                ArrayList<ExcEntity> list =
                        receiveRunnable.listener.adapter.giftEntity.giftPackage;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == null || list.get(i).batchId == null) {
                            continue;
                        }
                        batchIdStr = batchIdStr.length() == 0 ? batchIdStr : batchIdStr + "#";
                        batchIdStr = batchIdStr + list.get(i).batchId;
                    }
                }
                JDMtaUtils.sendExposureData(receiveRunnable.activity,
                        ExcActivity.class.getSimpleName(), "Coupons_Exclusive", "",
                        "Coupons_Exclusive_GetSuccess",
                        receiveRunnable.listener.adapter.giftEntity.giftPackageId + "_" + batchIdStr,
                        "", "", "");
            }
        }
    }
}
