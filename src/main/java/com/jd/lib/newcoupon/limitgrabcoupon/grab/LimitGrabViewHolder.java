/*
 * Displays one card of the limit-grab list. The constructor finds the child views and records
 * their original text colours, status image and group-image visibility. bind sizes the card and
 * its children in 750-wide design units, fills the texts, picks the button text from the round
 * state and any existing reminder, and attaches a LimitGrabClickListener. updateButtonState first
 * restores the recorded defaults, then styles the card by actType and couponStatus. It is also
 * called from GrabResultCallback after a grab, and the restore step keeps a recycled holder from
 * carrying over greying or images from an earlier item.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

/**
 * 限时抢购viewHolder
 */
public final class LimitGrabViewHolder extends RecyclerView.ViewHolder {
    private TextView labelView;
    private TextView discountView;
    private TextView quotaView;
    private TextView limitView;
    private TextView btnView;
    /**
     * Its drawable is replaced by received or ended labels and reset to the recorded default.
     */
    private ImageView statusImage; // 领取成功、去使用 图片显示
    private ImageView groupImage;
    /**
     * These defaults are captured once, before any bind changes them, so updateButtonState can
     * undo styling left by a previously bound item.
     */
    private ColorStateList defaultDiscountColors;
    private ColorStateList defaultQuotaColors;
    private ColorStateList defaultLimitColors;
    private ColorStateList defaultBtnColors;
    private Drawable defaultStatusDrawable;
    /**
     * Restored on each updateButtonState, since group status 1 forces VISIBLE.
     */
    private int defaultGroupVisibility;

