package com.jd.lib.coupon.lib;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.entity.JDReminderNewEntity;
import com.weltetia.common.utils.JDReminderNewUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

final class ReminderClickListener implements View.OnClickListener {
    final CouponItemRenderer owner;

    final CouponEntity entity;

    final TextView labelView;
    /**
     * Chooses the style. When false, background is recoloured, textColor is the idle text colour
     * and activeColor is the active fill.
     */
    final boolean useGradient;
    final GradientDrawable background;
    final int textColor;
    final int activeColor;

    ReminderClickListener(CouponItemRenderer owner, CouponEntity entity, TextView labelView, boolean useGradient, GradientDrawable background, int textColor, int activeColor) {
        this.owner = owner;

        this.entity = entity;

        this.labelView = labelView;
        this.useGradient = useGradient;
        this.background = background;
        this.textColor = textColor;
        this.activeColor = activeColor;
    }

    @Override
    public final void onClick(View v) {
        if (entity.isNotice) {
            if (entity.isSetReminders) {
                // Short-circuits when the reminder time is not positive, so no cancel call is made
                // and the attempt counts as failed.
                boolean cancelSuccess = entity.reminderTime > 0 && JDReminderNewUtils.cancelReminder("COUPON", String.valueOf(entity.id), entity.reminderTime);
                if (cancelSuccess) {
                    entity.isSetReminders = false;

                    labelView.setText(R.string.coupon_set_reminder);
                    // The flat style needs the background drawable; if it is null, the text colour
                    // is left unchanged as well.
                    if (!useGradient) {
                        if (null != background) {
                            labelView.setTextColor(textColor);
                            background.setColor(Color.WHITE);
                        }
                    } else {
                        // Restore the take-coupon button style of the coupon type
                        labelView.setTextColor(Color.WHITE);
                        // Sort types 0 and 1 share one drawable, as do 3, 5, 6 and 7. Any other
                        // sort type keeps its current background.
                        if (entity.sortType == 0 || entity.sortType == 1) {
                            labelView.setBackgroundResource(R.drawable.coupon_button_bg_take_jd);
                        } else if (entity.sortType == 2) {
                            labelView.setBackgroundResource(R.drawable.coupon_button_bg_take_m);
                        } else if (entity.sortType == 3 || entity.sortType == 5 || entity.sortType == 6 || entity.sortType == 7) {
                            labelView.setBackgroundResource(R.drawable.coupon_button_bg_take_bt);
                        } else if (entity.sortType == 4) {
                            labelView.setBackgroundResource(R.drawable.coupon_button_bg_take_dj);
                        }
                    }
                    ToastUtils.showToastInCenter(owner.activity, (byte) 1, "提醒已取消", 0);
                } else {
                    ToastUtils.shortToast(owner.activity, "取消提醒失败，请稍后再试");
                }
                JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_Cancel", CouponCenterActivity.class.getSimpleName(), "" + entity.batchId, "", "Coupons_GetCenter");
            } else {
                boolean setSuccess = false;
                // Without a positive reminder time nothing is scheduled, and the failure toast is
                // shown.
                if (entity.reminderTime > 0L) {
                    // The payload attached to the reminder has the shape {des: couponCenter,
                    // params: {batchStr, categoryId}}.
                    JDJSONObject js = new JDJSONObject();
                    js.put("des", "couponCenter");
                    JDJSONObject param = new JDJSONObject();
                    param.put("batchStr", entity.batchId);
                    param.put("categoryId", "" + entity.categorySortId);
                    js.put("params", param);
                    // Sort type 2 uses a fixed title and others use limitStr. The notification
                    // time is the reminder time minus refreshInterval; for example, 1,000,000 ms
                    // with an interval of 300,000 notifies at 700,000.
                    setSuccess = JDReminderNewUtils.setReminder(new JDReminderNewEntity.ReminderBuilder("COUPON",
                            "领券",
                            String.valueOf(entity.id),
                            entity.sortType == 2 ? "免运费券" : entity.limitStr,
                            entity.reminderTime,
                            js.toJSONString())
                            .notificationTimeMillis(entity.reminderTime - CouponConfig.getInstance().refreshInterval)
                            .build());
                }

                if (setSuccess) {
                    entity.isSetReminders = true;
                    // The minute figure in the message is read from CouponConfig's defaultTab
                    // value.
                    ToastUtils.showToastInCenter(owner.activity, (byte) 2, "提醒已设置\n将于领券前 " + CouponConfig.getInstance().defaultTab + " 分钟提醒您！", 0);

                    labelView.setText(R.string.coupon_cancel_reminder);
                    if (!useGradient) {
                        if (null != background) {
                            labelView.setTextColor(Color.WHITE);
                            background.setColor(activeColor);
                        }
                    } else {
                        CouponItemRenderer.applyTakeButtonStyle(labelView, entity);
                    }
                } else {
                    ToastUtils.shortToast(owner.activity, "设置提醒失败，请稍后再试");
                }
                // Requested whether or not the reminder was set.
                CouponApi.requestForePeopleNum(entity.id);

                JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_RemindMe", owner.activity.getClass().getSimpleName(), entity.batchId, owner.sourceTag + "_" + owner.pageKey, "Coupons_GetCenter");
            }

            // Runs after either branch, so for the flat style the recoloured drawable is applied
            // to the label again. A null background leaves the label with no background.
            if (null != labelView && !useGradient) {
                // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    labelView.setBackground(background);
                } else {
                    labelView.setBackgroundDrawable(background);
                }
            }
        }
    }
}
