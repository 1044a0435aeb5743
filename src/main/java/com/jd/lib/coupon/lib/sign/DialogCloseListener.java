/*
 * Dismisses the ReceiveFailDialog it was built with whenever the bound view is clicked, whichever
 * view that is.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

/**
 * 关闭当前弹窗；<br>
 * {@link #onClick(android.view.View)}
 * */
final class DialogCloseListener implements View.OnClickListener {
  final ReceiveFailDialog dialog;

  DialogCloseListener(ReceiveFailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
