// Stand-in for the AdMob interstitial (see adstub.StubAd).
package com.google.android.gms.ads;

import android.content.Context;

import adstub.StubAd;

public class InterstitialAd extends StubAd {
    public InterstitialAd(Context context, String id) {
        super(id);
    }
}
