/*
 * Item formatter LoopSignView passes to CouponUtils.join; it turns each CouponEntity into its
 * batchId, and a null item into an empty string.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.util.CouponUtils;

final class CouponBatchIdProvider implements CouponUtils.ItemFormatter {
    final LoopSignView owner;

    CouponBatchIdProvider(LoopSignView owner) {
        this.owner = owner;
    }

    @Override
    public final String format(Object item) {
        CouponEntity entity = (CouponEntity) item;
        return entity != null ? entity.batchId : "";
    }
}
