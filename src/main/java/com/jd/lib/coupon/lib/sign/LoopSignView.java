/*
 * Renders the loop-sign card. It inflates its own root view, fills the title, background, stepped
 * progress bar and reward markers from a LoopSign, and wires the get button to the presenter.
 * showLoopSign is the central refresh: it first calls showEmpty to cancel any earlier countdown
 * and button pulse, then starts new ones, and a finished countdown calls showLoopSign again with
 * the refresh payload. Presenter results arrive through showLoopReceive and showLoopSignPending,
 * which can redraw the card and open a LoopSignDialog kept in signDialog. The listener classes in
 * this package read and change the package-private activity, getButton, presenter and signDialog
 * fields.
 */
package com.jd.lib.coupon.lib.sign;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.CouponListFragment;
import com.jd.lib.coupon.lib.LoopSignGuideCallback;
import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.jd.lib.coupon.lib.model.ShareSign;
import com.jd.lib.coupon.lib.model.SignInfo;
import com.jd.lib.coupon.lib.model.SignResult;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.util.CountdownController;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 继续签到View
 * 加持样式d
 */

public final class LoopSignView implements SignContract.SignView {

    private TextView titleView;
    private TextView subtitleView;
    private SignProgressBar progressBar;
    /**
     * Package-private so the click and dismiss listeners can disable this button.
     */
    TextView getButton;
    private ViewGroup parent;
    private ViewGroup rootView;
    /**
     * Listeners check it for null and finishing before they touch the dialog.
     */
    BaseActivity activity;
    private AnimatorSet buttonAnimator;
    private SimpleDraweeView backgroundView;
    /**
     * Null until setPresenter runs; the get-button click and the dialog completion callback call
     * it without a null check.
     */
    SignContract.SignPresenter presenter;
    /**
     * Static, so it is shared by every instance; showLoopSign sets it after each sign is shown.
     */
    private static boolean buttonTwinkling = false;
    /**
     * Last non-null share data seen, kept so a later sign that arrives without share data still
     * carries it to the dialog.
     */
    private ShareSign shareSign;
    private String rate;
    /**
     * Dialog currently in use; showDialog replaces it on each call and SignDismissListener sets it
     * to null.
     */
    LoopSignDialog signDialog;

    @Override
    public final void setPresenter(SignContract.SignPresenter presenter) {
        this.presenter = presenter;
    }

