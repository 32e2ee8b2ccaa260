// Stand-in for the AdMob banner view (see adstub.StubBanner).
package com.google.android.gms.ads;

import android.content.Context;

import adstub.StubBanner;

public class h extends StubBanner {
    public h(Context context, String id) {
        super(context, id);
    }

    public void b(AdRequest request) {
        load();
    }
}
