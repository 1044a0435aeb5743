// Stand-in for the host platform's touch listener type (com.weltetia.common.utils.JdOnTouchListener): only
// the type of a field of coupon.common.NextPageLoader (never assigned).
package com.weltetia.common.utils;

import android.view.View;

public interface JdOnTouchListener extends View.OnTouchListener {
}
