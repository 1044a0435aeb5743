/*
 * Fills and shows a full-screen reward dialog with a title, a subtitle, a notice strip, up to
 * three coupon slots and a bottom area that holds either a banner image or an ad text. The public
 * constructor first sizes every view through DPIUtil, then fills the views from one of two data
 * sources: a LoopSignResult takes priority, and a SignInfoDomain is used only when that result is
 * null. bindCouponItem is called once per slot and reuses shared view fields, so slots must be
 * bound one after another. After filling, an exposure event is sent whose type value records which
 * source was used. Callers wire the close button separately through setCloseListener.
 */
package com.jd.lib.newcoupon.utile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.BaseDialog;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.ui.AutoScaleTextView;
import com.jd.lib.newcoupon.model.LoopSignResult;
import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.newcoupon.model.SignResourceDomain;
import com.jd.lib.newcoupon.model.SignTextDomain;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

public final class LoopSignDialog extends BaseDialog {

    /**
     * Package-visible so RuleClickListener can read it when opening the rule URL. Every DPIUtil
     * call also uses it, so it is set right after the private constructor and before any view is
     * sized.
     */
    BaseActivity activity;

    private View topContent;
    private ImageView decorationImage;
    private SimpleDraweeView topBgImage;
    private TextView mainTitle;
    private LinearLayout subTitleLayout;
    private TextView subTitle;
    private View subTitleIcon;//引导弹出查看活动规则的i
    private TextView noticeText;

    private View couponLayout;
    private RelativeLayout successCoupon1;
    private RelativeLayout successCoupon2;
    private RelativeLayout successCoupon3;

    private View bottomLayout;
    private SimpleDraweeView bottomImage;
    private SimpleDraweeView bannerImage;
    private TextView couponTitle;
    private TextView adText;

    /**
     * These fields are reassigned on each bindCouponItem call, so after construction they point at
     * the views of the last slot bound with a non-null entity, not at a fixed slot.
     */
    private LinearLayout valueLayout;
    private LinearLayout priceLayout;
    private TextView yuanText;
    private AutoScaleTextView valueText;
    private TextView quotaText;
    private View closeButton;

    private TextView limitText;
    private ImageView libaoIcon;

    public boolean isShowing = false;
    public boolean isDismissed = false;

    /**
     * Inflates the layout and stretches the window to MATCH_PARENT in both directions with
     * centered gravity. Zeroing the decor view padding removes the window inset, so the content
     * can reach the screen edges.
     */
    private LoopSignDialog(Context context, int themeResId) {

        super(context, themeResId);
        setContentView(R.layout.new_coupon_loop_sign_dialog_layout);
        this.setCancelable(true);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

    }

    /**
     * Sizing runs before the try block, so a cast or lookup failure there escapes the constructor,
     * while failures during data binding are caught. When both data arguments are null, only the
     * sizing happens and the exposure event is sent with an empty type.
     */
    public LoopSignDialog(final BaseActivity activity, LoopSignResult loopSignResult, SignInfoDomain signInfoDomain) {

        this(activity, R.style.JD_Dialog_gift);
        this.activity = activity;
        topContent = findViewById(R.id.sign_top_content);
        decorationImage = (ImageView) findViewById(R.id.img_decoration);
        topBgImage = (SimpleDraweeView) findViewById(R.id.sign_dialog_top_bg_iv);
        mainTitle = (TextView) findViewById(R.id.main_title);
        subTitleLayout = (LinearLayout) findViewById(R.id.sub_title_layout);
        subTitle = (TextView) findViewById(R.id.sub_title);
        subTitleIcon = findViewById(R.id.sub_title_ic);
        noticeText = (TextView) findViewById(R.id.coupon_loop_sign_notice);
        couponLayout = findViewById(R.id.loop_sign_dialog_coupon_layout);
        successCoupon1 = (RelativeLayout) findViewById(R.id.loop_sign_dialog_success_coupon_1);
        successCoupon2 = (RelativeLayout) findViewById(R.id.loop_sign_dialog_success_coupon_2);
        successCoupon3 = (RelativeLayout) findViewById(R.id.loop_sign_dialog_success_coupon_3);
        bottomLayout = findViewById(R.id.sign_dialog_bottom_layout);
        bottomImage = (SimpleDraweeView) findViewById(R.id.sign_dialog_bottom_iv);
        bannerImage = (SimpleDraweeView) findViewById(R.id.sign_dialog_banner_iv);
        couponTitle = (TextView) findViewById(R.id.sign_coupon_title);
        adText = (TextView) findViewById(R.id.sign_dialog_ad_tv);

        // Each cast must match the parent layout type of the view in the XML layout (LinearLayout
        // or RelativeLayout). Changing a parent in the layout without changing the cast throws
        // ClassCastException here.
        LinearLayout.LayoutParams topContentParams = (LinearLayout.LayoutParams) topContent.getLayoutParams();
        topContentParams.height = DPIUtil.getWidthByDesignValue750(activity, 556);
        topContentParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        topContentParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        topContent.setLayoutParams(topContentParams);

        RelativeLayout.LayoutParams decorationParams = (RelativeLayout.LayoutParams) decorationImage.getLayoutParams();
        decorationParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
        decorationParams.bottomMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
        decorationImage.setLayoutParams(decorationParams);

        RelativeLayout.LayoutParams topBgParams = (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
        topBgParams.height = DPIUtil.getWidthByDesignValue750(activity, 556);
        topBgParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 60);
        topBgParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 60);
        topBgImage.setLayoutParams(topBgParams);

