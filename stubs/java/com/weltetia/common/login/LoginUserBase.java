// Stand-in for the host platform's sign-in state (com.weltetia.common.login.LoginUserBase): logged in when the
// system property coupon.login holds a user pin; tests set or clear it with setLoginUserName.
package com.weltetia.common.login;

public class LoginUserBase {
    static final String PROPERTY = "coupon.login";

    public static boolean hasLogin() {
        String pin = getLoginUserName();
        return pin != null && pin.length() > 0;
    }

    /** The pin of the logged-in user, or null. */
    public static String getLoginUserName() {
        return System.getProperty(PROPERTY);
    }

    /** Logs the user in under pin, or out when pin is null. */
    public static void setLoginUserName(String pin) {
        if (pin == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, pin);
        }
    }
}
