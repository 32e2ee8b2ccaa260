// Stand-in for the Facebook Audience Network SDK's initialisation; there is nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