        RelativeLayout.LayoutParams mainTitleParams = (RelativeLayout.LayoutParams) mainTitle.getLayoutParams();
        mainTitleParams.setMargins(DPIUtil.getWidthByDesignValue750(activity, 120), DPIUtil.getWidthByDesignValue750(activity, 72), DPIUtil.getWidthByDesignValue750(activity, 120), 0);
        mainTitle.setLayoutParams(mainTitleParams);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 40));

        RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout.LayoutParams) subTitleLayout.getLayoutParams();
        subTitleLayoutParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 120);
        subTitleLayoutParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 120);
        subTitleLayout.setLayoutParams(subTitleLayoutParams);

        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        LinearLayout.LayoutParams subTitleIconParams = (LinearLayout.LayoutParams) subTitleIcon.getLayoutParams();
        subTitleIconParams.width = DPIUtil.getWidthByDesignValue750(activity, 24);
        subTitleIconParams.height = DPIUtil.getWidthByDesignValue750(activity, 24);
        subTitleIconParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 18);
        subTitleIcon.setLayoutParams(subTitleIconParams);

        RelativeLayout.LayoutParams couponLayoutParams = (RelativeLayout.LayoutParams) couponLayout.getLayoutParams();
        couponLayoutParams.setMargins(DPIUtil.getWidthByDesignValue750(activity, 60), DPIUtil.getWidthByDesignValue750(activity, 38), DPIUtil.getWidthByDesignValue750(activity, 60), 0);
        couponLayout.setLayoutParams(couponLayoutParams);

        // All three coupon slots get identical dimensions (180 by 268 design units, 5-unit side
        // margins), so the row stays symmetric whichever slots are later hidden.
        LinearLayout.LayoutParams successCoupon1Params = (LinearLayout.LayoutParams) successCoupon1.getLayoutParams();
        successCoupon1Params.width = DPIUtil.getWidthByDesignValue750(activity, 180);
        successCoupon1Params.height = DPIUtil.getWidthByDesignValue750(activity, 268);
        successCoupon1Params.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon1Params.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon1.setLayoutParams(successCoupon1Params);

        LinearLayout.LayoutParams successCoupon2Params = (LinearLayout.LayoutParams) successCoupon2.getLayoutParams();
        successCoupon2Params.width = DPIUtil.getWidthByDesignValue750(activity, 180);
        successCoupon2Params.height = DPIUtil.getWidthByDesignValue750(activity, 268);
        successCoupon2Params.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon2Params.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon2.setLayoutParams(successCoupon2Params);

        LinearLayout.LayoutParams successCoupon3Params = (LinearLayout.LayoutParams) successCoupon3.getLayoutParams();
        successCoupon3Params.width = DPIUtil.getWidthByDesignValue750(activity, 180);
        successCoupon3Params.height = DPIUtil.getWidthByDesignValue750(activity, 268);
        successCoupon3Params.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon3Params.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 5);
        successCoupon3.setLayoutParams(successCoupon3Params);

        RelativeLayout.LayoutParams noticeTextParams = (RelativeLayout.LayoutParams) noticeText.getLayoutParams();
        noticeTextParams.height = DPIUtil.getWidthByDesignValue750(activity, 48);
        noticeTextParams.setMargins(DPIUtil.getWidthByDesignValue750(activity, 84), DPIUtil.getWidthByDesignValue750(activity, 12), DPIUtil.getWidthByDesignValue750(activity, 84), 0);
        noticeText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 60), 0, DPIUtil.getWidthByDesignValue750(activity, 60), 0);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 261);
        bottomLayoutParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 70);
        bottomLayoutParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 70);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        RelativeLayout.LayoutParams bottomImageParams = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        bottomImageParams.height = DPIUtil.getWidthByDesignValue750(activity, 261);
        bottomImage.setLayoutParams(bottomImageParams);

        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        bannerParams.height = DPIUtil.getWidthByDesignValue750(activity, 261);
        bannerParams.setMargins(DPIUtil.getWidthByDesignValue750(activity, 10), DPIUtil.getWidthByDesignValue750(activity, 20), DPIUtil.getWidthByDesignValue750(activity, 10), DPIUtil.getWidthByDesignValue750(activity, 20));
        bannerImage.setLayoutParams(bannerParams);

        RelativeLayout.LayoutParams couponTitleParams = (RelativeLayout.LayoutParams) couponTitle.getLayoutParams();
        couponTitleParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 24);
        couponTitle.setPadding(DPIUtil.getWidthByDesignValue750(activity, 20), 0, DPIUtil.getWidthByDesignValue750(activity, 20), 0);
        couponTitle.setLayoutParams(couponTitleParams);
        couponTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));
        RelativeLayout.LayoutParams adTextParams = (RelativeLayout.LayoutParams) adText.getLayoutParams();
        adTextParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 60);
        adTextParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 60);
        adText.setLayoutParams(adTextParams);
        adText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 25));
        try {
            // Stays empty when both sources are null; it is set to "1" or "2" only after its
            // branch finishes without throwing.
            String exposureType = "";
            if (loopSignResult != null) {
                mainTitle.setText(loopSignResult.rewardTitle);
                subTitle.setText(loopSignResult.operationContent);
                noticeText.setText("今日奖励预计2小时内到账");

                // An empty or null list uses INVISIBLE rather than GONE, so the coupon row keeps
                // its space and the layout below does not move up.
                if (loopSignResult.signReceiveCoupons == null || loopSignResult.signReceiveCoupons.size() == 0) {
                    couponLayout.setVisibility(View.INVISIBLE);
                } else {
                    couponLayout.setVisibility(View.VISIBLE);
                    // Slots past the list size get null, which bindCouponItem turns into GONE. For
                    // example, a list of two coupons shows slots 1 and 2 and hides slot 3. Items
                    // after the third are never shown, and coupons from this source are never
                    // grayed.
                    bindCouponItem(successCoupon1, loopSignResult.signReceiveCoupons.size() > 0 ? loopSignResult.signReceiveCoupons.get(0) : null, false);
                    bindCouponItem(successCoupon2, loopSignResult.signReceiveCoupons.size() > 1 ? loopSignResult.signReceiveCoupons.get(1) : null, false);
                    bindCouponItem(successCoupon3, loopSignResult.signReceiveCoupons.size() > 2 ? loopSignResult.signReceiveCoupons.get(2) : null, false);
                }


                // The rule icon is shown and clickable only when a rule URL exists; otherwise it
                // is removed from the layout.
                if (!TextUtils.isEmpty(loopSignResult.ruleUrl)) {
                    subTitleIcon.setVisibility(View.VISIBLE);
                    subTitleIcon.setOnClickListener(new RuleClickListener(LoopSignDialog.this, loopSignResult));
                } else {
                    subTitleIcon.setVisibility(View.GONE);
                }

                // Type 0 shows the banner, while types 1 and other show the ad text. The banner is
                // made visible only for a non-empty image URL, and it is made clickable only for a
                // non-empty jumpUrl. So a banner without a jumpUrl displays but ignores taps.
                if (loopSignResult.type == 0) {
                    couponTitle.setVisibility(View.GONE);
                    adText.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(loopSignResult.banner)) {
                        bannerImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadDraweeImage(loopSignResult.banner, bannerImage);
                    }

                    if (!TextUtils.isEmpty(loopSignResult.jumpUrl)) {
                        bannerImage.setOnClickListener(new LoopSignClickListener(LoopSignDialog.this, loopSignResult));
                    }
                } else if (loopSignResult.type == 1) {
                    adText.setVisibility(View.VISIBLE);
                    // The default text is written back into the passed model, so the caller's
                    // LoopSignResult changes. Type 1 keeps server text when present; any type
                    // other than 0 or 1 always overwrites it with the default.
                    if (TextUtils.isEmpty(loopSignResult.text)) {
                        loopSignResult.text = "保持签到好习惯，连签三天有惊喜";
                    }
                    adText.setText(loopSignResult.text);
                } else {
                    adText.setVisibility(View.VISIBLE);
                    loopSignResult.text = "保持签到好习惯，连签三天有惊喜";
                    adText.setText(loopSignResult.text);
                }
                // Set in every non-null branch, so the bottom area appears even for type 0 with an
                // empty banner.
                bottomLayout.setVisibility(View.VISIBLE);

                exposureType = "1";

            } else if (signInfoDomain != null) {
                SignTextDomain signTextDomain = signInfoDomain.signTextDomain;
                if (signTextDomain != null) {

                    // signRate drives three things: the title (only "2" uses the prize-day title),
                    // the notice background, and which slots are grayed. Unknown values fall back
                    // to the same look as "0".
                    if ("2".equals(signTextDomain.signRate)) {
                        mainTitle.setText(signTextDomain.prizeDayPreTitle);
                    } else {
                        mainTitle.setText(signTextDomain.normalDayPreTitle);
                    }

                    subTitle.setText(signTextDomain.operationContent);

                    // The notice text is cleared because this path shows the notice only as a
                    // background image chosen by signRate.
                    noticeText.setText("");
                    if ("0".equals(signTextDomain.signRate)) {
                        noticeText.setBackgroundResource(R.drawable.coupon_forecast_day1);
                    } else if ("1".equals(signTextDomain.signRate)) {
                        noticeText.setBackgroundResource(R.drawable.coupon_forecast_day2);
                    } else if ("2".equals(signTextDomain.signRate)) {
                        noticeText.setBackgroundResource(R.drawable.coupon_forecast_day3);
                    } else {
                        noticeText.setBackgroundResource(R.drawable.coupon_forecast_day1);
                    }
                }

                // Slots 1 and 2 carry the first and second day's amount with the same threshold
                // and limit text. Slot 3 gets only a limit text, so bindCouponItem shows it as a
                // gift pack.
                CouponEntity coupon1 = new CouponEntity();
                // The signTextDomain null check is repeated here because the coupons are built
                // even without it. In that case coupons 1 and 2 get no amount or threshold and
                // also render as gift packs.
                coupon1.limitStr = signTextDomain != null ? signTextDomain.limitStr : null;
                coupon1.quotaString = signTextDomain != null ? signTextDomain.quotaString : null;
                coupon1.denoString = signTextDomain != null ? signTextDomain.dayOneMoney : null;

                CouponEntity coupon2 = new CouponEntity();
                coupon2.limitStr = signTextDomain != null ? signTextDomain.limitStr : null;
                coupon2.quotaString = signTextDomain != null ? signTextDomain.quotaString : null;
                coupon2.denoString = signTextDomain != null ? signTextDomain.dayTwoMoney : null;

                CouponEntity coupon3 = new CouponEntity();
                coupon3.limitStr = "神秘礼包";
                String signRate = signTextDomain != null ? signTextDomain.signRate : null;
                // Slots up to the reached day are shown normally and the rest grayed. For example,
                // signRate "1" leaves slot 1 in color and grays slots 2 and 3. Slot 3 is grayed
                // for every value, and a null or unknown signRate grays all three.
                if ("0".equals(signRate)) {
                    bindCouponItem(successCoupon1, coupon1, true);
                    bindCouponItem(successCoupon2, coupon2, true);
                    bindCouponItem(successCoupon3, coupon3, true);
                } else if ("1".equals(signRate)) {
                    bindCouponItem(successCoupon1, coupon1, false);
                    bindCouponItem(successCoupon2, coupon2, true);
                    bindCouponItem(successCoupon3, coupon3, true);
                } else if ("2".equals(signRate)) {
                    bindCouponItem(successCoupon1, coupon1, false);
                    bindCouponItem(successCoupon2, coupon2, false);
                    bindCouponItem(successCoupon3, coupon3, true);
                } else {
                    bindCouponItem(successCoupon1, coupon1, true);
                    bindCouponItem(successCoupon2, coupon2, true);
                    bindCouponItem(successCoupon3, coupon3, true);
                }

                if (signTextDomain != null && !TextUtils.isEmpty(signTextDomain.ruleUrl)) {
                    subTitleIcon.setVisibility(View.VISIBLE);
                    subTitleIcon.setOnClickListener(new SignRuleClickListener(LoopSignDialog.this, signTextDomain));
                } else {
                    subTitleIcon.setVisibility(View.GONE);
                }

                // Same type rules as the loop-sign path (0 for banner, 1 for ad text with a
                // default, anything else for a forced default). Here the default is written into
                // signResourceDomain. A null resource domain leaves the bottom views in their
                // layout state.
                SignResourceDomain signResourceDomain = signInfoDomain.signResourceDomain;
                if (signResourceDomain != null) {

                    if (signResourceDomain.type == 0) {
                        couponTitle.setVisibility(View.GONE);
                        adText.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(signResourceDomain.banner)) {
                            bannerImage.setVisibility(View.VISIBLE);
                            ImageUtils.loadDraweeImage(signResourceDomain.banner, bannerImage);
                        }

                        if (!TextUtils.isEmpty(signResourceDomain.jumpUrl)) {
                            bannerImage.setOnClickListener(new SignResourceClickListener(LoopSignDialog.this, signResourceDomain));
                        }

                    } else if (signResourceDomain.type == 1) {
                        adText.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(signResourceDomain.text)) {
                            signResourceDomain.text = "保持签到好习惯，连签三天有惊喜";
                        }

                        adText.setText(signResourceDomain.text);
                    } else {
                        adText.setVisibility(View.VISIBLE);
                        signResourceDomain.text = "保持签到好习惯，连签三天有惊喜";
                        adText.setText(signResourceDomain.text);
                    }
                }
                bottomLayout.setVisibility(View.VISIBLE);

                exposureType = "2";

            }
            // Sent once per construction with the type chosen above. It is inside the try, so an
            // exception while binding skips the event.
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_PopupExpo", exposureType, "", "", "");

        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null entity hides the slot entirely (GONE) and returns before any view lookup. Otherwise
     * the method finds the slot's child views, sizes them, copies the non-empty texts, and picks
     * gift-pack or amount layout, then gray or colored styling.
     */
    private void bindCouponItem(RelativeLayout coupon, CouponEntity coupon1, boolean isGray) {
        if (coupon1 == null) {
            coupon.setVisibility(View.GONE);
            return;
        }
        coupon.setVisibility(View.VISIBLE);

        // Lookups are scoped to the slot view because all three slots share the same child view
        // IDs.
        valueLayout = (LinearLayout) coupon.findViewById(R.id.coupon_item_value_layout);
        priceLayout = (LinearLayout) coupon.findViewById(R.id.coupon_item_price_layout);

        yuanText = (TextView) coupon.findViewById(R.id.coupon_item_value_yuan);
        valueText = (AutoScaleTextView) coupon.findViewById(R.id.coupon_item_value);
        quotaText = (TextView) coupon.findViewById(R.id.coupon_item_quota);

        limitText = (TextView) coupon.findViewById(R.id.coupon_item_limit);
        libaoIcon = (ImageView) coupon.findViewById(R.id.coupon_item_libao);


        RelativeLayout.LayoutParams valueLayoutParams = (RelativeLayout.LayoutParams) valueLayout.getLayoutParams();
        valueLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 188);
        valueLayout.setPadding(DPIUtil.getWidthByDesignValue750(activity, 10), 0, DPIUtil.getWidthByDesignValue750(activity, 10), 0);
        valueLayout.setLayoutParams(valueLayoutParams);

        LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) priceLayout.getLayoutParams();
        priceLayoutParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 14);
        priceLayout.setLayoutParams(priceLayoutParams);

        yuanText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 2), 0, 0, 0);
        yuanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 26));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 60));
        quotaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        LinearLayout.LayoutParams libaoIconParams = (LinearLayout.LayoutParams) libaoIcon.getLayoutParams();
        libaoIconParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 14);
        libaoIcon.setLayoutParams(libaoIconParams);

        RelativeLayout.LayoutParams limitTextParams = (RelativeLayout.LayoutParams) limitText.getLayoutParams();
        limitTextParams.height = DPIUtil.getWidthByDesignValue750(activity, 80);
        limitText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 10), 0, DPIUtil.getWidthByDesignValue750(activity, 10), 0);
        limitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        limitText.setLayoutParams(limitTextParams);

        // Only non-empty values are written, so an empty value leaves whatever text the layout
        // already holds in that view.
        if (!TextUtils.isEmpty(coupon1.denoString)) {
            valueText.setText(coupon1.denoString);
        }
        if (!TextUtils.isEmpty(coupon1.quotaString)) {
            quotaText.setText(coupon1.quotaString);
        }
        if (!TextUtils.isEmpty(coupon1.limitStr)) {
            limitText.setText(coupon1.limitStr);
        }

        FontsUtil.changeTextFont(yuanText, 4097);
        FontsUtil.changeTextFont(valueText, 4099);

        // Without both amount and threshold the item is shown as a gift pack
        if (TextUtils.isEmpty(coupon1.denoString) || TextUtils.isEmpty(coupon1.quotaString)) {
            libaoIcon.setVisibility(View.VISIBLE);
            quotaText.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        } else {
            libaoIcon.setVisibility(View.GONE);
            quotaText.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
        }
        // Grayed slots use gray text and the gray variants of the gift icon and limit background.
        // Otherwise the amount, threshold and currency text are colored and the limit text is
        // dark. Both branches set every styled view, so rebinding a slot fully replaces its
        // previous look.
        if (isGray) {
            valueText.setTextColor(Color.parseColor("#999999"));
            quotaText.setTextColor(Color.parseColor("#999999"));
            libaoIcon.setBackgroundResource(R.drawable.coupon_libao_icon_gray);
            limitText.setTextColor(Color.parseColor("#999999"));
            yuanText.setTextColor(Color.parseColor("#999999"));
            limitText.setBackgroundResource(R.drawable.coupon_loop_sign_inter_down_bg2);
        } else {
            valueText.setTextColor(Color.parseColor("#FF007B"));
            quotaText.setTextColor(Color.parseColor("#FF007B"));
            limitText.setTextColor(Color.parseColor("#252525"));
            yuanText.setTextColor(Color.parseColor("#FF007B"));
            libaoIcon.setBackgroundResource(R.drawable.coupon_libao_icon_normal);
            limitText.setBackgroundResource(R.drawable.coupon_loop_sign_inter_down_bg1);
        }
    }

    /**
     * Looks up and sizes the close button (72 by 72 design units, 61 top margin) each time it is
     * called, then attaches the given listener. It must run after construction, because sizing
     * uses the activity field.
     */
    public final void setCloseListener(View.OnClickListener onClickListener) {
        closeButton = findViewById(R.id.dialog_close);
        LinearLayout.LayoutParams closeButtonParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonParams.width = DPIUtil.getWidthByDesignValue750(activity, 72);
        closeButtonParams.height = DPIUtil.getWidthByDesignValue750(activity, 72);
        closeButtonParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 61);

        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }
}
