// Stand-in for the host platform's sign-in flow (com.weltetia.common.login.LoginUserHelper). Logged in: the
// action runs at once. Logged out: the host's login page counts as a success, so the user is logged in under
// DEFAULT_PIN and the waiting action runs on the UI thread (at once when already there).
package com.weltetia.common.login;

import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.frame.IMyActivity;

public class LoginUserHelper {
    public static final String DEFAULT_PIN = "coupon_user";
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    /** action may be null (only the login is wanted). */
    public void executeLoginRunnable(IMyActivity activity, Runnable action) {
        if (LoginUserBase.hasLogin()) {
            if (action != null) {
                action.run();
            }
            return;
        }
        LoginUserBase.setLoginUserName(DEFAULT_PIN);
        if (action == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
