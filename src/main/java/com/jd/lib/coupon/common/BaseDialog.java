/*
 * Dialog subclass that passes its context and theme straight to the platform Dialog.
 */
package com.jd.lib.coupon.common;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
