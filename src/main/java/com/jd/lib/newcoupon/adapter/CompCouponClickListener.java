/*
 * Handles a tap on a combination coupon's product by opening the first SKU's jump URL and
 * reporting the click. The report event and its label depend on the coupon type.
 */
package com.jd.lib.newcoupon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CompCouponClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final FeedsInfo.CompCouponListBean comp;

    CompCouponClickListener(CouponAdapter adapter, FeedsInfo.CompCouponListBean compItem) {
        this.adapter = adapter;
        this.comp = compItem;
    }

    @Override
    public final void onClick(View view) {
        // With no SKU, or no URL on the first one, the tap does nothing at all, not even the
        // report.
        if(comp.skuList == null || comp.skuList.size() == 0 || TextUtils.isEmpty(comp.skuList.get(0).jumpUrl)){
            return;
        }
        // Navigation needs a BaseActivity host, but the report below is sent either way. Type 12
        // reports CouponCenter_PinCoupon labelled id_title_activityId_batchId_skuId. Any other
        // type reports CouponCenter_Product with a fixed 3 segment and biInfo appended, for
        // example 5_Food_3_777_123_bi.
        if(adapter.activity instanceof BaseActivity){
            CouponRequests.openUrl(adapter.activity, comp.skuList.get(0).jumpUrl);
        }

        /** 组合券商品点击 运营报表 */
        if (comp.type==12){
            //拼券默认sku商品的点击
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_PinCoupon",
                    "NewCouponCenterActivity",
                    adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_" +
                            comp.activityId + "_"+comp.batchId+"_"
                            +comp.skuList.get(0).skuId,
                    "", "Coupons_GetCenter");
        }else{
            //普通组合券商品点击
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Product",
                    "NewCouponCenterActivity",
                    adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_" +
                            "3_"+comp.batchId+"_"
                            +comp.skuList.get(0).skuId+"_"+comp.biInfo,
                    "", "Coupons_GetCenter");
        }

    }

}
