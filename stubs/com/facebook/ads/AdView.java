// Stand-in for the Facebook Audience Network banner view (see adstub.StubBanner).
package com.facebook.ads;

import android.content.Context;

import adstub.StubBanner;

public class AdView extends StubBanner {
    public AdView(Context context, String id) {
        super(context, id);
    }
}
