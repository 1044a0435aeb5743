// Stand-in for the host platform's screen interface (com.weltetia.common.frame.IMyActivity), implemented by
// BaseActivity.
package com.weltetia.common.frame;

import android.app.Activity;
import android.os.Handler;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public interface IMyActivity {
    Handler getHandler();

    void addDestroyListener(IDestroyListener listener);

    HttpGroup getHttpGroupaAsynPool();

    Activity getThisActivity();

    void post(Runnable action);

    void post(Runnable action, int delayMillis);
}
