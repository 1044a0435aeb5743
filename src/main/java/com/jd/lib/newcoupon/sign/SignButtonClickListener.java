/*
 * Handles a tap on the sign-in button of the sign floor. It first logs a click event tagged with
 * the current sign rate and signed flag. A logged-out user is sent to login, and nothing else
 * happens. Otherwise it either sends an asynchronous sign-in request, whose reply SignHttpListener
 * handles with the same floor and info domain, or opens a LoopSignDialog. That dialog is stored on
 * the floor so close listeners and release can dismiss it later.
 */
package com.jd.lib.newcoupon.sign;

import android.view.View;

import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.newcoupon.model.SignTextDomain;
import com.jd.lib.newcoupon.utile.LoopSignDialog;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

final class SignButtonClickListener implements View.OnClickListener {
    final SignFloorView floor;
    final SignTextDomain textDomain;
    final SignInfoDomain infoDomain;

    SignButtonClickListener(SignFloorView floor, SignTextDomain textDomain, SignInfoDomain signInfo) {
        this.floor = floor;
        this.textDomain = textDomain;
        this.infoDomain = signInfo;
    }

    @Override
    public void onClick(View v) {
        // The event label is signRate and ynSigned joined by an underscore, so a rate of "2" with
        // ynSigned 1 gives "2_1".
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignIn", "NewLoopSignContainer", textDomain.signRate + "_" + textDomain.ynSigned, "", "CouponCenter");
        // Returning here means no request is sent and no dialog is shown while the user is logged
        // out.
        if (!LoginUserBase.hasLogin()) {
            LoginUserHelper.getInstance().executeLoginRunnable(floor.activity, null);
            return;
        }

        // Only a ynSigned of 0 sends a request; every other value opens the dialog built from the
        // stored sign info instead.
        if (textDomain.ynSigned == 0) {
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setHost(Configuration.getVirtualHost());
            httpSetting.putJsonParam("monitorSource", "ccsign_android_index_sign");
            httpSetting.putJsonParam("monitorRefer", "");
            httpSetting.setFunctionId("signInCouponCenter");
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setNotifyUser(true);
            httpSetting.setEffect(0);
            // The listener gets the floor and the info domain so a successful reply can update the
            // shared text domain and rebind this same floor.
            httpSetting.setListener(new SignHttpListener(floor, infoDomain));
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        } else {
            // Writing to the floor field replaces any earlier dialog reference, so later dismiss
            // calls reach only the newest dialog.
            floor.signDialog = new LoopSignDialog(floor.activity, null, infoDomain);
            if (floor.signDialog != null) {
                floor.signDialog.setCloseListener(new SignDialogCloseListener(this));
                floor.signDialog.show();
            }
        }

    }
}
