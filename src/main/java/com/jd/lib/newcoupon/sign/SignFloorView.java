/*
 * Builds and refreshes the coupon-center sign-in floor from the sign info held in
 * CouponCenterConfig. The constructor calls bindViews, which inflates the layout once into the
 * container and looks up the views. It then sizes them through adjustLayoutParams, fills in the
 * texts and picks the step colours and gift image from signRate. The sign button gets a
 * SignButtonClickListener, and after a successful sign-in SignSuccessRunnable updates the shared
 * info and calls bindViews again. The package-visible signDialog is written by those listeners and
 * dismissed by release.
 */
package com.jd.lib.newcoupon.sign;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.newcoupon.model.SignTextDomain;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.LoopSignDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

public final class SignFloorView {
    /**
     * Package-visible so the listeners can start login, post runnables and build dialogs against
     * it.
     */
    BaseActivity activity;
    private ViewGroup container;
    private TextView titleView;
    private TextView subtitleView;
    private TextView signButton;
    private TextView firstSignButton;
    private TextView secondSignButton;
    private ImageView giftImage;
    private View firstGapView;
    private View secondGapView;
    private TextView giftTagView;
    /**
     * Holds the most recent dialog created by SignButtonClickListener or SignSuccessRunnable; it
     * is null until the first one is shown.
     */
    LoopSignDialog signDialog;
    private RelativeLayout signRootLayout;
    /**
     * Because inflate is called with attachToRoot true, LayoutInflater returns the container
     * itself, so the lookups below search the whole container.
     */
    private ViewGroup floorView;
    private LinearLayout titleLayout;


