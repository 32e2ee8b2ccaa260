// Stand-in for the StartApp interstitial (see adstub.StubAd).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import adstub.StubAd;

public class StartAppAd extends StubAd {
    public StartAppAd(Context context, String id) {
        super(id);
    }

    public static void disableSplash() {
    }
}
