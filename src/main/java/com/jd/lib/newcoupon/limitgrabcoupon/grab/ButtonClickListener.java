/*
 * Handles the action button on one coupon card. The button's current label decides the action:
 * setting or cancelling a reminder keyed by actId and the round time, showing a toast, sending a
 * receive request whose result goes to GrabStartCallback, or opening jumpUrl. After the action,
 * each click is logged as a CouponCenter_GrabButton event. CouponViewHolder.bindData creates one
 * listener per bind and writes the label this class reads, so both must use the same label
 * strings. Without a login, the click only asks the manager to ensure login; any exception is
 * caught and printed.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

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

final class ButtonClickListener implements View.OnClickListener {
    final CouponViewHolder holder;
    final BaseActivity activity;
    final RoundActInfo actInfo;
    final RoundInfo roundInfo;
    final int position;
    final LimitGrabCouponManager owner;

    ButtonClickListener(CouponViewHolder viewHolder, BaseActivity baseActivity,
                        RoundActInfo act, RoundInfo round,
                        int pos, LimitGrabCouponManager manager) {
        holder = viewHolder;
        activity = baseActivity;
        actInfo = act;
        roundInfo = round;
        position = pos;
        owner = manager;
    }

    public final void onClick(View v) {
        try {
            // 判断用户是否登录
            if (LoginUserBase.hasLogin()) {
                CouponViewHolder holder = this.holder;
                BaseActivity activity = this.activity;
                RoundActInfo actInfo = this.actInfo;
                RoundInfo roundInfo = this.roundInfo;
                int position = this.position;
                // With a null actInfo the click neither acts nor logs.
                if (actInfo != null) {
                    TextView btnView = (TextView) v;
                    CharSequence btnText = btnView.getText();

                    // The reminder's type is COUPON, its key is couponcenter_ plus actId, and its
                    // time is the round start in milliseconds. The notification comes
                    // refreshIntervalSec earlier: a roundTimeSeconds of 1000000 with a
                    // refreshIntervalSec of 60 gives an event time of 1000000000 ms and a
                    // notification time of 999940000 ms.
                    if ("提醒我".equals(btnText)) {
                        JDJSONObject extraJson = new JDJSONObject();
                        extraJson.put("des", "couponCenter");
                        boolean hasSetReminder =
                                JDReminderNewUtils.setReminder(new JDReminderNewEntity.ReminderBuilder(
                                        "COUPON",
                                        "领券",
                                        "couponcenter_" + actInfo.actId,
                                        actInfo.limitStr,
                                        roundInfo.roundTimeSeconds * 1000L,
                                        extraJson.toJSONString())
                                        .notificationTimeMillis((roundInfo.roundTimeSeconds -
                                                CouponCenterConfig.getInstance()
                                                        .refreshIntervalSec) * 1000L)
                                        .build());
                        // On success the label becomes 取消提醒, so the next click on this button
                        // takes the cancel branch.
                        if (hasSetReminder) {
                            // 弹框提示 "提醒已设置，将于领券前1分钟提醒您！"
                            ToastUtils.showToastInCenter(activity, (byte) 2,
                                    "提醒已设置\n将于领券前1分钟提醒您！", 0);

                            // 将此btn的文本修改为 取消提醒
                            btnView.setText("取消提醒");
                        } else {
                            ToastUtils.shortToast(activity, "设置提醒失败，请稍后再试");
                        }
                    } else if ("取消提醒".equals(btnText)) {
                        // Cancelling uses the same type, key and event time as the set branch and
                        // as checkReminder in bindData.
                        boolean hasSetReminder =
                                JDReminderNewUtils.cancelReminder("COUPON", "couponcenter_" +
                                        actInfo.actId, roundInfo.roundTimeSeconds * 1000L);
                        // On a true result the label goes back to 提醒我, so the next click takes the
                        // set branch again.
                        if (hasSetReminder) {
                            // 将此btn的文本修改为 提醒我
                            btnView.setText("提醒我");

                            // 显示 "提醒已取消"
                            ToastUtils.showToastInCenter(activity, (byte) 1,
                                    "提醒已取消", 0);
                        } else {
                            ToastUtils.shortToast(activity, "取消提醒失败，请稍后再试");
                        }
                    } else if ("即将开始".equals(btnText)) {
                        ToastUtils.shortToast(activity, "活动马上开始");
                    } else if ("立即领取".equals(btnText)) {
                        // The receive result goes to GrabStartCallback, which is given this card's
                        // holder, round and act.
                        CouponRequests.receiveLimitTimeCoupon(activity, actInfo.couponId, actInfo,
                                new GrabStartCallback(holder, roundInfo, actInfo));
                    } else if ("去使用".equals(btnText) || "进场看看".equals(btnText) ||
                            "查看详情".equals(btnText)) {
                        // With an empty or null jumpUrl these labels only produce the tracking
                        // event.
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("我要开团".equals(btnText)) {
                        if (!TextUtils.isEmpty(actInfo.jumpUrl)) {
                            // The act is stored in the shared config before the page opens.
                            CouponCenterConfig.getInstance().setRoundActInfo(actInfo);
                            CouponRequests.openUrl(activity, actInfo.jumpUrl);
                        }
                    } else if ("已结束".equals(btnText)) {
                        //已结束
                    }

                    // The tracking ext joins nine fields with underscores: couponId, click type,
                    // roundId, formatted round time, actType, actId, couponType, limitStr and
                    // position. Null strings become empty, so couponId C1, 立即领取, roundId R2,
                    // actType 1, actId A3, couponType 0, a null limitStr and position 4 give
                    // C1_1_R2_<time>_1_A3_0__4.
                    StringBuilder builder = (new StringBuilder()).append(actInfo.couponId != null ?
                            actInfo.couponId : "")
                            .append("_");
                    String buttonLabel = btnText.toString();
                    String clickType = "";
                    // Labels without a case, such as 已结束, leave clickType empty but are still
                    // logged.
                    switch (buttonLabel) {
                        case "立即领取":
                            clickType = "1";
                            break;
                        case "我要开团":
                            clickType = "2";
                            break;
                        case "查看详情":
                            clickType = "3";
                            break;
                        case "进场看看":
                            clickType = "4";
                            break;
                        case "去使用":
                            clickType = "5";
                            break;
                        case "提醒我":
                            clickType = "6";
                            break;
                        case "取消提醒":
                            clickType = "7";
                            break;
                        case "即将开始":
                            clickType = "8";
                            break;
                    }

                    String ext =
                            builder.toString() + clickType + "_" + (actInfo.roundId != null ? actInfo.roundId
                                    : "") + "_" +
                                    TimeFormatter.formatTimestamp(roundInfo.roundTimeSeconds) +
                                    "_" + actInfo.actType + "_" + (actInfo.actId != null ? actInfo.actId : "") + "_" +
                                    actInfo.couponType + "_" + (actInfo.limitStr != null ?
                                    actInfo.limitStr : "") + "_" + position;
                    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                            "CouponCenter_GrabButton",
                            "LimitGrabCouponContainer", ext, "", "CouponCenter");
                }
            } else {
                // Not logged in: only ensureLoggedIn runs, with no action and no tracking event.
                owner.ensureLoggedIn();
            }
        } catch (Exception e) {
            // Any exception raised in either branch is printed and swallowed, so a click never
            // crashes the screen.
            e.printStackTrace();
        }
    }
}
