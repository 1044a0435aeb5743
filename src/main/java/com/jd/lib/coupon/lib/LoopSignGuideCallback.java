/*
 * Single-method callback that hands a View to its implementer.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

public interface LoopSignGuideCallback {

    void checkLoopSignGuide(View view);
}
