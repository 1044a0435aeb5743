// Stand-in for the host platform's loading spinner (com.weltetia.common.ui.JDProgressBar): an indeterminate
// android.widget.ProgressBar.
package com.weltetia.common.ui;

import android.content.Context;
import android.widget.ProgressBar;

public class JDProgressBar extends ProgressBar {

    public JDProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
