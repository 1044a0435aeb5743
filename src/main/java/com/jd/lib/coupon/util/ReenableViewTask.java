/*
 * Re-enables a view when run. It holds the view only through a weak reference, so a collected view
 * is skipped, and failures are printed only in debug builds.
 */
package com.jd.lib.coupon.util;

import android.view.View;

import com.weltetia.corelib.utils.Log;

import java.lang.ref.WeakReference;

//重新启用按钮
final class ReenableViewTask implements Runnable {

  final WeakReference viewRef;

  ReenableViewTask(WeakReference viewRef) {
    this.viewRef = viewRef;
  }

  @Override
  public final void run() {
    Object view;
    try {
      view = viewRef.get();
      if (view != null) {
        ((View) view).setEnabled(true);
      }
    } catch (Exception e) {
      if (Log.D) {
        e.printStackTrace();
      }
    }
  }
}
