// Stand-in for the Appnext banner view (see adstub.StubBanner).
package com.appnext.banners;

import android.content.Context;

import adstub.StubBanner;

public class BannerView extends StubBanner {
    public BannerView(Context context, String id) {
        super(context, id);
    }
}
