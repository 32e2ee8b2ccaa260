// Stand-in for the Facebook Audience Network interstitial (see adstub.StubAd).
package com.facebook.ads;

import android.content.Context;

import adstub.StubAd;

public class InterstitialAd extends StubAd {
    public InterstitialAd(Context context, String id) {
        super(id);
    }
}
