// Stand-in for the StartApp banner view (see adstub.StubBanner).
package com.startapp.android.publish.ads.banner;

import android.content.Context;

import adstub.StubBanner;

public class Banner extends StubBanner {
    public Banner(Context context, String id) {
        super(context, id);
    }
}
