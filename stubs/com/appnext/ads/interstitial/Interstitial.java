// Stand-in for the Appnext interstitial (see adstub.StubAd).
package com.appnext.ads.interstitial;

import android.content.Context;

import adstub.StubAd;

public class Interstitial extends StubAd {
    public Interstitial(Context context, String id) {
        super(id);
    }
}
