// Stand-in for the host platform's server switches (com.weltetia.common.runTimeConfig.ConfigUtil). The map
// holds "couponConfig" (a JSON text such as {"searchShow":true,"searchHistoryShow":true}) when the system
// property coupon.couponConfig is set; tests may also put into the map.
package com.weltetia.common.runTimeConfig;

import java.util.HashMap;

public class ConfigUtil {
    public static HashMap<String, Object> sServerConfigHashMap = new HashMap<String, Object>();

    static {
        String couponConfig = System.getProperty("coupon.couponConfig");
        if (couponConfig != null) {
            sServerConfigHashMap.put("couponConfig", couponConfig);
        }
    }
}
