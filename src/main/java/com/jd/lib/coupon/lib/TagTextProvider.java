package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.lib.model.TagEntity;
import com.jd.lib.coupon.util.CouponUtils;

/**
 * Formatter for tag lists. Each item must be a TagEntity or the cast throws, and its tagText is
 * returned.
 */
final class TagTextProvider implements CouponUtils.ItemFormatter {
    final CouponItemRenderer owner;

    TagTextProvider(CouponItemRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final String format(Object item) {
        TagEntity tagEntity = (TagEntity) item;
        return tagEntity.tagText;
    }
}
