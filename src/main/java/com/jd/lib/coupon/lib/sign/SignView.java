/*
 * Builds the sign-in card from sign_layout and fills it from a SignInfo, in either a compact fold
 * layout or a full layout with titles, a gift box image and a button. Each showSignInfo call
 * clears the previous countdown through showEmpty and may start a new one. Its end calls
 * showSignInfo again with the nested follow-up info. Sign and receive results can refresh the
 * card, show a dialog or a toast, and send analytics events.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * The view of sign layout.
 */
public final class SignView implements SignContract.SignView {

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
    private TextView subTitle;
    private ImageView boxImage;
    /**
     * Package-private so that SignButtonListener can disable it briefly on click.
     */
    TextView getButton;

    @Override
    public void setPresenter(SignContract.SignPresenter _presenter) {
        this.presenter = _presenter;
    }

    /**
     * The layout is inflated against the container only for its layout params and is not attached
     * to it. The caller adds getView() itself.
     */
    public SignView(BaseActivity _activity, ViewGroup _container) {
        this.activity = _activity;
        this.container = _container;

        rootView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.sign_layout, this.container, false);
        bgImage = rootView.findViewById(R.id.sign_bg_iv);
        mainTitle = rootView.findViewById(R.id.sign_main_title);
        subTitle = rootView.findViewById(R.id.sign_sub_title);
        boxImage = rootView.findViewById(R.id.sign_box_iv);
        getButton = rootView.findViewById(R.id.sign_get_button);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showSignInfo(SignInfo _signInfo) {
        // A null info leaves the card as it was, and any countdown keeps running.
        if (_signInfo == null || rootView == null) {
            return;
        }
        // Fold mode shrinks the card to 79.5dp and shifts the background up 38.5dp. It hides the
        // main title and the gift box and enlarges the subtitle. Its button click goes to
        // ReceiveClickListener instead of SignButtonListener.
        if (_signInfo.isFoldMode()) {
            if (rootView.getLayoutParams() != null) {
                rootView.getLayoutParams().height = DPIUtil.dip2px(79.5f);
            }
            if (bgImage.getLayoutParams() != null && bgImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) bgImage.getLayoutParams()).topMargin = DPIUtil.dip2px(-38.5f);
            }