    public LimitGrabViewHolder(View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.tv_label);
        discountView = itemView.findViewById(R.id.tv_discount);
        quotaView = itemView.findViewById(R.id.tv_quota);
        limitView = itemView.findViewById(R.id.tv_limitStr);
        btnView = itemView.findViewById(R.id.tv_btn);
        statusImage = itemView.findViewById(R.id.img_get_status);
        groupImage = itemView.findViewById(R.id.img_group_label);
        defaultDiscountColors = discountView.getTextColors();
        defaultQuotaColors = quotaView.getTextColors();
        defaultLimitColors = limitView.getTextColors();
        defaultBtnColors = btnView.getTextColors();
        defaultStatusDrawable = statusImage.getDrawable();
        defaultGroupVisibility = groupImage.getVisibility();
    }


    /**
     * Both actInfo and roundInfo must be non-null: the null check on roundInfo covers only the
     * margin choice, and roundTimeSeconds is read unconditionally further down.
     */
    public final void bind(BaseActivity activity, final RoundActInfo actInfo, final RoundInfo roundInfo, final int position, LimitGrabCouponManager adapter) {
        // 设置itemView宽高
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                DPIUtil.getWidthByDesignValue750(activity, 210),
                DPIUtil.getWidthByDesignValue750(activity, 308)
        );
        // Rounds with up to three acts give the first slot a 40-unit left margin, otherwise 20;
        // the other slots get none.
        if (roundInfo != null && roundInfo.roundActs != null && roundInfo.roundActs.size() <= 3) {
            // 不超过3个时，首个坑位左边距加大
            params.leftMargin = position == 0 ? DPIUtil.getWidthByDesignValue750(activity, 40) : 0;
        } else {
            params.leftMargin = position == 0 ? DPIUtil.getWidthByDesignValue750(activity, 20) : 0;
        }
        itemView.setLayoutParams(params);

        // labelText

        LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
        labelLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 36);
        labelView.setLayoutParams(labelLayoutParams);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));
        if (!TextUtils.isEmpty(actInfo.labelText)) {
            labelView.setText(actInfo.labelText);
            labelView.setVisibility(View.VISIBLE);
        } else { // 不显示
            // INVISIBLE keeps the label's space, so cards with and without labels line up.
            labelView.setVisibility(View.INVISIBLE);
        }

        // denoString
        LinearLayout.LayoutParams discountLayoutParams = (LinearLayout.LayoutParams) discountView.getLayoutParams();
        discountLayoutParams.width = DPIUtil.getWidthByDesignValue750(activity, 176);
        discountLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 62);
        discountLayoutParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
        discountView.setLayoutParams(discountLayoutParams);
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 52));
        discountView.setText(actInfo.denoString);
        FontsUtil.changeTextFont(discountView, 4099);

        // quotaString
        LinearLayout.LayoutParams quotaLayoutParams = (LinearLayout.LayoutParams) quotaView.getLayoutParams();
        quotaLayoutParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 6);
        quotaLayoutParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        quotaLayoutParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        quotaView.setLayoutParams(quotaLayoutParams);
        quotaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));
        // A quota of exactly "0" is shown as fixed text instead of the raw value.
        if ("0".equals(actInfo.quotaString)) {
            quotaView.setText("无门槛使用");
        } else {
            quotaView.setText(actInfo.quotaString);
        }

        // limitStr
        LinearLayout.LayoutParams limitLayoutParams = (LinearLayout.LayoutParams) limitView.getLayoutParams();
        limitLayoutParams.width = DPIUtil.getWidthByDesignValue750(activity, 176);
        limitLayoutParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 12);
        limitView.setLayoutParams(limitLayoutParams);
        limitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));
        limitView.setText(actInfo.limitStr);

        // btn
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btnView.getLayoutParams();
        btnParams.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        btnParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 16);
        btnView.setLayoutParams(btnParams);
        btnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

        // img
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) statusImage.getLayoutParams();
        imgLayoutParams.width = DPIUtil.getWidthByDesignValue750(activity, 80);
        imgLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 80);
        imgLayoutParams.topMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        imgLayoutParams.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
        statusImage.setLayoutParams(imgLayoutParams);

        RelativeLayout.LayoutParams groupImgLayoutParams = (RelativeLayout.LayoutParams) groupImage.getLayoutParams();
        groupImgLayoutParams.width = DPIUtil.getWidthByDesignValue750(activity, 70);
        groupImgLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 70);
        groupImage.setLayoutParams(groupImgLayoutParams);

        //未开抢且一分钟内开抢，做即将开抢特殊修改
        boolean canRemind = false;
        // Milliseconds until the round starts. A start 30 s away gives 30000, which is within
        // 60000, so the card switches to "即将开始". A start already past gives a negative value and
        // also qualifies while roundState is 0.
        long paseTime = roundInfo.roundTimeSeconds * 1000L - System.currentTimeMillis();
        if ((roundInfo.roundState == 0) && (paseTime <= 60 * 1000)) {
            canRemind = true;
        }
        //置灰
        if (canRemind) {
            // This writes to the shared RoundInfo, and nothing here sets it back. Acts of the same
            // round bound afterwards therefore also show "即将开始".
            roundInfo.btnState = 1;
        }

        // Same type, key and start time as the click listener uses, so the text matches whether a
        // reminder exists.
        boolean hasRound = JDReminderNewUtils.checkReminder("COUPON", "couponcenter_" + actInfo.actId, roundInfo.roundTimeSeconds * 1000L);
        //提醒我处理
        if (roundInfo.roundState == 0) {

            if (roundInfo.btnState == 1) {
                btnView.setText("即将开始");
                btnView.setTextColor(Color.parseColor("#666666"));
            } else {
                if (hasRound) { // 已设置提醒
                    btnView.setText("取消提醒");
                } else {
                    btnView.setText("提醒我");
                }
                btnView.setTextColor(Color.parseColor("#2ACF78"));
            }
        } else {
            updateButtonState(actInfo);
        }

        // The tag holds the act id.
        btnView.setTag(actInfo.actId);
        // 点击事件
        btnView.setOnClickListener(new LimitGrabClickListener(
                this,
                activity,
                actInfo,
                roundInfo,
                position,
                adapter));
    }

    /**
     * Handles actType 1 (coupon) and 2 (group). Colours and images are first restored to the
     * state the holder had when created; any other type or status leaves them so. Statuses 2
     * and 3 also grey the discount, quota and limit texts.
     */
    final void updateButtonState(RoundActInfo actInfo) {
        discountView.setTextColor(defaultDiscountColors);
        quotaView.setTextColor(defaultQuotaColors);
        limitView.setTextColor(defaultLimitColors);
        btnView.setTextColor(defaultBtnColors);
        statusImage.setImageDrawable(defaultStatusDrawable);
        groupImage.setVisibility(defaultGroupVisibility);
        // 按活动类型和领取状态更新按钮
        if (actInfo.actType == 1) {
            // Status 0 leaves the restored default colours and image.
            if (actInfo.couponStatus == 0) { // "立即领取"
                btnView.setText("立即领取");
            } else if (actInfo.couponStatus == 1) { // "去使用"
                btnView.setText("去使用");
                // The received label image marks a coupon that is already owned.
                statusImage.setImageResource(R.drawable.new_coupon_get_label);
            } else if (actInfo.couponStatus == 2 || actInfo.couponStatus == 3) { // "进场看看"
                if (actInfo.couponStatus == 2) {
                    btnView.setText("进场看看");
                    btnView.setTextColor(Color.parseColor("#666666"));
                    statusImage.setImageResource(R.drawable.new_coupon_getout_label);
                } else if (actInfo.couponStatus == 3) {
                    // Status 3 keeps the default status image; only status 2 gets the ended label.
                    btnView.setText("已结束");
                    btnView.setTextColor(Color.parseColor("#999999"));
                }
                // 别的颜色置灰
                discountView.setTextColor(Color.parseColor("#999999"));
                quotaView.setTextColor(Color.parseColor("#999999"));
                limitView.setTextColor(Color.parseColor("#999999"));
            }
        } else if (actInfo.actType == 2) {
            if (actInfo.couponStatus == 0) { // "我要开团"
                btnView.setText("我要开团");
            } else if (actInfo.couponStatus == 1) { // "查看详情"
                btnView.setText("查看详情");
                btnView.setTextColor(Color.parseColor("#666666"));
                // Shows the group image even if its recorded default was hidden.
                groupImage.setVisibility(View.VISIBLE);
            } else if (actInfo.couponStatus == 2 || actInfo.couponStatus == 3) { // "进场看看"
                if (actInfo.couponStatus == 2) {
                    btnView.setText("进场看看");
                    btnView.setTextColor(Color.parseColor("#666666"));
                    statusImage.setImageResource(R.drawable.new_coupon_getout_label);
                } else if (actInfo.couponStatus == 3) {
                    btnView.setText("已结束");
                    btnView.setTextColor(Color.parseColor("#999999"));
                }

                // 别的颜色置灰
                discountView.setTextColor(Color.parseColor("#999999"));
                quotaView.setTextColor(Color.parseColor("#999999"));
                limitView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