    public LoopSignView(BaseActivity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        // Inflated with attachToRoot false, so parent only supplies layout params and the caller
        // must add getView() to a container itself.
        this.rootView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.sign_layout_d, this.parent, false);
        this.titleView = this.rootView.findViewById(R.id.sign_main_title);
        this.subtitleView = this.rootView.findViewById(R.id.sign_main_title_d);
        this.progressBar = this.rootView.findViewById(R.id.sign_progress_bar);
        this.getButton = this.rootView.findViewById(R.id.sign_get_button);
        this.backgroundView = this.rootView.findViewById(R.id.sign_bg_iv);
        if (this.activity instanceof LoopSignGuideCallback) {
            ((LoopSignGuideCallback) this.activity).checkLoopSignGuide(this.rootView.findViewById(R.id.sign_content_d));
        }
        // An exposure event is sent once for each view constructed.
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity", "Coupons_GetCenter", "", "CouponCenter_NewSignExpo", "", "", "", "");
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    /**
     * A null sign is ignored, and nothing happens once rootView is gone.
     */
    @Override
    public final void showLoopSign(LoopSign loopSign) {
        if (loopSign != null) {
            if (this.rootView == null) {
                return;
            }
            // Copying back fills a missing shareSign from the stored one, so the close listener
            // can still find share toast text.
            if (loopSign.shareSign != null) {
                this.shareSign = loopSign.shareSign;
            } else {
                loopSign.shareSign = this.shareSign;
            }

            this.rate = loopSign.rate;
            // An empty activityTitle keeps whatever text the title already has, while the subtitle
            // is always overwritten, even with null.
            if (!TextUtils.isEmpty(loopSign.activityTitle)) {
                this.titleView.setText(loopSign.activityTitle);
            }
            this.subtitleView.setText(loopSign.title);
            if (!TextUtils.isEmpty(loopSign.backImg)) {
                ImageUtils.loadDraweeImage(loopSign.backImg, this.backgroundView);
            } else {
                this.backgroundView.setImageResource(R.drawable.loop_sign_bg_new);
            }
            //期数
            int signTimes = 0;
            // The step count is period plus one, so period "6" gives 7 steps; a null or
            // non-numeric period leaves 0 steps and no reward markers.
            try {
                signTimes = Integer.parseInt(loopSign.period) + 1;
            } catch (NumberFormatException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            int progress = 0;
            // The progress step comes from rate and falls back to 0 when rate is null or not
            // numeric.
            try {
                progress = Integer.valueOf(loopSign.rate);
            } catch (NumberFormatException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            this.progressBar.setStepCount(signTimes);
            this.progressBar.setProgress(progress);
            this.progressBar.setText(loopSign.benefitValue);
            // One state per step: 0 means no gift, 1 means a gift not yet reached, and 2 means a
            // gift at or below the progress. For example, period "4", giftBox ["2","4"] and rate
            // "3" give [0,0,2,0,1]. Gift entries that are not numeric are skipped, and a null
            // giftBox leaves the list empty.
            ArrayList<Integer> states = new ArrayList<>();
            if (loopSign.giftBox != null) {
                for (int i = 0; i < signTimes; i++) {
                    boolean hasGift = false;
                    for (int j = 0; j < loopSign.giftBox.size(); j++) {
                        try {
                            if (i == Integer.valueOf(loopSign.giftBox.get(j))) {
                                hasGift = true;
                                break;
                            }
                        } catch (NumberFormatException e) {
                            if (Log.D) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (hasGift) {
                        if (progress >= i) {
                            states.add(2);
                        } else {
                            states.add(1);
                        }
                    } else {
                        states.add(0);
                    }
                }
            }
            // The bar reads its states from the field, so invalidate is needed to redraw with the
            // new list.
            this.progressBar.rewardStates = states;
            this.progressBar.invalidate();
            this.getButton.setBackgroundResource(R.drawable.sign_get_button_1_new);
            this.getButton.setText(loopSign.buttonText);
            // 无奖励：A，有奖励：B
            final String denoteVar = TextUtils.isEmpty(this.progressBar.getText()) ? "A" : "B";

            // 签到按钮
            this.getButton.setOnClickListener(new SignGetClickListener(this, loopSign, denoteVar));
            // Cancels the previous countdown and pulse before new ones start; without it, repeated
            // refreshes would leave older countdowns running and redraw the card more than once.
            this.showEmpty();
            // leftTime is scaled by 1000 and reduced by one, so 60 becomes 59999. A countdown
            // starts only when that is positive and a refresh payload exists.
            long remain = loopSign.leftTime * 1000L - 1L;
            if (loopSign.leftTime > 0 && loopSign.reFreshInfo != null && remain > 0) {
                CountdownController countDown = new CountdownController();
                // Stored as a tag on the root view so that showEmpty can find and cancel it later.
                this.rootView.setTag(R.id.sign_count_down, countDown);
                if (countDown.isStopped()) {
                    countDown.startCountdown(-1, remain, new LoopSignCountDownListener(this, loopSign));
                }
            }
            // Builds two rounds of the four-step pulse. The second round's first step is delayed
            // 600 ms and the whole sequence waits 1200 ms, so the pulse ends about 4.2 s after
            // start (1200 + 1200 + 600 + 1200 ms).
            if ("0".equals(loopSign.buttonTwinkle)) {
                this.buttonAnimator = new AnimatorSet();
                List<Animator> animators = new ArrayList<>();
                this.buildAnimations(animators);
                this.buildAnimations(animators).setStartDelay(600L);
                this.buttonAnimator.playSequentially(animators);
                this.buttonAnimator.setStartDelay(1200L);
                this.buttonAnimator.start();
                buttonTwinkling = true;
            } else {
                // A pulse cancelled mid-way leaves the button scaled, so the scale is reset when
                // no pulse is wanted.
                this.getButton.setScaleX(1);
                this.getButton.setScaleY(1);
                buttonTwinkling = false;
            }
        }
    }

    @Override
    public final void showEmpty() {
        if (this.rootView != null) {
            Object countDown = this.rootView.getTag(R.id.sign_count_down);
            if (countDown != null && countDown instanceof CountdownController) {
                ((CountdownController) countDown).cancelCountdown();
                this.rootView.setTag(R.id.sign_count_down, null);
            }
            if (this.buttonAnimator != null) {
                this.buttonAnimator.cancel();
            }
        }
    }

    /**
     * A null fragment is ignored; otherwise the fragment's callback closes the sign dialog and
     * clears signDialog.
     */
    public final void setCloseCallback(CouponListFragment listFragment) {
        if (listFragment == null) {
            return;
        }
        listFragment.setListener(new SignDismissListener(this));
    }

    /**
     * Appends four scale steps to the list, going 1.0→1.1→0.9→1.1→1.0 over 200, 400, 400 and 200
     * ms (1.2 s per round). It returns the first step so the caller can delay that round.
     */
    private AnimatorSet buildAnimations(List<Animator> animators) {
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
// 缩放
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1.0f, 1.1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1.0f, 1.1f));
        set1.setInterpolator(interpolator);
        set1.setDuration(200);

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1.1f, 0.9f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1.1f, 0.9f));
        set2.setInterpolator(interpolator);
        set2.setDuration(400);

        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 0.9f, 1.1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 0.9f, 1.1f));
        set3.setInterpolator(interpolator);
        set3.setDuration(400);

        AnimatorSet set4 = new AnimatorSet();
        set4.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1.1f, 1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1.1f, 1f));
        set4.setInterpolator(interpolator);
        set4.setDuration(200);
        animators.add(set1);
        animators.add(set2);
        animators.add(set3);
        animators.add(set4);
        return set1;
    }

    @Override
    public final void showSignInfo(SignInfo signInfo) {
    }

    @Override
    public final void showSignResult(SignResult signResult) {
    }

    /**
     * Opens the dialog for a sign that is still pending, with no receive result.
     */
    @Override
    public final void showLoopSignPending(LoopSign loopSign) {
        if (loopSign != null) {
            showDialog(null, loopSign);
        }
    }

    @Override
    public final void showReceiveResult(ReceiveResult receiveResult) {
    }

    /**
     * The card is redrawn first when reFresh is "0". Then showCode "0" opens the result dialog and
     * logs success or failure, and showCode "2" shows the toast message and logs a failed sign.
     * Any other code only does the refresh.
     */
    @Override
    public final void showLoopReceive(LoopReceive loopReceive) {
        String count;
        String activityId;
        String myActivityId;
        if ("0".equals(loopReceive.reFresh) && loopReceive.reFreshInfo != null) {
            this.showLoopSign(loopReceive.reFreshInfo);
        }
        if ("0".equals(loopReceive.showCode)) {
            if (loopReceive.loopSignResult != null) {
                showDialog(loopReceive, null);
                myActivityId = "";
                // The id starts from the refreshed sign's rate, or is empty when there is none.
                if (loopReceive.reFreshInfo != null && loopReceive.reFreshInfo.rate != null) {
                    myActivityId = loopReceive.reFreshInfo.rate;
                }
                // For a successful receive the id is rate, coupon count, then batch ids joined
                // with "_", so rate "3" with two coupons starts "3_2_".
                if (loopReceive.loopSignResult.signReceiveCoupons != null && loopReceive.loopSignResult.signReceiveCoupons.size() > 0) {
                    count = loopReceive.loopSignResult.signReceiveCoupons.size() + "";
                    activityId = myActivityId + "_" + count;
                    activityId = activityId + "_" + CouponUtils.join(loopReceive.loopSignResult.signReceiveCoupons, "_", new CouponBatchIdProvider(LoopSignView.this));
                    //签到领券成功
                    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignCouponSuccess", "CouponCenterActivity", activityId, "", "Coupons_GetCenter");

                } else {
                    //签到领券失败
                    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignCouponFailure", "CouponCenterActivity", myActivityId, "", "Coupons_GetCenter");
                }

            }
        } else if ("2".equals(loopReceive.showCode)) {
            if (!TextUtils.isEmpty(loopReceive.msg)) {
                ToastUtils.shortToast(activity, loopReceive.msg);
            }

            //优惠券签到失败
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_SignFailure", "", "", "", "");

        }
    }

    /**
     * Does nothing while the activity is missing or finishing, or when both arguments are null.
     * Otherwise it replaces signDialog with a new dialog and shows it.
     */
    private void showDialog(LoopReceive loopReceive, LoopSign loopSign) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (loopReceive != null || loopSign != null) {
            this.signDialog = new LoopSignDialog(this.activity, loopReceive, loopSign);
            // The close listener gets the sign, which is null for a receive result, so the default
            // toast text is used then.
            SignCloseClickListener closeListener = new SignCloseClickListener(this, loopSign);
            View closeView = signDialog.findViewById(R.id.dialog_close);
            // The layout may have no close view, so the listener is attached only when one is
            // found.
            if (closeView != null) {
                closeView.setOnClickListener(closeListener);
            }
            // On completion the dialog is dismissed, the get button is disabled, and a sign with
            // an empty key is requested.
            signDialog.setCallback(new SignDismissCallback(this));
            signDialog.show();
        }
    }

    public final TextView getGetButton() {
        return getButton;
    }

    /**
     * Raw rate string from the last sign shown; it is null before the first showLoopSign.
     */
    public final String getRate() {
        return rate;
    }

}
