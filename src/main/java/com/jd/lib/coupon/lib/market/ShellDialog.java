/*
 * Dialog showing one shell coupon's transfer details, filled entirely in the public constructor
 * from a ShellEntity. The private constructor sets the layout first so that the view lookups that
 * follow find their targets. The ynShelling flag picks one of two sets of title background, button
 * style and rules text. The coupon type, together with the showHotWords setting, picks the value
 * colours. Callers attach behaviour through the three listener setters, and show guards against a
 * finishing activity and exceptions.
 */
package com.jd.lib.coupon.lib.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

public final class ShellDialog extends Dialog {
    /**
     * These three views are kept as fields because the listener setters need them after
     * construction; every other view is filled once in the constructor.
     */
    private View closeButton;
    private TextView takeButton;
    private TextView rulesText;

    public ShellDialog(BaseActivity activity, ShellEntity entity) {
        // Delegating first is required, since the private constructor sets the content view;
        // without it every findViewById below would return null.
        this(activity, com.weltetia.common.R.style.JD_Dialog_Common);
        this.closeButton = this.findViewById(R.id.dialog_close);
        this.takeButton = (TextView)this.findViewById(R.id.shell_dialog_take);
        View titleLayout = this.findViewById(R.id.shell_dialog_title);
        this.rulesText = (TextView)this.findViewById(R.id.shell_dialog_rules);
        TextView shellText = (TextView)this.findViewById(R.id.shell_dialog_bean);
        String beanString = "" + entity.needBean;
        if (!TextUtils.isEmpty(beanString)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(beanString);
            builder.append("京豆");
            // The bold span runs from 0 to beanString.length(), so only the number is bold; for
            // needBean 100, the characters "100" are bold and the appended suffix keeps normal
            // weight.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, beanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shellText.setText(builder);
        } else {
            shellText.setText(beanString + "京豆");
        }
        // True selects the shell_dialog_title_on and shell_button_bg_on drawables with their own
        // button text, text colour and rules text. False selects the plain drawables with white
        // button text.
        if (entity.ynShelling) {
            titleLayout.setBackgroundResource(R.drawable.shell_dialog_title_on);
            this.takeButton.setText("撤回转让");
            this.takeButton.setTextColor(0xFFFF6D00);
            this.takeButton.setBackgroundResource(R.drawable.shell_button_bg_on);
            this.rulesText.setText("撤回后你将失去该奖励，规则详情");
        } else {
            titleLayout.setBackgroundResource(R.drawable.shell_dialog_title);
            this.takeButton.setText("开始转让");
            this.takeButton.setTextColor(0xFFFFFFFF);
            this.takeButton.setBackgroundResource(R.drawable.shell_button_bg);
            this.rulesText.setText("你将在转让成功后获得该奖励，规则详情");
        }
        TextView limitText = (TextView)this.findViewById(R.id.coupon_item_limit);
        TextView dateText = (TextView)this.findViewById(R.id.coupon_item_date);
        limitText.setText(entity.limitStr);
        dateText.setText("有效期至：" + entity.effectEndDate);
        TextView denoText = (TextView)this.findViewById(R.id.coupon_item_value);
        TextView quotaText = (TextView)this.findViewById(R.id.coupon_item_quota);
        int couponType = entity.couponType;
        // With showHotWords on, types 0 and 1 share one colour and type 2 gets another. With it
        // off, types 0, 1 and 2 each get their own colour. Any other type, such as 3, keeps the
        // layout's default colour.
        if (CouponConfig.getInstance().showHotWords) {
            if (couponType == 0 || couponType == 1) {
                denoText.setTextColor(0xFFF23030);
                quotaText.setTextColor(0xFFF23030);
            } else if (couponType == 2) {
                denoText.setTextColor(0xFF30C85A);
                quotaText.setTextColor(0xFF30C85A);
            }
        } else if (couponType == 0) {
            denoText.setTextColor(0xFFF75151);
            quotaText.setTextColor(0xFFF75151);
        } else if (couponType == 1) {
            denoText.setTextColor(0xFF42B6FF);
            quotaText.setTextColor(0xFF42B6FF);
        } else if (couponType == 2) {
            denoText.setTextColor(0xFF265EC7);
            quotaText.setTextColor(0xFF265EC7);
        }
        denoText.setText(entity.denoString);
        quotaText.setText(entity.quotaString);
        SimpleDraweeView cover = (SimpleDraweeView)this.findViewById(R.id.coupon_top_view);
        // A non-empty mySellCouponImg is loaded through ImageUtils. Otherwise types 1 and 2 get
        // bundled default images, and any other type, including 0, leaves the cover unchanged.
        if (!TextUtils.isEmpty(entity.mySellCouponImg)) {
            ImageUtils.loadDraweeImage(entity.mySellCouponImg, cover);
        } else if (entity.couponType == 1) {
            cover.setImageResource(R.drawable.shell_dialog_iv_default1);
        } else if (entity.couponType == 2) {
            cover.setImageResource(R.drawable.shell_dialog_iv_default2);
        }
    }

    /**
     * Sets the shell_dialog layout with the given theme and makes the dialog cancelable.
     */
    private ShellDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.shell_dialog);
        this.setCancelable(true);
    }

    /**
     * Each setter does nothing when its view was not found in the layout.
     */
    public final void setCloseListener(View.OnClickListener clickListener) {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(clickListener);
        }
    }

    public final void setTakeListener(View.OnClickListener clickListener) {
        if (this.takeButton != null) {
            this.takeButton.setOnClickListener(clickListener);
        }
    }

    public final void setRulesListener(View.OnClickListener clickListener) {
        if (this.rulesText != null) {
            this.rulesText.setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the dialog only when the context exists and, if it is an Activity, is not finishing.
     * Any exception from super.show is caught, and its stack trace is printed only when Log.E is
     * set.
     */
    @Override
    public final void show() {
        Context context = this.getContext();
        if (context != null) {
            boolean shouldShow = true;
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                if (activity.isFinishing()) {
                    shouldShow = false;
                }
            }
            if (shouldShow) {
                try {
                    super.show();
                } catch (Exception e) {
                    if (Log.E) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
