/*
 * Dialog with a background image and two buttons. The negative button opens a web page through
 * OpenMemberClickListener, and the positive one cancels through CancelMemberClickListener. A
 * dismiss listener reports closes that did not come from the positive button, and cancelClicked is
 * the state shared between it and the positive button. The image and both button labels come from
 * CouponConfig when those values are non-empty.
 */
package com.jd.lib.coupon.lib;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.weltetia.common.BaseActivity;

public final class PlusMemberDialog extends Dialog {
    // set by the positive button so the dismiss listener does not report a second cancel
    boolean cancelClicked;

    /**
     * Sets the layout and makes the back key able to close the dialog; the public constructor
     * relies on this running first.
     */
    private PlusMemberDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Starts false so that a dismiss not caused by the positive button is reported.
        this.cancelClicked = false;
        setContentView(R.layout.plus_dialog_layout);
        setCancelable(true);
    }

    protected PlusMemberDialog(BaseActivity baseActivity, String url, String mtaParam, String mtaSuffix) {
        this(baseActivity, R.style.JD_Dialog_gift);
        // The views exist only because this(...) has already set the content view.
        Button posButton = (Button) findViewById(R.id.jd_dialog_pos_button);
        Button negButton = (Button) findViewById(R.id.jd_dialog_neg_button);
        SimpleDraweeView bgView = (SimpleDraweeView) findViewById(R.id.plus_bg_iv);
        // Each CouponConfig value is used only when non-empty; otherwise the built-in drawable or
        // the layout's button text remains.
        if (!TextUtils.isEmpty(CouponConfig.getInstance().ruleUrl)) {
            ImageUtils.loadDraweeImage(CouponConfig.getInstance().ruleUrl, bgView);
        } else {
            bgView.setImageResource(R.drawable.plus_bg);
        }
        if (!TextUtils.isEmpty(CouponConfig.getInstance().helpUrl)) {
            posButton.setText(CouponConfig.getInstance().helpUrl);
        }
        if (!TextUtils.isEmpty(CouponConfig.getInstance().bannerUrl)) {
            negButton.setText(CouponConfig.getInstance().bannerUrl);
        }
        // The negative-id button carries the open action and the positive-id button the cancel
        // action; both share the same mtaParam so their events can be matched.
        negButton.setOnClickListener(new OpenMemberClickListener(this, baseActivity, url, mtaParam, mtaSuffix));
        posButton.setOnClickListener(new CancelMemberClickListener(this, mtaParam));
        setOnDismissListener(new CancelMemberDismissListener(this, mtaParam));
    }
}