            mainTitle.setVisibility(View.GONE);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.4f);
            if (subTitle.getLayoutParams() != null && subTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) subTitle.getLayoutParams()).topMargin = DPIUtil.dip2px(14.5f);
            }
            boxImage.setVisibility(View.GONE);
            getButton.setTextColor(0xfffe615b);

            if (!TextUtils.isEmpty(_signInfo.signImg)) {
                ImageUtils.loadDraweeImage(_signInfo.signImg, bgImage);
            } else {
                bgImage.setImageResource(R.drawable.sign_bg);
            }

            // The button text in both modes is signTimes, not a separate button label.
            subTitle.setText(_signInfo.subTitle);
            getButton.setBackgroundResource(R.drawable.sign_get_button_fold);
            getButton.setText(_signInfo.signTimes);
            getButton.setOnClickListener(new ReceiveClickListener(this, _signInfo));
        } else {
            // The full layout sets back every size, margin, visibility and text color that the
            // fold branch changed, because the same views are reused when the mode switches
            // between calls.
            if (rootView.getLayoutParams() != null) {
                rootView.getLayoutParams().height = DPIUtil.dip2px(154f);
            }
            if (bgImage.getLayoutParams() != null && bgImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) bgImage.getLayoutParams()).topMargin = 0;
            }

            mainTitle.setVisibility(View.VISIBLE);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
            if (subTitle.getLayoutParams() != null && subTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) subTitle.getLayoutParams()).topMargin = DPIUtil.dip2px(4f);
            }
            boxImage.setVisibility(View.VISIBLE);
            getButton.setTextColor(0xffffffff);

            if (!TextUtils.isEmpty(_signInfo.signImg)) {
                ImageUtils.loadDraweeImage(_signInfo.signImg, bgImage);
            } else {
                bgImage.setImageResource(R.drawable.sign_bg);
            }
            mainTitle.setText(_signInfo.mainTitle);
            subTitle.setText(_signInfo.subTitle);
            // Only boxType "0" to "2" set an image. Any other value keeps whatever image the box
            // showed before.
            if ("0".equals(_signInfo.boxType)) {
                boxImage.setImageResource(R.drawable.sign_gift_0);
            } else if ("1".equals(_signInfo.boxType)) {
                boxImage.setImageResource(R.drawable.sign_gift_1);
            } else if ("2".equals(_signInfo.boxType)) {
                boxImage.setImageResource(R.drawable.sign_gift_2);
            }
            // Only buttonType "0" to "3" set a background. Other values keep the previous one.
            if ("0".equals(_signInfo.buttonType)) {
                getButton.setBackgroundResource(R.drawable.sign_get_button_0);
            } else if ("1".equals(_signInfo.buttonType)) {
                getButton.setBackgroundResource(R.drawable.sign_get_button_1);
            } else if ("2".equals(_signInfo.buttonType)) {
                getButton.setBackgroundResource(R.drawable.sign_get_button_2);
            } else if ("3".equals(_signInfo.buttonType)) {
                getButton.setBackgroundResource(R.drawable.sign_get_button_3);
            }
            getButton.setText(_signInfo.signTimes);
            getButton.setOnClickListener(new com.jd.lib.coupon.lib.sign.SignButtonListener(this, _signInfo));
        }

        // This must run before a new countdown is stored, or the old controller would keep running
        // and could fire a stale refresh.
        showEmpty();
        // 开启倒计时
        if (_signInfo.leftTime > 0 && _signInfo.signInfo != null) {
            // leftTime is taken as seconds. For example, leftTime 3 gives 2999 ms until the
            // follow-up info is drawn.
            long nextFlushTime = _signInfo.leftTime * 1000 - 1;
            if (nextFlushTime > 0) {
                CountdownController cdController = new CountdownController();
                // The controller is stored as a tag so that showEmpty can later find and cancel
                // it.
                rootView.setTag(R.id.sign_count_down, cdController);
                if (cdController.isStopped()) {
                    cdController.startCountdown(-1, nextFlushTime, new com.jd.lib.coupon.lib.sign.CountDownRefresher(this, _signInfo));
                }
            }
        }
    }

    @Override
    public void showSignResult(SignResult _result) {
        // When reFresh is "0", the card is redrawn before the dialog or toast appears. showCode
        // "0" opens the sign dialog, and "2" shows a non-empty msg as a toast.
        if ("0".equals(_result.reFresh) && _result.signInfo != null) {
            showSignInfo(_result.signInfo);
        }
        if ("0".equals(_result.showCode)) {
            if (activity != null && !activity.isFinishing() && _result != null) {
                // 签到对话框
                SignDialog signDialog = new SignDialog(activity, _result);
                signDialog.setCloseListener(new DismissClickListener(this, signDialog));
                signDialog.show();
            }
        } else if ("2".equals(_result.showCode) && !TextUtils.isEmpty(_result.msg)) {
            ToastUtils.shortToast(activity, _result.msg);
        }
        // Analytics runs only for a successful signTime below 3, or for signTime 3. For example, a
        // successful signTime 1 gives the label "1_", with no animation flag as in the new view. A
        // failed signTime 3 sends SignDrawSoon, and higher values send nothing.
        if (_result.signTime < 3) {
            if (_result.isSuccess) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Sign", "CouponCenterActivity", _result.signTime + "_", "", "Coupons_GetCenter");
            }
        } else if (_result.signTime == 3) {
            if (_result.isSuccess) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Sign", "CouponCenterActivity", _result.signTime + "_", "", "Coupons_GetCenter");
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
                    signDialog.setCloseListener(new ReceiveDialogDismissListener(this, signDialog));
                    signDialog.show();
                }

                // Joins the non-empty batchIds with "#" for the open-package event. For example,
                // ids X and Y give "X#Y", and a list with no ids gives an empty label.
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
        // Cancels the pending countdown and clears its tag. This view has no animation, so nothing
        // else is stopped, and the displayed content stays as it is.
        if (rootView == null) {
            return;
        }
        Object tag = rootView.getTag(R.id.sign_count_down);
        if (tag != null && tag instanceof CountdownController) {
            CountdownController cdController = (CountdownController) tag;
            cdController.cancelCountdown();
            rootView.setTag(R.id.sign_count_down, null);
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
