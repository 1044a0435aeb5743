// Stand-in for the host platform's last known location (com.weltetia.jdsdk.location.LocationCache):
// taken from the system properties coupon.latitude / coupon.longitude (0 when unset).
package com.weltetia.jdsdk.location;

public class LocationCache {
    public static double latitude = Double.parseDouble(System.getProperty("coupon.latitude", "0"));
    public static double longitude = Double.parseDouble(System.getProperty("coupon.longitude", "0"));
}
