/*
 * Applies the server's answer to a shelf or withdraw request. On success it updates the tapped
 * card, the counts in the shared ShellPageData and the header text, but only while the page is
 * alive and the card is shown. On failure it shows the real-name dialog. All the state it changes
 * comes from the ShelfRunnable that created it.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * 上架/取下结果过程
 */
final class ShelfResultCallback implements LoadListener {
    private final ShelfRunnable runnable;

    ShelfResultCallback(ShelfRunnable shelfRunnable) {
        this.runnable = shelfRunnable;
    }

    @Override
    public final void onLoadResult(Object data) {
        // The cast expects the response to be a JDJSONObject. The info message is read up front
        // because only the failure branch uses it.
        JDJSONObject jsonObject = (JDJSONObject) data;
        boolean success = jsonObject.optBoolean("isSuccess");
        String errorMsg = jsonObject.optString("info");
        if (success) { // 上架、转让成功
            ShellCouponView shellView = runnable.shellView;
            ShellEntity entity = runnable.entity;
            ShellPageData pageData = runnable.pageData;
            // When the page is destroyed or the card is off screen, nothing below runs, including
            // the count updates.
            if (!shellView.destroyed && runnable.group.isShown()) {
                if (runnable.withdraw) { // 取消

                    // 闪现成功小墙
                    if (shellView.tipsView != null && shellView.tipsText != null) {
                        // Type 2 shows a fixed label; every other type shows the coupon's
                        // denomination string.
                        if (entity.couponType == 2) {
                            shellView.tipsText.setText("免运");
                        } else {
                            shellView.tipsText.setText(entity.denoString); // 如果不是"免邮"，则展示原有数值
                        }
                        // Background and text color follow the type and showHotWords; a type other
                        // than 0, 1 or 2 keeps the tip's previous style.
                        if (entity.couponType == 0) {
                            shellView.tipsText.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_tips_coupon_bg0_new : R.drawable.shell_tips_coupon_bg0);
                            int textColor = CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151;
                            shellView.tipsText.setTextColor(textColor);

                        } else if (entity.couponType == 1) {
                            shellView.tipsText.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_tips_coupon_bg0_new : R.drawable.shell_tips_coupon_bg1);
                            int textColor = CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF;
                            shellView.tipsText.setTextColor(textColor);

                        } else if (entity.couponType == 2) {
                            shellView.tipsText.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_tips_coupon_bg2_new : R.drawable.shell_tips_coupon_bg2);
                            int textColor = CouponConfig.getInstance().showHotWords ? 0xFF30C85A : 0xFF265EC7;
                            shellView.tipsText.setTextColor(textColor);
                        }
                        shellView.tipsView.setVisibility(View.VISIBLE);
                        // Removing the old callback first restarts the two-second timer, so
                        // back-to-back withdraws keep the tip up for two seconds after the last
                        // one.
                        shellView.tipsView.removeCallbacks(shellView.hideTipsRunnable);
                        shellView.tipsView.postDelayed(shellView.hideTipsRunnable, 2000);
                    }

                    // 隐藏卡片，使下方卡片有动画上移
                    runnable.group.setVisibility(View.GONE);

                    // 如果没有可见的了，显示空提示
                    if (!shellView.destroyed) {
                        // The card was hidden just before this count, so it is not included; any
                        // other VISIBLE child, such as the "more" card, keeps the empty tip away.
                        int count = 0;
                        for (int i = 0; i < shellView.container.getChildCount(); i++) {
                            View v = shellView.container.getChildAt(i);
                            if (v.getVisibility() == View.VISIBLE) {
                                count++;
                            }
                        }
                        if (count == 0) {
                            // emptyShown stops the fade-in from replaying when this branch runs
                            // again.
                            if (!shellView.emptyShown) {
                                shellView.setEmptyState(true);

                                Animation showAnimation =
                                        AnimationUtils.loadAnimation(shellView.emptyTips.getContext(), R.anim.exc_tips_anim);
                                showAnimation.setDuration(200);
                                shellView.emptyTips.startAnimation(showAnimation);
                            }
                        }
                    }

                    // The count never drops below zero: onShell 1 becomes 0, and 0 stays 0.
                    if (pageData.onShell > 0) {
                        pageData.onShell--;
                    }

                    // 更新上部"你有x张转让"
                    shellView.updateCouponNum(pageData);

                } else { // 上架

                    // 改变卡片展示状态
                    entity.ynShelling = true;
                    // ynShelling is set on the shared entity before rebinding, so bindItem swaps
                    // the shelf button for the on-shelf tip and bean info.
                    shellView.bindItem(runnable.group, entity);

                    // Moves one coupon from ready to on-shelf: readyToShell 3 and onShell 1 become
                    // 2 and 2.
                    if (pageData.readyToShell > 0) {
                        pageData.readyToShell--;
                    }
                    pageData.onShell++;

                    // 更新上部"你有x张转让"
                    shellView.updateCouponNum(pageData);

                    ToastUtils.showToastInCenter(shellView.activity,
                            (byte) 2, "已成功上架，转让成功后就可获得奖励", 0);
                }

                if (shellView.activity != null && shellView.activity instanceof CouponCenterActivity) {
                }
            }
        } else {
            // On failure the jump URL and info message go to RealNameHelper, with no check on
            // whether the page is destroyed.
            String jumpUrl = jsonObject.optString("realJumpUrl");
            RealNameHelper.showRealNameDialog(runnable.shellView.activity, jumpUrl, errorMsg);
        }
    }

    @Override
    public final void onLoadComplete() {
    }
}
