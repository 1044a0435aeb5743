/*
 * Click handler for one item of the coupon business module. Jump type "0" with a non-empty URL
 * opens that URL in the web activity through a deep link. Type "1" opens MoreActivity for this
 * item's id, and anything else shows a short toast. Every click also reports an event whose value
 * joins the item id and an underscore to the URL for type "0", or to nothing otherwise.
 */
package com.jd.lib.coupon.lib.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.lib.integrate.MoreActivity;
import com.jd.lib.coupon.lib.model.BusinessSpe;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

final class BusinessItemClickListener implements View.OnClickListener {
    final BusinessModuleHolder owner;
    final BusinessSpe spe;

    BusinessItemClickListener(BusinessModuleHolder businessModuleHolder, BusinessSpe businessSpe) {
        owner = businessModuleHolder;
        spe = businessSpe;
    }

    @Override
    public final void onClick(View view) {
        // Type "0" with an empty URL falls through to the toast branch, not to MoreActivity.
        if ("0".equals(spe.jumpType) && !TextUtils.isEmpty(spe.jumpUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", spe.jumpUrl);
            DeepLinkCommonHelper.startActivityDirect(owner.activity, "webactivity", bundle);
        } else if ("1".equals(spe.jumpType)) {
            Intent intent = new Intent();
            intent.setClass(owner.activity, MoreActivity.class);
            intent.putExtra("page", 1);
            intent.putExtra("dataType", 2);
            intent.putExtra("businessId", "module");
            intent.putExtra("sourceId", spe.id);
            owner.activity.startActivity(intent);
        } else {
            ToastUtils.shortToast(owner.activity, "\u5f88\u62b1\u6b49\uff0c\u6ca1\u6709\u627e\u5230\u8be5\u6d3b\u52a8\u94fe\u63a5\u3002");
        }
        // For example, an item with id 7 and jump type "1" is reported as "7_".
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_NewBusinessModule", "CouponCenterActivity",
                spe.id + "_" + ("0".equals(spe.jumpType) ? spe.jumpUrl : ""), "", "Coupons_GetCenter");
    }
}
