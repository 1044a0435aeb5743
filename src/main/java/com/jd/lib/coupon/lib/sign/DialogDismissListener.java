/*
 * Stops the success dialog's user-info rotation on dismiss by removing rotateTask from the
 * activity's handler. Without this the rotator would keep reposting itself every 3000 ms; if there
 * is no handler, there is nothing to remove.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.DialogInterface;

import com.weltetia.common.BaseActivity;

/**
 * 弹窗关闭时，移除handler中的轮播任务；
 * */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
  final SignSuccessDialog dialog;
  final BaseActivity activity;

  DialogDismissListener(SignSuccessDialog dialog, BaseActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    if(activity.getHandler() != null) {
      activity.getHandler().removeCallbacks(dialog.rotateTask);
    }
  }
}