    public SignFloorView(BaseActivity activity, ViewGroup container){
        this.activity = activity;
        this.container = container;
        // Binding errors are printed and swallowed, so bad data or a missing view leaves the floor
        // partly bound rather than failing the constructor; calls to bindViews from elsewhere get
        // no such guard.
        try {
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no sign info or text domain, and every view field then stays
     * null. After a successful sign-in this runs again and rebinds the floor inflated the first
     * time.
     */
    public void bindViews(){
        SignInfoDomain signInfo = CouponCenterConfig.getInstance().getSignInfo();
        if (signInfo != null && signInfo.signTextDomain != null) {
            final SignTextDomain textDomain = signInfo.signTextDomain;
            // Inflating only once keeps a rebind after sign-in from adding a second copy of the
            // layout to the container.
            if (floorView == null) {
                floorView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_coupon_sign_floor, container, true);
            }
            titleView = (TextView) floorView.findViewById(R.id.tv_title_sign);
            signRootLayout = (RelativeLayout) floorView.findViewById(R.id.rl_sign);
            titleLayout = (LinearLayout) floorView.findViewById(R.id.ll_title_sign);
            subtitleView = (TextView) floorView.findViewById(R.id.tv_subtitle_sign);
            signButton = (TextView) floorView.findViewById(R.id.tv_sign_btn);
            firstSignButton = (TextView) floorView.findViewById(R.id.tv_first_sign);
            secondSignButton = (TextView) floorView.findViewById(R.id.tv_second_sign);
            giftImage = (ImageView) floorView.findViewById(R.id.img_gift);
            firstGapView = floorView.findViewById(R.id.view_first_gap);
            secondGapView = floorView.findViewById(R.id.view_second_gap);
            giftTagView = (TextView) floorView.findViewById(R.id.tv_gift_tag);
            // This must come after every lookup, since it dereferences each view field; a missing
            // id throws here.
            adjustLayoutParams();

            titleView.setText(textDomain.activityTitle);
            subtitleView.setText(textDomain.operationContent);

            signButton.setText(textDomain.signBtnText);
            // A new listener is attached on every bind, so each tap uses the text domain and sign
            // info current at the last bind.
            signButton.setOnClickListener(new SignButtonClickListener(this, textDomain, signInfo));

            // signRate is compared as a string from "0" to "3", and each step lights one more
            // stage. At "0" both steps are unsigned; at "1" the first is lit; at "2" both are lit;
            // at "3" both are lit and the gift image switches to the reached one. Any other value,
            // null included, leaves colours and images as the layout or the previous bind set
            // them.
            String signRate = textDomain.signRate;
            if ("0".equals(signRate)) {// 三天都没有签到
                firstSignButton.setTextColor(Color.parseColor("#858585"));
                firstSignButton.setBackgroundResource(R.drawable.new_coupon_unsign_btn);
                secondSignButton.setTextColor(Color.parseColor("#858585"));
                secondSignButton.setBackgroundResource(R.drawable.new_coupon_unsign_btn);
                giftImage.setImageResource(R.drawable.new_coupon_unreach_gift);
            } else if ("1".equals(signRate)) {// 签到一天
                firstSignButton.setTextColor(Color.parseColor("#ffffff"));
                firstSignButton.setBackgroundResource(R.drawable.new_coupon_sign_btn);
                secondSignButton.setTextColor(Color.parseColor("#858585"));
                secondSignButton.setBackgroundResource(R.drawable.new_coupon_unsign_btn);
                giftImage.setImageResource(R.drawable.new_coupon_unreach_gift);
            } else if ("2".equals(signRate)) {// 签到了两天
                firstSignButton.setTextColor(Color.parseColor("#ffffff"));
                firstSignButton.setBackgroundResource(R.drawable.new_coupon_sign_btn);
                secondSignButton.setTextColor(Color.parseColor("#ffffff"));
                secondSignButton.setBackgroundResource(R.drawable.new_coupon_sign_btn);
                giftImage.setImageResource(R.drawable.new_coupon_unreach_gift);
            } else if("3".equals(signRate)){// 签到了三天
                firstSignButton.setTextColor(Color.parseColor("#ffffff"));
                firstSignButton.setBackgroundResource(R.drawable.new_coupon_sign_btn);
                secondSignButton.setTextColor(Color.parseColor("#ffffff"));
                secondSignButton.setBackgroundResource(R.drawable.new_coupon_sign_btn);
                giftImage.setImageResource(R.drawable.new_coupon_reach_gift);
            }

            // The texts of these steps come from the layout, not from the domain. Each bind wraps
            // the current text again and sets the first character to 14 dip, which requires the
            // text to be non-empty or setSpan throws.
            if (firstSignButton != null) {
                SpannableString firstText = new SpannableString(firstSignButton.getText());
                firstText.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstSignButton.setText(firstText);
            }
            FontsUtil.changeTextFont(firstSignButton, 4099);

            if (secondSignButton != null) {
                SpannableString secondText = new SpannableString(secondSignButton.getText());
                secondText.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondSignButton.setText(secondText);
            }
            FontsUtil.changeTextFont(secondSignButton, 4099);
        }
    }

    /**
     * Every size, margin and text size here is a value from a 750-wide design passed through
     * DPIUtil.getWidthByDesignValue750. Text sizes are applied in raw pixels. The casts require
     * signRootLayout, titleView, subtitleView, the step buttons, gaps, gift image and tag to sit
     * in LinearLayouts and signButton in a RelativeLayout; otherwise a ClassCastException is
     * thrown.
     */
    private void adjustLayoutParams(){
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) signRootLayout.getLayoutParams();
        rootParams.height = DPIUtil.getWidthByDesignValue750(activity, 150);
        signRootLayout.setLayoutParams(rootParams);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 21);
        titleParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 32));

        LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
        subtitleParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 14);
        subtitleParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 21);
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 22));

        RelativeLayout.LayoutParams signBtnParams = (RelativeLayout.LayoutParams) signButton.getLayoutParams();
        signBtnParams.width = DPIUtil.getWidthByDesignValue750(activity, 160);
        signBtnParams.height = DPIUtil.getWidthByDesignValue750(activity, 68);
        signBtnParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 30);
        signBtnParams.bottomMargin = DPIUtil.getWidthByDesignValue750(activity, 28);

        // The button background must be a GradientDrawable. Its corner radius is changed in place
        // and then set back with the API 16+ setter or the older one below it.
        GradientDrawable btnDrawable = (GradientDrawable) signButton.getBackground();
        btnDrawable.setCornerRadius(DPIUtil.getWidthByDesignValue750(activity, 40));
        if (Build.VERSION.SDK_INT >= 16) {
            signButton.setBackground(btnDrawable);
        } else {
            signButton.setBackgroundDrawable(btnDrawable);
        }
        // The width, height and margins set above take effect only when the params are set back
        // here.
        signButton.setLayoutParams(signBtnParams);
        signButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 30));

        LinearLayout.LayoutParams firstSignParams = (LinearLayout.LayoutParams) firstSignButton.getLayoutParams();
        firstSignParams.width = DPIUtil.getWidthByDesignValue750(activity, 56);
        firstSignParams.height = DPIUtil.getWidthByDesignValue750(activity, 56);
        firstSignButton.setLayoutParams(firstSignParams);
        firstSignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 18));

        LinearLayout.LayoutParams firstGapParams = (LinearLayout.LayoutParams) firstGapView.getLayoutParams();
        firstGapParams.width = DPIUtil.getWidthByDesignValue750(activity, 80);
        firstGapParams.height = DPIUtil.getWidthByDesignValue750(activity, 20);
        firstGapParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        firstGapView.setLayoutParams(firstGapParams);

        LinearLayout.LayoutParams secondSignParams = (LinearLayout.LayoutParams) secondSignButton.getLayoutParams();
        secondSignParams.width = DPIUtil.getWidthByDesignValue750(activity, 56);
        secondSignParams.height = DPIUtil.getWidthByDesignValue750(activity, 56);
        secondSignParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        secondSignButton.setLayoutParams(secondSignParams);
        secondSignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 18));

        LinearLayout.LayoutParams secondGapParams = (LinearLayout.LayoutParams) secondGapView.getLayoutParams();
        secondGapParams.width = DPIUtil.getWidthByDesignValue750(activity, 80);
        secondGapParams.height = DPIUtil.getWidthByDesignValue750(activity, 20);
        secondGapParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        secondGapView.setLayoutParams(secondGapParams);

        LinearLayout.LayoutParams giftParams = (LinearLayout.LayoutParams) giftImage.getLayoutParams();
        giftParams.width = DPIUtil.getWidthByDesignValue750(activity, 50);
        giftParams.height = DPIUtil.getWidthByDesignValue750(activity, 60);
        // The negative top margin shifts the gift image up by the scaled value of 4.
        giftParams.topMargin = -DPIUtil.getWidthByDesignValue750(activity, 4);
        giftParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        giftImage.setLayoutParams(giftParams);

        LinearLayout.LayoutParams giftTagParams = (LinearLayout.LayoutParams) giftTagView.getLayoutParams();
        giftTagParams.width = DPIUtil.getWidthByDesignValue750(activity, 100);
        giftTagParams.height = DPIUtil.getWidthByDesignValue750(activity, 54);
        // Negative left and top margins pull the tag back over the gift image so the two overlap.
        giftTagParams.leftMargin = -DPIUtil.getWidthByDesignValue750(activity, 20);
        giftTagParams.topMargin = -DPIUtil.getWidthByDesignValue750(activity, 24);
        giftTagView.setLayoutParams(giftTagParams);
    }

    /**
     * The sizes are reapplied only when the layout was inflated, because adjustLayoutParams
     * dereferences the view fields. The dialog is dismissed only while it is showing.
     */
    public void release(){
        if (floorView != null) {
            adjustLayoutParams();
        }
        if (signDialog != null && signDialog.isShowing()){
            signDialog.dismiss();
        }
    }
}
