/*
 * Adds no behaviour of its own; construction goes through BaseDialog to Dialog.
 */
package com.jd.lib.coupon.common;

import android.content.Context;

/**
 * 领券中心弹窗基类
 */
public class CouponBaseDialog extends BaseDialog {

    public CouponBaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
