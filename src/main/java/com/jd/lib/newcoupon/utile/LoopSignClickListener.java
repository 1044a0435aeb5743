/*
 * Click handler for LoopSignDialog: it opens the result's jumpUrl in the dialog's activity through
 * CouponRequests unless the result is null or the URL is the literal "pic", and in every case
 * reports a popup click with value "1".
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.newcoupon.model.LoopSignResult;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class LoopSignClickListener implements View.OnClickListener {
  final LoopSignDialog owner;
  final LoopSignResult result;

  LoopSignClickListener(LoopSignDialog owner, LoopSignResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void onClick(View v) {

    if (result != null && !"pic".equals(result.jumpUrl)) {
      CouponRequests.openUrl(owner.activity, result.jumpUrl);
    }


    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Popup",
        "NewLoopReceiveDialog", "1", "", "CouponCenter");
  }
}
