/*
 * Polls a CustomScrollView's scroll position every 5 ms after a touch ends. It reposts itself
 * while getScrollY differs from the last recorded value and stops once two readings match.
 */
package com.jd.lib.newcoupon.view;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
final CustomScrollView owner;

ScrollHandler(CustomScrollView owner) {
        super();
        this.owner = owner;
        }

@Override
public final void handleMessage(Message message) {
        int y = this.owner.getScrollY();
        // re-check until the scroll position stops changing
        if (this.owner.lastScrollY != y) {
        this.owner.lastScrollY = y;
        this.owner.scrollHandler.sendMessageDelayed(this.owner.scrollHandler.obtainMessage(), 5L);
        }
        }

}
