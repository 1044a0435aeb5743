// Stand-in for the host platform's configuration (com.weltetia.jdsdk.config.Configuration): the API host
// comes from the system property coupon.host (host:port), by default this machine.
package com.weltetia.jdsdk.config;

public class Configuration {

    public static String getVirtualHost() {
        return System.getProperty("coupon.host", "127.0.0.1:8800");
    }
}
