// Stand-in for the host platform's destroy callback (com.weltetia.common.frame.IDestroyListener).
package com.weltetia.common.frame;

public interface IDestroyListener {
    void onDestroy();
}
