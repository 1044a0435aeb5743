/*
 * Builds a bottom sheet that shows one coupon, taken from a coupon entity or, when that is null,
 * from a market entry, with a color theme chosen from the coupon type. Texts, up to three images
 * and the validity line come from whichever source is given. For a market entry the bean balance
 * is fetched through a jingBeanInfo request, and a callback shows the result later. Callers attach
 * click handlers through the setters, while show and dismiss manage the window animations and the
 * pending request.
 */
package com.jd.lib.coupon.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class CouponBottomDialog extends Dialog {
    private boolean isWideScreen = true; // 屏幕宽度是否不小于300dp，窄屏时最多显示2张图片
    private TextView getButton;
    private View closeView;
    private View imgLayout;
    private View seeAllView;
    /**
     * The pending bean balance request; it is stopped when a new one starts and on dismiss.
     */
    private HttpRequest httpRequest;

    /**
     * Stretches the window to the full screen width and pins it to the bottom edge.
     */
    private CouponBottomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.coupon_bottom_dialog);
        setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * The market entry is read whenever couponEntity is null, so one of the two must be non-null.
     */
    public CouponBottomDialog(BaseActivity activity, CouponEntity couponEntity, MarketEntity market) {
        this(activity, com.weltetia.common.R.style.JD_Dialog_From_Bottom);
        Resources resources = activity.getResources();
        float widthDp = 300f; // 默认宽度(dp)
        // Screen width in dp is pixels divided by density: 720 px at density 2.0 gives 360 dp
        // (wide) and 540 px gives 270 dp (narrow). If this fails, the 300 dp default counts as
        // wide.
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float widthPi = metrics.widthPixels;
            float density = resources.getDisplayMetrics().density;
            widthDp = widthPi / density;
        } catch (Exception e) {
        }
        if (widthDp < 300) { // 小屏幕手机
            isWideScreen = false;
        } else {
            isWideScreen = true;
        }

        closeView = this.findViewById(R.id.dialog_close);
        getButton = (TextView) this.findViewById(R.id.dialog_get);

        int topViewBg = R.drawable.bean_bg_j;
        int dividerBg = R.drawable.bean_divider_j;
        int sortType;
        if (couponEntity != null) {
            sortType = couponEntity.sortType;
        } else {
            sortType = market.couponType;
        }
        // The tab flag picks between two sets of themes, and with tabs on, types 0 and 1 share one
        // theme. Any type outside 0 to 4 keeps the default set above.
        if (CouponConfig.getInstance().showCouponTab) {
            if (sortType == 0 || sortType == 1) {
                topViewBg = R.drawable.bean_bg_jd;
                dividerBg = R.drawable.bean_divider_jd;
            } else if (sortType == 2) {
                topViewBg = R.drawable.bean_bg_m_new;
                dividerBg = R.drawable.bean_divider_m_new;
            } else if (sortType == 3) {
                topViewBg = R.drawable.bean_bg_bt_new;
                dividerBg = R.drawable.bean_divider_bt_new;
            } else if (sortType == 4) {
                topViewBg = R.drawable.bean_bg_dj_new;
                dividerBg = R.drawable.bean_divider_dj_new;
            }
        } else {
            if (sortType == 0) {
                topViewBg = R.drawable.bean_bg_j;
                dividerBg = R.drawable.bean_divider_j;
            } else if (sortType == 1) {
                topViewBg = R.drawable.bean_bg_d;
                dividerBg = R.drawable.bean_divider_d;
            } else if (sortType == 2) {
                topViewBg = R.drawable.bean_bg_m;
                dividerBg = R.drawable.bean_divider_m;
            } else if (sortType == 3) {
                topViewBg = R.drawable.bean_bg_bt;
                dividerBg = R.drawable.bean_divider_bt;
            } else if (sortType == 4) {
                topViewBg = R.drawable.bean_bg_dj;
                dividerBg = R.drawable.bean_divider_dj;
            }
        }
        View topView = this.findViewById(R.id.top_view);
        topView.setBackgroundResource(topViewBg);
        ImageView dividerImage = (ImageView) this.findViewById(R.id.dialog_divider);
        dividerImage.setImageResource(dividerBg);

        TextView timeView = (TextView) topView.findViewById(R.id.coupon_time);
        // Only the first ten characters of the end date are shown; a missing or shorter value
        // hides the line but keeps its space.
        if (couponEntity != null && !TextUtils.isEmpty(couponEntity.effectEndDate) &&
                couponEntity.effectEndDate.length() >= 10) {
            String endTime = "有效期至：" + couponEntity.effectEndDate.substring(0, 10);
            timeView.setText(endTime);
        } else {
            timeView.setVisibility(View.INVISIBLE);
        }

        TextView couponDiscountView;
        // Type 2 coupons write the face value into a separate text view; every other type uses the
        // standard one.
        if ((couponEntity != null && couponEntity.sortType == 2) || (market != null && market.couponType == 2)) {
            couponDiscountView = (TextView) topView.findViewById(R.id.coupon_discount_mian);
        } else {
            couponDiscountView = (TextView) topView.findViewById(R.id.coupon_discount);
        }
        couponDiscountView.setVisibility(View.VISIBLE);
        TextView limitView = (TextView) topView.findViewById(R.id.coupon_limit);
        TextView quotaView = (TextView) topView.findViewById(R.id.coupon_quota);
        // Limit, face value and threshold texts come from the coupon entity when present,
        // otherwise from the market entry.
        String limit = couponEntity != null ? couponEntity.limitStr : market.limitStr;
        String deno = couponEntity != null ? couponEntity.denoString : market.denoString;
        String quota = couponEntity != null ? couponEntity.quotaString : market.quotaString;

        limitView.setText(limit);
        couponDiscountView.setText(deno);
        quotaView.setText(quota);

        TextView rateView = (TextView) this.findViewById(R.id.already_get);
        // Only a coupon entity carries the grab rate; for a market entry the line is hidden.
        if (couponEntity != null) {
            String rateStr = "已抢" + couponEntity.rate + "%";
            rateView.setText(rateStr);
        } else {
            rateView.setVisibility(View.INVISIBLE);
        }

        if (getButton != null) {
            String beanText = "花" + (couponEntity != null ? couponEntity.needBean : market.needBean + "京豆") + "兑换";
            getButton.setText(beanText);
        }
        TextView beanText = (TextView) this.findViewById(R.id.bean_left);
        // A coupon entity carries the balance itself; for a market entry the line stays hidden and
        // unclickable until the request below returns.
        if (couponEntity != null) {
            String str = "你的账号还有" + couponEntity.totalBean + "京豆";
            beanText.setText(str);
        } else {
            beanText.setVisibility(View.INVISIBLE);
            beanText.setOnClickListener(null);
            // The callback fills in and reveals the bean line, and may make it clickable.
            JingBeanInfoCallback beanInfoCallback = new JingBeanInfoCallback(this, beanText, activity);

            HttpSetting setting = new HttpSetting();
            setting.setHost(Configuration.getVirtualHost());
            setting.setFunctionId("jingBeanInfo");
            setting.setUseFastJsonParser(true);
            setting.setNotifyUser(false);
            setting.setEffect(0);
            // The request listener posts the parsed JSON through the activity, and the callback
            // runs only if the dialog is showing by then.
            setting.setListener(new JingBeanRequestListener(this, activity, beanInfoCallback));
            if (httpRequest != null) {
                httpRequest.stop();
            }
            httpRequest = HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        }

        imgLayout = this.findViewById(R.id.img_layout);
        View imgLeftLayout = imgLayout.findViewById(R.id.img_left_layout);
        View imgMiddleLayout = imgLayout.findViewById(R.id.img_middle_layout);
        View imgRightLayout = imgLayout.findViewById(R.id.img_right_layout);
        String imageLeft = couponEntity != null ? couponEntity.androidImgUrl : market.showImgOne;
        String imageMiddle = couponEntity != null ? couponEntity.successImg1 : market.showImgTwo;
        String imageRight = couponEntity != null ? couponEntity.successImg2 : market.showImgThree;

        // Counts the images shown so far, so the right image can be dropped on narrow screens.
        int imageCount = 0;
        if (!TextUtils.isEmpty(imageLeft)) {
            ImageUtils.loadDraweeImage(imageLeft, (SimpleDraweeView) imgLeftLayout.findViewById(R.id.image_left));
            imageCount++;
        } else {
            imgLeftLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(imageMiddle)) {
            ImageUtils.loadDraweeImage(imageMiddle, (SimpleDraweeView) imgMiddleLayout.findViewById(R.id.image_middle));
            imageCount++;
        } else {
            imgMiddleLayout.setVisibility(View.GONE);
        }
        // The right image shows when fewer than two others are shown or the screen is wide: on a
        // narrow screen with left and middle present it is hidden, and with only left present it
        // is shown.
        if (!TextUtils.isEmpty(imageRight) && (imageCount < 2 || isWideScreen)) {
            ImageUtils.loadDraweeImage(imageRight, (SimpleDraweeView) imgRightLayout.findViewById(R.id.image_right));
        } else {
            imgRightLayout.setVisibility(View.GONE);
        }

        seeAllView = this.findViewById(R.id.see_all_goods);
    }

    /**
     * 处理自定义 dialog finish退场动画效果
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Switching the animation as soon as focus is lost means the exit style is already set
        // when the window closes.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            this.getWindow().setWindowAnimations(com.weltetia.common.R.style.dialog_annim_bottom_exit_style);
        }
    }

    /**
     * This setter and the two below skip any view the layout did not provide.
     */
    public final void setCloseListener(View.OnClickListener listener) {
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    public final void setGetListener(View.OnClickListener listener) {
        if (getButton != null) {
            getButton.setOnClickListener(listener);
        }
    }

    /**
     * Taps on the image row and on the see-all link go to the same listener.
     */
    public final void setImageListener(View.OnClickListener listener) {
        if (imgLayout != null) {
            imgLayout.setOnClickListener(listener);
        }
        if (seeAllView != null) {
            seeAllView.setOnClickListener(listener);
        }
    }

    /***
     * 重写show，显示时设置底部弹起动画
     */
    @Override
    public final void show() {
        Context context = getContext();
        if (context != null) {
            // The dialog is skipped for a finishing activity; any other context lets it show.
            boolean canShow = false;
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    canShow = true;
                }
            } else {
                canShow = true;
            }
            if (canShow) {
                // Failures from super.show are swallowed, and the enter animation is set only
                // after a successful show.
                try {
                    super.show();
                    this.getWindow().setWindowAnimations(com.weltetia.common.R.style.dialog_annim_bottom_style);
                } catch (Exception e) {
                    if (Log.E) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void dismiss() {
        // Stopping the request after dismissal keeps the bean callback from running for a closed
        // dialog.
        super.dismiss();
        if (httpRequest != null) {
            httpRequest.stop();
        }
    }
}
