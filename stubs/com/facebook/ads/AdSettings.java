// Stand-in for the Facebook Audience Network settings; test devices change nothing here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
