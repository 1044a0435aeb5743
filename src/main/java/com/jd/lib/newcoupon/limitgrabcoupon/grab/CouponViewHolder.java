/*
 * Holds the views of one coupon card and binds a RoundActInfo together with its RoundInfo to them.
 * bindData sizes every view from 750-wide design values and restores the saved colours, clearing
 * the status image so a recycled holder keeps nothing from an earlier card. It then picks the
 * button label: before the round starts, from a one-minute window and the stored reminder state;
 * after that, through updateButtonState from act type and coupon status. Finally it attaches a new
 * ButtonClickListener, which reads that label back to decide what a click does.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.limitgrabcoupon.LimitGrabCouponManager;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDReminderNewUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

public final class CouponViewHolder extends RecyclerView.ViewHolder {
    private TextView labelView;
    private TextView discountView;
    private TextView quotaView;
    private TextView limitView;
    private TextView buttonView;
    private ImageView statusView;
    /**
     * These text colours are captured from the inflated layout and reapplied on every bind to undo
     * greyed-out text left by an earlier binding.
     */
    private ColorStateList discountColors;
    private ColorStateList quotaColors;
    private ColorStateList limitColors;
    private ColorStateList buttonColors;

    /**
     * The views are looked up once, and the colour lists are read here, before any bind has
     * changed them.
     */
    public CouponViewHolder(View itemView) {
        super(itemView);
        this.labelView = (TextView) itemView.findViewById(R.id.tv_label);
        this.discountView = (TextView) itemView.findViewById(R.id.tv_discount);
        this.quotaView = (TextView) itemView.findViewById(R.id.tv_quota);
        this.limitView = (TextView) itemView.findViewById(R.id.tv_limitStr);
        this.buttonView = (TextView) itemView.findViewById(R.id.tv_btn);
        this.statusView = (ImageView) itemView.findViewById(R.id.img_get_status);
        this.discountColors = discountView.getTextColors();
        this.quotaColors = quotaView.getTextColors();
        this.limitColors = limitView.getTextColors();
        this.buttonColors = buttonView.getTextColors();
    }

    public final void bindData(BaseActivity activity, RoundActInfo actInfo,
                               RoundInfo roundInfo, int position, LimitGrabCouponManager manager) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                DPIUtil.getWidthByDesignValue750(activity, 210),
                DPIUtil.getWidthByDesignValue750(activity, 308));
        // The first card gets a left margin of 40 design units when the round has three or fewer
        // acts, otherwise 20; later cards get none. A null roundInfo or roundActs falls to the 20
        // case.
        if (roundInfo != null &&
                roundInfo.roundActs != null &&
                roundInfo.roundActs.size() <= 3) {
            params.leftMargin = position == 0 ?
                    DPIUtil.getWidthByDesignValue750(activity, 40) : 0;
        } else {
            params.leftMargin = position == 0 ?
                    DPIUtil.getWidthByDesignValue750(activity, 20) : 0;
        }
        itemView.setLayoutParams(params);

        // 标签
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
        labelParams.height = DPIUtil.getWidthByDesignValue750(activity, 36);
        labelView.setLayoutParams(labelParams);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));
        // INVISIBLE rather than GONE keeps the label's space, so cards without a label stay
        // aligned with labelled ones.
        if (!TextUtils.isEmpty(actInfo.labelText)) {
            labelView.setText(actInfo.labelText);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.INVISIBLE);
        }

        // 优惠
        LinearLayout.LayoutParams discountParams = (LinearLayout.LayoutParams) discountView.getLayoutParams();
        discountParams.width = DPIUtil.getWidthByDesignValue750(activity, 176);
        discountParams.height = DPIUtil.getWidthByDesignValue750(activity, 62);
        discountParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
        discountView.setLayoutParams(discountParams);
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 52));
        discountView.setText(actInfo.denoString);
        FontsUtil.changeTextFont(discountView, 4099);

        // 门槛
        LinearLayout.LayoutParams quotaParams =
                (LinearLayout.LayoutParams) quotaView.getLayoutParams();
        quotaParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 6);
        quotaParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        quotaParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        quotaView.setLayoutParams(quotaParams);
        quotaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));
        // A quota of exactly "0" is shown as 无门槛使用 instead of the number.
        if ("0".equals(actInfo.quotaString)) {
            quotaView.setText("无门槛使用");
        } else {
            quotaView.setText(actInfo.quotaString);
        }

        // 限制描述
        LinearLayout.LayoutParams limitParams = (LinearLayout.LayoutParams) limitView.getLayoutParams();
        limitParams.width = DPIUtil.getWidthByDesignValue750(activity, 176);
        limitParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 12);
        limitView.setLayoutParams(limitParams);
        limitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));
        limitView.setText(actInfo.limitStr);

        // 按钮
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
        buttonParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        buttonParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        buttonView.setLayoutParams(buttonParams);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        // 已领位置
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        statusParams.width = DPIUtil.getWidthByDesignValue750(activity, 80);
        statusParams.height = DPIUtil.getWidthByDesignValue750(activity, 80);
        statusParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        statusParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        statusView.setLayoutParams(statusParams);
        // Resetting the image and colours is needed because updateButtonState sets them only for
        // some statuses; without it a recycled card would keep another card's badge or grey text.
        statusView.setImageDrawable(null);
        discountView.setTextColor(discountColors);
        quotaView.setTextColor(quotaColors);
        limitView.setTextColor(limitColors);
        buttonView.setTextColor(buttonColors);

        // roundInfo must not be null from here on. For a round that has not started and begins
        // within 60 s or has already passed its start, btnState on the shared RoundInfo is set to
        // 1. For example, a start of 1,000,000 s at now 999,950,000 ms gives 50,000 ≤ 60,000, so
        // tips is true. Nothing here sets btnState back.
        boolean tips = roundInfo.roundState == 0
                && (roundInfo.roundTimeSeconds * 1000L - System.currentTimeMillis() <= 60000L);//开抢前1分钟才不允许提醒
        if (tips) {
            roundInfo.btnState = 1;
        }
        // The lookup uses the same type, key and time as ButtonClickListener, so the label shows a
        // reminder set earlier as 取消提醒.
        boolean checkReminder = JDReminderNewUtils.checkReminder("COUPON", "couponcenter_" +
                actInfo.actId, roundInfo.roundTimeSeconds * 1000L);


        if (roundInfo.roundState == 0) {//未开抢
            // btnState 1, whether set just above or already on the round, forces a grey 即将开始.
            // Otherwise the green label offers setting or cancelling the reminder.
            if (roundInfo.btnState == 1) {
                buttonView.setText("即将开始");
                buttonView.setTextColor(Color.parseColor("#666666"));
            } else {
                if (checkReminder) {
                    buttonView.setText("取消提醒");
                } else {
                    buttonView.setText("提醒我");
                }
                buttonView.setTextColor(Color.parseColor("#2ACF78"));
            }
        } else {
            // Any roundState other than 0 takes the label from act type and coupon status.
            updateButtonState(actInfo);
        }
        // The click listener reads the label text, not this tag.
        buttonView.setTag(actInfo.actId);
        // A new listener on each bind ties clicks to this card's act, round and position,
        // replacing the listener from an earlier binding.
        buttonView.setOnClickListener(new ButtonClickListener(this, activity,
                actInfo, roundInfo, position, manager));
    }

    /**
     * Maps actType and couponStatus to the label. Type 1 gives 立即领取, or 去使用 with
     * new_coupon_get_label; type 2 gives 我要开团, or a grey 查看详情. For both types, status 2 gives a
     * grey 进场看看 with new_coupon_getout_label and status 3 gives a #999999 已结束. Other combinations
     * set no label.
     */
    final void updateButtonState(RoundActInfo actInfo) {
        if (actInfo.actType == 1) { //优惠券
            if (actInfo.couponStatus == 0) {
                buttonView.setText("立即领取");
            } else if (actInfo.couponStatus == 1) {  // 去使用
                buttonView.setText("去使用");
                statusView.setImageResource(R.drawable.new_coupon_get_label);
            } else if (actInfo.couponStatus == 2 || actInfo.couponStatus == 3) {
                if (actInfo.couponStatus == 2) {
                    buttonView.setText("进场看看");
                    buttonView.setTextColor(Color.parseColor("#666666"));
                    statusView.setImageResource(R.drawable.new_coupon_getout_label);
                } else if (actInfo.couponStatus == 3) {
                    buttonView.setText("已结束");
                    buttonView.setTextColor(Color.parseColor("#999999"));
                }
                discountView.setTextColor(Color.parseColor("#999999"));
                quotaView.setTextColor(Color.parseColor("#999999"));
                limitView.setTextColor(Color.parseColor("#999999"));
            }
        } else if (actInfo.actType == 2) { //拼团
            if (actInfo.couponStatus == 0) {
                buttonView.setText("我要开团");
            } else if (actInfo.couponStatus == 1) {
                buttonView.setText("查看详情");
                buttonView.setTextColor(Color.parseColor("#666666"));
            } else if (actInfo.couponStatus == 2 || actInfo.couponStatus == 3) {
                if (actInfo.couponStatus == 2) {
                    buttonView.setText("进场看看");
                    buttonView.setTextColor(Color.parseColor("#666666"));
                    statusView.setImageResource(R.drawable.new_coupon_getout_label);
                } else if (actInfo.couponStatus == 3) {
                    buttonView.setText("已结束");
                    buttonView.setTextColor(Color.parseColor("#999999"));
                }
                discountView.setTextColor(Color.parseColor("#999999"));
                quotaView.setTextColor(Color.parseColor("#999999"));
                limitView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
