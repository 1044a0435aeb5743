/*
 * Shows the current user-info line, advances textIndex and wraps it to 0 after the last line (with
 * 3 lines: 0, 1, 2, 0), then reposts itself after 3000 ms through the activity's handler.
 */
package com.jd.lib.coupon.lib.sign;

final class SuccessInfoRotator implements Runnable{
  final SignSuccessDialog dialog;
  SuccessInfoRotator(SignSuccessDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    // If the switcher or the list is missing, or textIndex is past the end, nothing is shown and
    // no repost is scheduled, which ends the rotation.
    if(dialog.infoSwitcher != null&&dialog.userInfos != null&&dialog.userInfos.size()>dialog.textIndex) {
      dialog. infoSwitcher.setText(dialog.userInfos.get(dialog.textIndex));
      if(dialog.textIndex+1>dialog.userInfos.size()-1){
        dialog.textIndex=0;
      }else{
        dialog.textIndex++;
      }
      if(dialog.userInfos.size()>dialog.textIndex && dialog.activity.getHandler() != null){
        dialog.activity.getHandler().postDelayed(dialog.rotateTask, 3000);
      }
    }
  }
}
