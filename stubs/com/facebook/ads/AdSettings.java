package com.facebook.ads;

// Stand-in for the Facebook Audience Network settings; test devices change nothing here.
public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
