// Stand-in for the AdMob banner view (see adstub.StubBanner).
package com.google.android.gms.ads;

import android.content.Context;

import adstub.StubBanner;

public class AdView extends StubBanner {
    public AdView(Context context, String id) {
        super(context, id);
    }

    public void loadAd(AdRequest request) {
        load();
    }
}
