/*
 * Builds the newer sign-in card from sign_layout_new and fills it from a SignInfo: the title, the
 * background, a progress image chosen by sign count, and a button whose click goes to the
 * presenter. Each showSignInfo call first clears the previous countdown and pulse animation
 * through showEmpty. It may then start a countdown whose end calls showSignInfo again with the
 * nested follow-up info. Sign and receive results can refresh the card, show a dialog or a toast,
 * and send analytics events.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CountdownController;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.jd.lib.coupon.lib.model.SignInfo;
import com.jd.lib.coupon.lib.model.SignResult;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class NewSignView implements SignContract.SignView {

    /**
     * Static, so it is shared by every NewSignView. It records whether the latest showSignInfo
     * started the pulse, and showSignResult puts it into its analytics label.
     */
    private static boolean animating = false;

    /**
     * These are package-private so that the button and countdown listeners can reach the presenter
     * and the activity.
     */
    SignContract.SignPresenter presenter;
    BaseActivity activity;

    /**
     * Container which current view will add to.
     */
    private ViewGroup container;
    /**
     * The root view of current layout (SignView).
     */
    private ViewGroup rootView;
    private SimpleDraweeView bgImage;
    private TextView mainTitle;
    private ImageView progressImage;
    /**
     * Package-private so that NewSignButtonListener can disable it briefly on click; the pulse
     * animation scales this view.
     */
    TextView getButton;
    /**
     * Holds the pulse animation from the latest showSignInfo, so that showEmpty can cancel it
     * before a redraw.
     */
    private AnimatorSet animatorSet;

    @Override
    public void setPresenter(SignContract.SignPresenter _presenter) {
        this.presenter = _presenter;
    }

    /**
     * The layout is inflated against the container only for its layout params and is not attached
     * to it. The caller adds getView() itself.
     */
    public NewSignView(BaseActivity _activity, ViewGroup _container) {
        this.activity = _activity;
        this.container = _container;

        rootView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.sign_layout_new, this.container, false);
        bgImage = rootView.findViewById(R.id.sign_bg_iv);
        mainTitle = rootView.findViewById(R.id.sign_main_title);
        progressImage = rootView.findViewById(R.id.sign_progress_iv);
        getButton = rootView.findViewById(R.id.sign_get_button);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showSignInfo(SignInfo _signInfo) {
        // A null info leaves the card as it was, and any countdown or animation keeps running.
        if (_signInfo == null || rootView == null) {
            return;
        }
        mainTitle.setText(_signInfo.textCVersion);
        if (!TextUtils.isEmpty(_signInfo.signImgCVersion)) {
            ImageUtils.loadDraweeImage(_signInfo.signImgCVersion, bgImage);
        } else {
            bgImage.setImageResource(R.drawable.sign_bg_new);
        }
        // Only counts 1 to 3 have their own image. Any other value falls back to sign_progress_0,
        // so 0 and 5 look the same.
        if (_signInfo.signTimeCVersion == 1) {
            progressImage.setImageResource(R.drawable.sign_progress_1);
        } else if (_signInfo.signTimeCVersion == 2) {
            progressImage.setImageResource(R.drawable.sign_progress_2);
        } else if (_signInfo.signTimeCVersion == 3) {
            progressImage.setImageResource(R.drawable.sign_progress_3);
        } else {
            progressImage.setImageResource(R.drawable.sign_progress_0);
        }
        // Only buttonType "3" gets the alternative background; every other value, null included,
        // gets the first one.
        if ("3".equals(_signInfo.buttonType)) {
            getButton.setBackgroundResource(R.drawable.sign_get_button_2_new);
        } else {
            getButton.setBackgroundResource(R.drawable.sign_get_button_1_new);
        }
        getButton.setText(_signInfo.buttonTextCVersion);
        // A new listener is bound on every call, so a click always acts on the info that was drawn
        // last.
        getButton.setOnClickListener(new NewSignButtonListener(this, _signInfo));

        // This must run before the new countdown and animation start, or the old ones would keep
        // running alongside them.
        showEmpty();
        // 开启倒计时
        if (_signInfo.leftTime > 0 && _signInfo.signInfo != null) {
            // leftTime is taken as seconds. For example, leftTime 5 gives 4999 ms, so the refresh
            // fires just before the full five seconds have passed.
            long nextFlushTime = _signInfo.leftTime * 1000 - 1;
            if (nextFlushTime > 0) {
                CountdownController cdController = new CountdownController();
                // The controller is stored as a tag so that showEmpty can later find and cancel
                // it.
                rootView.setTag(R.id.sign_count_down, cdController);
                if (cdController.isStopped()) {
                    cdController.startCountdown(-1, nextFlushTime, new NewCountDownRefresher(this, _signInfo));
                }
            }
        }

        // Flag 0 pulses the button twice. The animation waits 1200 ms, runs one 1200 ms pulse,
        // pauses 600 ms and runs a second pulse, so it ends about 4200 ms after start.
        if (_signInfo.showImgFlag == 0) {
            animatorSet = new AnimatorSet();
            // Each call to buildPulseAnimators appends four sets, so the list holds eight.
            // Delaying the set that is returned from the second call puts the pause between the
            // two pulses.
            List<Animator> animatorList = new ArrayList();

            {
                // 第一次弹跳
                AnimatorSet scale_buy = buildPulseAnimators(animatorList);
                // 第二次弹跳延时值
                scale_buy = buildPulseAnimators(animatorList);
                scale_buy.setStartDelay(600);
            }

            animatorSet.playSequentially(animatorList);

            animatorSet.setStartDelay(1200);
            // 启动动画集合
            animatorSet.start();
            animating = true;
        } else {
            // The scale is reset to 1 because a cancelled pulse can leave the button partly
            // scaled.
            getButton.setScaleX(1f);
            getButton.setScaleY(1f);
            animating = false;
        }
    }

    /**
     * Appends one pulse to the list as four scale steps: 1 to 1.1 (200 ms), 1.1 to 0.9 (400 ms),
     * 0.9 to 1.1 (400 ms) and 1.1 to 1 (200 ms). It returns the first step so that the caller can
     * delay that pulse.
     */
    private AnimatorSet buildPulseAnimators(List<Animator> animators) {
        AnimatorSet scale_buy;

        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // 1
        scale_buy = new AnimatorSet();
        scale_buy.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1f, 1.1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1f, 1.1f)
        );
        scale_buy.setInterpolator(accelerateDecelerateInterpolator);
        scale_buy.setDuration(200);

        // 2
        AnimatorSet scale_buy2s = new AnimatorSet();
        scale_buy2s.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1.1f, 0.9f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1.1f, 0.9f)
        );
        scale_buy2s.setInterpolator(accelerateDecelerateInterpolator);
        scale_buy2s.setDuration(400);

        // 3
        AnimatorSet scale_buy2e = new AnimatorSet();
        scale_buy2e.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 0.9f, 1.1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 0.9f, 1.1f)
        );
        scale_buy2e.setInterpolator(accelerateDecelerateInterpolator);
        scale_buy2e.setDuration(400);

        // 4
        AnimatorSet scale_buy3 = new AnimatorSet();
        scale_buy3.playTogether(
                ObjectAnimator.ofFloat(getButton, "scaleX", 1.1f, 1f),
                ObjectAnimator.ofFloat(getButton, "scaleY", 1.1f, 1f)
        );
        scale_buy3.setInterpolator(accelerateDecelerateInterpolator);
        scale_buy3.setDuration(200);

        animators.add(scale_buy);
        animators.add(scale_buy2s);
        animators.add(scale_buy2e);
        animators.add(scale_buy3);
        return scale_buy;
    }

    @Override
    public void showSignResult(SignResult _result) {
        // When reFresh is "0", the card is redrawn from the info in the result before any dialog
        // or toast appears.
        if ("0".equals(_result.reFresh) && _result.signInfo != null) {
            showSignInfo(_result.signInfo);
        }
        // showCode "0" opens the sign dialog, and "2" shows msg as a toast if it is not empty.
        // Other codes show nothing.
        if ("0".equals(_result.showCode)) {
            if (activity != null && !activity.isFinishing() && _result != null) {
                // 签到对话框
                SignDialog signDialog = new SignDialog(activity, _result);
                signDialog.setCloseListener(new NewSignDialogDismissListener(this, signDialog));
                signDialog.show();
            }
        } else if ("2".equals(_result.showCode) && !TextUtils.isEmpty(_result.msg)) {
            ToastUtils.shortToast(activity, _result.msg);
        }
        // Analytics runs only for a successful signTime below 3, or for signTime 3. For example, a
        // successful signTime 2 while the pulse was started gives the label "2_1". A failed
        // signTime 3 sends the SignDrawSoon event instead, and any signTime above 3 sends nothing.
        if (_result.signTime < 3) {
            if (_result.isSuccess) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Sign", "CouponCenterActivity", _result.signTime + "_" + (animating ? 1 : 0), "", "Coupons_GetCenter");
            }
        } else if (_result.signTime == 3) {
            if (_result.isSuccess) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Sign", "CouponCenterActivity", _result.signTime + "_" + (animating ? 1 : 0), "", "Coupons_GetCenter");
            } else {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignDrawSoon", "CouponCenterActivity", "", "", "Coupons_GetCenter");
            }
        }
    }

    @Override
    public void showReceiveResult(ReceiveResult _result) {
        // A null result is ignored. Otherwise the result refreshes the card when reFresh is "0",
        // then picks an outcome by showCode.
        if (_result != null) {
            if ("0".equals(_result.reFresh) && _result.signInfo != null) {
                showSignInfo(_result.signInfo);
            }
            if ("0".equals(_result.showCode)) {
                if (activity != null && !activity.isFinishing() && _result != null) {
                    // 成功领取对话框
                    SignSuccessDialog signDialog = new SignSuccessDialog(activity, _result);
                    signDialog.setCloseListener(new NewReceiveDialogDismissListener(this, signDialog));
                    signDialog.show();
                }

                // Joins the non-empty batchIds with "#" and skips null entries. For example, ids
                // A, empty and B give "A#B". With no ids, the event is sent with an empty label.
                StringBuilder sb = new StringBuilder();

                if (_result.couponItem != null && _result.couponItem.size() > 0) {
                    for (int i = 0; i < _result.couponItem.size(); i++) {
                        CouponEntity couponEntity = _result.couponItem.get(i);
                        if (null != couponEntity) {
                            if (TextUtils.isEmpty(couponEntity.batchId)) {
                                continue;
                            }
                            if (sb.length() == 0) {
                                sb.append(couponEntity.batchId);
                            } else {
                                sb.append("#").append(couponEntity.batchId);
                            }
                        }
                    }
                }
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignOpenPackage", "CouponCenterActivity", sb.toString() + "", "", "Coupons_GetCenter");
            } else if ("1".equals(_result.showCode)) {
                if (activity != null && !activity.isFinishing() && _result != null) {
                    ReceiveFailDialog signDialog = new ReceiveFailDialog(activity, _result);
                    signDialog.show();
                }
            } else if ("2".equals(_result.showCode) && !TextUtils.isEmpty(_result.msg)) {
                ToastUtils.shortToast(activity, _result.msg);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Stops the pending countdown and clears its tag, so that a later call finds nothing to
        // cancel. It also cancels the pulse animation, but leaves the displayed content as it is.
        if (rootView == null) {
            return;
        }
        Object tag = rootView.getTag(R.id.sign_count_down);
        if (tag != null && tag instanceof CountdownController) {
            CountdownController cdController = (CountdownController) tag;
            cdController.cancelCountdown();
            rootView.setTag(R.id.sign_count_down, null);
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * These loop callbacks do nothing in this view.
     */
    @Override
    public void showLoopReceive(LoopReceive event) {

    }

    @Override
    public void showLoopSign(LoopSign loopSign) {
    }

    @Override
    public void showLoopSignPending(LoopSign loopSign) {
    }
}
