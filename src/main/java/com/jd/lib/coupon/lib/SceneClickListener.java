package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.lib.integrate.MoreActivity;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SceneClickListener implements View.OnClickListener {
    final CouponItemRenderer owner;

    final CouponEntity entity;

    final int position;

    final String tagId;
    final String sourceId;
    final String sourceType;

    SceneClickListener(CouponItemRenderer owner, CouponEntity entity, int position, String tagId, String sourceId, String sourceType) {
        this.owner = owner;

        this.entity = entity;

        this.position = position;

        this.tagId = tagId;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.activity, MoreActivity.class);
        // page_param is always sent as the from extra, and sent again as page_param only when it
        // is not empty. categoryName is likewise added only when it is not empty.
        intent.putExtra("from", entity.page_param);
        intent.putExtra("dataType", 1);
        // scenarioMap must be non-null here, otherwise the click throws before the activity
        // starts.
        intent.putExtra("page", entity.scenarioMap.page);
        intent.putExtra("parentPos", position);
        intent.putExtra("scenarioId", entity.scenarioMap.scenarioId);
        intent.putExtra("tagId", tagId);
        if (!TextUtils.isEmpty(entity.categoryName)) {
            intent.putExtra("categoryName", entity.categoryName);
        }
        if (!TextUtils.isEmpty(entity.page_param)) {
            intent.putExtra("page_param", entity.page_param);
        }
        owner.activity.startActivity(intent);
        // The label is position_sourceId_sourceType with a zero-based position; for example,
        // position 2, source id 10 and type 1 give 2_10_1.
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SceneAccess", "CouponCenterActivity", position + "_" + sourceId + "_" + sourceType, "", "Coupons_GetCenter");
    }
}
