// Stand-in for the host platform's handle of a queued request (com.weltetia.jdsdk.network.toolbox.HttpRequest).
package com.weltetia.jdsdk.network.toolbox;

import java.net.HttpURLConnection;

public class HttpRequest {
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    /** Cancels the request: no listener call follows. */
    public void stop() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    boolean isStopped() {
        return stopped;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
