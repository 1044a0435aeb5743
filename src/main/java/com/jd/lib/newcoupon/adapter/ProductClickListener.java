/*
 * Opens a product page from a coupon's SKU list and reports the click along with the tab and
 * section it was shown in. Nothing happens at all, not even the report, when the SKU has no jump
 * URL or the host is not a BaseActivity.
 */
package com.jd.lib.newcoupon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ProductClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final FeedsInfo.SkuListBean sku ;
    final FeedsInfo.CouponListBean coupon ;

    /**
     * Passed in by the caller and copied verbatim into the report label.
     */
    final String tabName ;
    final String sectionName ;

    ProductClickListener(CouponAdapter adapter, FeedsInfo.SkuListBean proItem, String tabName, String sectionName, FeedsInfo.CouponListBean couponItem) {
        this.adapter = adapter;
        this.sku = proItem;
        this.tabName = tabName ;
        this.sectionName = sectionName ;
        coupon = couponItem ;
    }

    @Override
    public final void onClick(View view) {
        if(TextUtils.isEmpty(sku.jumpUrl) || !(adapter.activity instanceof BaseActivity)){
            return;
        }
        // Label: id_title_tab_section_batchId_skuId_biInfo, with batchId and biInfo taken from the
        // coupon rather than the SKU.
        CouponRequests.openUrl(adapter.activity, sku.jumpUrl);

        /** 点击商品 运营报表 */
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Product",
                "NewCouponCenterActivity",
                adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_" +
                        tabName+"_"+sectionName+
                        "_"+coupon.batchId+"_"+sku.skuId+"_"+coupon.biInfo, "", "Coupons_GetCenter");
    }
}
