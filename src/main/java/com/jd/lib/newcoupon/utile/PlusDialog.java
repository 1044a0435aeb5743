/*
 * Dialog with a background image and two buttons. The constructor loads the image and applies the
 * button texts from CouponCenterConfig when they are set. It wires PlusOpenClickListener to the
 * negative button and PlusKnowClickListener to the positive one, then sends an exposure event
 * tagged with src.
 */
package com.jd.lib.newcoupon.utile;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Plus弹窗
 *
 */
public final class PlusDialog extends Dialog {

    /**
     * Becomes true only through the positive button. It stays false when the dialog closes through
     * the open button or through cancelling.
     */
    boolean knowClicked = false;

    /**
     * Cancelable, so a back press dismisses the dialog without running either button's listener.
     */
    private PlusDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.plus_dialog_layout);
        setCancelable(true);
    }

    protected PlusDialog(BaseActivity activity, String src, String image, String url) {
        this(activity, R.style.JD_Dialog_gift);
        Button posButtonn = findViewById(R.id.jd_dialog_pos_button);
        Button negButton = findViewById(R.id.jd_dialog_neg_button);
        SimpleDraweeView bgIv = findViewById(R.id.plus_bg_iv);

        if (!TextUtils.isEmpty(image)) {
            ImageUtils.loadDraweeImage(image, bgIv);
        } else {
            // An empty image dismisses the dialog, but the rest of the setup and the exposure
            // event still run.
            dismiss();
        }

        if (!TextUtils.isEmpty(CouponCenterConfig.posButtonText)) posButtonn.setText(CouponCenterConfig.posButtonText);
        if (!TextUtils.isEmpty(CouponCenterConfig.negButtonText)) negButton.setText(CouponCenterConfig.negButtonText);

        negButton.setOnClickListener(new PlusOpenClickListener(this, activity, url, src));
        posButtonn.setOnClickListener(new PlusKnowClickListener(this, src));

        /*mta pv 弹窗曝光 */
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(),
                "Coupons_GetCenter", "", "CouponCenter_PlusPopupExpo",
                src, "", "", "");
    }
}
