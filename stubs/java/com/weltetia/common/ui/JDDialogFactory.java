// Stand-in for the host platform's dialog factory (com.weltetia.common.ui.JDDialogFactory): real dialogs, see
// JDDialog. The caller shows them.
package com.weltetia.common.ui;

import android.content.Context;

public class JDDialogFactory {
    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    /** A message with one button. */
    public JDDialog createJdDialogWithStyle1(Context context, String message, String buttonText) {
        return new JDDialog(context, message, null, buttonText);
    }

    /** A message with a left and a right button. */
    public JDDialog createJdDialogWithStyle2(Context context, String message, String leftText, String rightText) {
        return new JDDialog(context, message, leftText, rightText);
    }
}
