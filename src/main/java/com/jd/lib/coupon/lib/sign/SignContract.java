/*
 * Groups the sign feature's interfaces. The presenter starts a loop sign and signs or receives by
 * key. The view has one show method per result kind plus showEmpty and getView. A one-method
 * callback reports completion.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.jd.lib.coupon.lib.model.SignInfo;
import com.jd.lib.coupon.lib.model.SignResult;

public final class SignContract {
    public interface SignPresenter extends CouponMarker {
        void startLoopSign(LoopSign loopSign);

        void signWithKey(String key);

        void receiveWithKey(String key);
    }

    public interface SignCallback {
        void onComplete();
    }


    public interface SignView extends Callback<SignPresenter> {
        void showSignInfo(SignInfo signInfo);

        void showLoopSign(LoopSign loopSign);
        
        void showSignResult(SignResult signResult);

        void showReceiveResult(ReceiveResult receiveResult);

        void showLoopSignPending(LoopSign loopSign);

        void showLoopReceive(LoopReceive loopReceive);

        void showEmpty();

        View getView();
    }
}
