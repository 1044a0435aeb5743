/*
 * Handles taps on the limit-grab button and picks the action from the button's current text, which
 * LimitGrabViewHolder set while binding. The visible text therefore acts as the item's state.
 * Reminder texts set or cancel a reminder keyed by "couponcenter_" plus actId and the round start
 * in milliseconds. "立即领取" sends a receive request answered by GrabResultCallback, and several
 * texts open the act's jumpUrl. Each tap by a logged-in user on a non-null act then sends a click
 * event coded by that text. Without login only the adapter's login step runs, and any exception is
 * printed and swallowed.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.newcoupon.limitgrabcoupon.LimitGrabCouponManager;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.jd.lib.newcoupon.utile.TimeFormatter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JDReminderNewEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.JDReminderNewUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * 按钮点击事件
 */
final class LimitGrabClickListener implements View.OnClickListener {
    final LimitGrabViewHolder holder;
    final BaseActivity activity;
    final RoundActInfo actInfo;
    final RoundInfo roundInfo;
    /**
     * Slot index of the card, sent as the last click-label field.
     */
    final int position;
    /**
     * Used here only to trigger login when the user is signed out.
     */
    final LimitGrabCouponManager adapter;

    LimitGrabClickListener(LimitGrabViewHolder holder, BaseActivity activity, RoundActInfo actInfo, RoundInfo roundInfo, int position, LimitGrabCouponManager adapter) {
        this.holder = holder;
        this.activity = activity;
        this.actInfo = actInfo;
        this.roundInfo = roundInfo;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (LoginUserBase.hasLogin()) {
                if (actInfo != null) {
                    // The view must be a TextView; otherwise the cast throws and the outer catch
                    // ends the tap silently. The text is read once before any handler changes it,
                    // so tracking reports the pre-tap button: a successful "提醒我" tap turns the
                    // text into "取消提醒" but still reports code 6.
                    CharSequence text = ((TextView) v).getText();
                    if ("提醒我".equals(text)) {
                        JDJSONObject obj = new JDJSONObject();
                        obj.put("des", "couponCenter");
                        // The reminder time is the round start, and the notification comes
                        // refreshIntervalSec earlier. For example, roundTimeSeconds 1000 and an
                        // interval of 60 give 1,000,000 ms and 940,000 ms. The toast wording below
                        // is fixed text.
                        boolean ret = JDReminderNewUtils.setReminder(new JDReminderNewEntity.ReminderBuilder(
                                "COUPON",
                                "领券",
                                "couponcenter_" + actInfo.actId,
                                actInfo.limitStr,
                                roundInfo.roundTimeSeconds * 1000L,
                                obj.toJSONString())
                                .notificationTimeMillis((roundInfo.roundTimeSeconds
                                        - CouponCenterConfig.getInstance().refreshIntervalSec)
                                        * 1000L).build());
                        // The text flips locally so the next tap cancels. A later bind reaches the
                        // same text through checkReminder with the same key and time.
                        if (ret) {
                            ToastUtils.showToastInCenter(activity, (byte) 2,
                                    "提醒已设置\n将于领券前1分钟提醒您！", 0);
                            ((TextView) v).setText("取消提醒");
                        } else {
                            ToastUtils.shortToast(activity, "设置提醒失败，请稍后再试");
                        }
                    } else if ("取消提醒".equals(text)) {
                        // Type, key and time match those used when setting, which is how the same
                        // reminder is found.
                        boolean ret = JDReminderNewUtils.cancelReminder(
                                "COUPON",
                                "couponcenter_" + actInfo.actId,
                                roundInfo.roundTimeSeconds * 1000L);
                        if (ret) {
                            ((TextView) v).setText("提醒我");
                            ToastUtils.showToastInCenter(activity, (byte) 1, "提醒已取消", 0);
                        } else {
                            ToastUtils.shortToast(activity, "取消提醒失败，请稍后再试");
                        }
                    } else if ("即将开始".equals(text)) {
                        ToastUtils.shortToast(activity, "活动马上开始");
                    } else if ("立即领取".equals(text)) {
                        // The answer goes to GrabResultCallback, which updates
                        // actInfo.couponStatus and this holder's button.
                        CouponRequests.receiveRvcCoupon(activity,
                                actInfo.couponId,
                                actInfo.couponKey,
                                new GrabResultCallback(holder, actInfo),
                                null,
                                1);
                    } else if ("去使用".equals(text)) {
                        // An empty jumpUrl makes the tap do nothing, but the click is still
                        // reported below.
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("进场看看".equals(text)) {
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("我要开团".equals(text)) {
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            // Only the group-start path stores the act in the CouponCenterConfig
                            // singleton before navigating.
                            CouponCenterConfig.getInstance().setRoundActInfo(actInfo);
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("查看详情".equals(text)) {
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("已结束".equals(text)) {
                        // 已结束不处理
                    }

                    /* CouponCenter_GrabButton 领券按钮点击
                     *  bt：1=立即领取；2=我要开团；3=查看详情；4=进场看看；5=去使用；6=提醒我；7=取消提醒；8＝即将开始 */
                    String couponId = actInfo.couponId != null ? actInfo.couponId : "";
                    // Stays empty for any text not listed below, including "已结束".
                    String bt = ""; // 按钮类型
                    switch (text.toString()) {
                        case "提醒我":
                            bt = "6";
                            break;
                        case "取消提醒":
                            bt = "7";
                            break;
                        case "即将开始":
                            bt = "8";
                            break;
                        case "立即领取":
                            bt = "1";
                            break;
                        case "去使用":
                            bt = "5";
                            break;
                        case "我要开团":
                            bt = "2";
                            break;
                        case "查看详情":
                            bt = "3";
                            break;
                        case "进场看看":
                            bt = "4";
                            break;
                    }
                    String roundId = actInfo.roundId != null ? actInfo.roundId : "";
                    // Round start, given in seconds, formatted for the label.
                    String st = TimeFormatter.formatTimestamp(roundInfo.roundTimeSeconds);
                    String actType = actInfo.actType + "";
                    String couponType = actInfo.couponType + "";
                    String limitStr = actInfo.limitStr != null ? actInfo.limitStr : "";
                    int index = position; // 第几个坑位

                    Context context = JdSdk.getInstance().getApplicationContext();
                    // The label is nine "_"-joined fields: couponId, bt, roundId, st, actType,
                    // actId, couponType, limitStr, index. For example, "c1", tap "立即领取", round
                    // "r2", actType 1, act "a9", couponType 0, empty limit and slot 3 give
                    // "c1_1_r2_<st>_1_a9_0__3".
                    JDMtaUtils.onClickWithPageId(
                            context,
                            "CouponCenter_GrabButton",
                            "LimitGrabCouponContainer",
                            new StringBuilder()
                                    .append(couponId)
                                    .append("_")
                                    .append(bt)
                                    .append("_")
                                    .append(roundId)
                                    .append("_")
                                    .append(st)
                                    .append("_")
                                    .append(actType)
                                    .append("_")
                                    .append(actInfo.actId != null ? actInfo.actId : "")
                                    .append("_")
                                    .append(couponType)
                                    .append("_")
                                    .append(limitStr)
                                    .append("_")
                                    .append(index).toString(),
                            "",
                            "CouponCenter");
                }
            } else {
                // Signed-out taps perform no action and send no click event.
                adapter.ensureLoggedIn();
            }
        } catch (Exception e) {
            // This also swallows a null roundInfo or a ClassCastException, leaving the button
            // unchanged.
            e.printStackTrace();
        }

    }
}
