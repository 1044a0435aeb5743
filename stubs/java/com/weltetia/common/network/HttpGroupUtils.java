// Stand-in for the host platform's shared request queue (com.weltetia.common.network.HttpGroupUtils).
package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    private static final HttpGroup POOL = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return POOL;
    }
}
