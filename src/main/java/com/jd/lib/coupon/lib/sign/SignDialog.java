/*
 * Builds the dialog shown after signing in from a SignResult: titles, three stars lit by signTime,
 * an optional rule link, and a bottom section whose content depends on type. Type "1" shows the
 * first coupon on a tappable card whose receive state updates the get button; "2" shows a banner,
 * "3" advertisement text, and any other type hides the bottom. The activity and signResult fields
 * are package-visible because the listener classes read them. The close button gets no listener
 * here; callers attach one with setCloseListener.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.BaseDialog;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.SignResult;
import com.weltetia.common.BaseActivity;

import java.lang.ref.WeakReference;

public final class SignDialog extends BaseDialog {

    /**
     * Read by CouponClickListener, SignRuleClickListener and CouponReceiveCallback to open pages,
     * run the login step and post updates.
     */
    BaseActivity activity;
    SignResult signResult;
    private View closeButton;
    /**
     * Both arrays are indexed by star position 0 to 2, which setStarState keeps in range.
     */
    private int[] checkedStars = {R.drawable.sign_dialog_star_1_check, R.drawable.sign_dialog_star_2_check, R.drawable.sign_dialog_star_3_check};
    private int[] uncheckedStars = {R.drawable.sign_dialog_star_1_uncheck, R.drawable.sign_dialog_star_2_uncheck, R.drawable.sign_dialog_star_3_uncheck};

    private SignDialog(Context context, int theme) {
        super(context, theme);

        // Setting the content view here, ahead of the public constructor's lookups, is what lets
        // those findViewById calls find the layout's views.
        setContentView(R.layout.sign_dialog_layout);
        setCancelable(true);
    }


    public SignDialog(BaseActivity activity, SignResult signResult) {
        this(activity, R.style.JD_Dialog_gift);
        this.activity = activity;
        this.signResult = signResult;
        closeButton = findViewById(R.id.dialog_close);
        View topContent = findViewById(R.id.sign_top_content);


        SimpleDraweeView topBg = topContent.findViewById(R.id.sign_dialog_top_bg_iv); //top img

        TextView mainTitle = topContent.findViewById(R.id.main_title);  //main Title
        TextView subTitle = topContent.findViewById(R.id.sub_title); //sub Title
        View subTitleIcon = topContent.findViewById(R.id.sub_title_ic); //sub ic

        View starLayout = findViewById(R.id.sign_dialog_star_layout);

        RelativeLayout star1 = starLayout.findViewById(R.id.sign_dialog_star_first);
        RelativeLayout star2 = starLayout.findViewById(R.id.sign_dialog_star_middle);
        RelativeLayout star3 = starLayout.findViewById(R.id.sign_dialog_star_last);

        TextView thirdTitle = topContent.findViewById(R.id.third_title); //third Title

        mainTitle.setText(this.signResult.mainTitle);
        subTitle.setText(this.signResult.subTitle);
        thirdTitle.setText(this.signResult.thirdTitle);

        // A star is checked when signTime exceeds its index: signTime 2 lights the first two stars
        // and leaves the third unchecked, and 0 or less leaves all three unchecked.
        setStarState(star1, star1.findViewById(R.id.sign_dialog_star_ic_0), 0, this.signResult.signTime > 0);
        setStarState(star2, star2.findViewById(R.id.sign_dialog_star_ic_1), 1, this.signResult.signTime > 1);
        setStarState(star3, star3.findViewById(R.id.sign_dialog_star_ic_2), 2, this.signResult.signTime > 2);


        // The rule icon shows only with a non-empty signRule, which SignRuleClickListener opens as
        // a web page.
        if (!TextUtils.isEmpty(this.signResult.signRule)) {
            subTitleIcon.setVisibility(View.VISIBLE);
            subTitleIcon.setOnClickListener(new SignRuleClickListener(this));
        } else {
            subTitleIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.signResult.successImg)) {
            ImageUtils.loadDraweeImage(this.signResult.successImg, topBg);
        }

        View bottomLayout = findViewById(R.id.sign_dialog_bottom_layout);
        SimpleDraweeView bottomBg = bottomLayout.findViewById(R.id.sign_dialog_bottom_iv);

        TextView couponTitle = bottomLayout.findViewById(R.id.sign_coupon_title);

        View couponLayout = bottomLayout.findViewById(R.id.sign_dialog_coupon_layout);

        SimpleDraweeView couponTopView = couponLayout.findViewById(R.id.coupon_top_view);
        TextView couponItemLimit = couponLayout.findViewById(R.id.coupon_item_limit);
        TextView couponItemValue = couponLayout.findViewById(R.id.coupon_item_value);
        TextView couponItemQuota = couponLayout.findViewById(R.id.coupon_item_quota);
        TextView couponItemGet = couponLayout.findViewById(R.id.coupon_item_get);

        TextView adTV = bottomLayout.findViewById(R.id.sign_dialog_ad_tv);
        SimpleDraweeView adImg = bottomLayout.findViewById(R.id.sign_dialog_banner_iv);

        // The get button is made visible for every type, though only type "1" shows the coupon
        // layout that holds it.
        couponItemGet.setVisibility(View.VISIBLE);

        if ("1".equals(this.signResult.type)) {
            couponTitle.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            couponTitle.setText(this.signResult.couponTitle);

            // Only the first coupon item is shown; a null or empty list hides the coupon card but
            // keeps the coupon title.
            if (this.signResult.couponItem != null && this.signResult.couponItem.size() > 0) {
                CouponEntity entity = this.signResult.couponItem.get(0);
                if (activity != null) {
                    activity.getPageParam();
                }

                entity.parse("签到弹窗", "", false);
                if (!TextUtils.isEmpty(entity.androidImgUrl)) {
                    ImageUtils.loadDraweeImage(entity.androidImgUrl, couponTopView);
                }

                couponItemLimit.setText(entity.limitStr); //limit
                couponItemValue.setText(entity.denoString); //value
                couponItemQuota.setText(entity.quotaString); //quota
                // Paints the get button for the coupon's current receiveFlag, so a coupon that is
                // already received shows the received background from the start.
                applyCouponBackground(couponItemGet, entity);

                // The button is held weakly so the posted update can find it gone and skip the
                // repaint. The card listener and the receive callback share this entity, whose
                // receiveFlag the update sets to 1.
                WeakReference viewRef = new WeakReference(couponItemGet);
                CouponReceiveCallback couponReceiveCallback = new CouponReceiveCallback(this, viewRef, entity);
                couponLayout.setOnClickListener(new CouponClickListener(this, entity, couponReceiveCallback));
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.signResult.successImgSub)) {
                ImageUtils.loadDraweeImage(this.signResult.successImgSub, bottomBg);
            }

        } else if ("2".equals(this.signResult.type)) {
            couponTitle.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.signResult.successImgSub)) {
                ImageUtils.loadDraweeImage(this.signResult.successImgSub, bottomBg);
            }

            // The banner becomes visible only when there is a banner image; a bannerURL alone
            // attaches the listener to an image that may stay hidden.
            if (!TextUtils.isEmpty(this.signResult.banner)) {
                adImg.setVisibility(View.VISIBLE);
                ImageUtils.loadDraweeImage(this.signResult.banner, adImg);
            }

            if (!TextUtils.isEmpty(this.signResult.bannerURL)) {
                adImg.setOnClickListener(new BannerClickListener(this));
            }

        } else if ("3".equals(this.signResult.type)) {
            if (!TextUtils.isEmpty(this.signResult.successImgSub)) {
                ImageUtils.loadDraweeImage(this.signResult.successImgSub, bottomBg);
            }
            adTV.setVisibility(View.VISIBLE);
            adTV.setText(this.signResult.advertisement);
        } else {
            // A null or unknown type hides the whole bottom section, background image included.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps index into 0 to 2 so it always falls inside the three-entry star arrays; for example,
     * 5 uses the last drawable.
     */
    private void setStarState(RelativeLayout starLayout, View star, int index, boolean isCheck) {
        if (index < 0) {
            index = 0;
        } else if (index > 2) {
            index = 2;
        }
        if (isCheck) {
            starLayout.setBackgroundResource(R.drawable.sign_dialog_star_bg_check);
            star.setBackgroundResource(checkedStars[index]);
        } else {
            starLayout.setBackgroundResource(R.drawable.sign_dialog_star_bg_uncheck);
            star.setBackgroundResource(uncheckedStars[index]);
        }
    }

    /**
     * Package-static so ReceiveFlagUpdater can repaint after a receive. A null button is skipped,
     * and any receiveFlag other than 1 gets the claimable background.
     */
    static void applyCouponBackground(TextView couponGet, CouponEntity coupon) {
        if (couponGet != null) {
            if (coupon.receiveFlag == 1) {
                couponGet.setBackgroundResource(R.drawable.sign_dialog_coupon_get_bg_yl);
            } else {
                couponGet.setBackgroundResource(R.drawable.sign_dialog_coupon_get_bg);
            }
        }
    }

    /**
     * Replaces any earlier listener, and does nothing when the layout has no dialog_close view.
     */
    public final void setCloseListener(View.OnClickListener callback) {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(callback);
        }
    }
}
