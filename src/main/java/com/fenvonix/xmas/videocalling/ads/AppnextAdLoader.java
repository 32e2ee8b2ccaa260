/*
 * Supplies AdLoader with Appnext's banner view and interstitial for an id, so both report their
 * results to adListener through AdLoader.
 */
package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appnext.banners.BannerView;
import com.appnext.ads.interstitial.Interstitial;

import adstub.StubAd;

public class AppnextAdLoader extends AdLoader {

    @Override
    public View createBanner(Context context, String id) {
        // Passing true makes banner() start the load before the view is returned.
        return banner(new BannerView(context, id), true);
    }

    @Override
    protected StubAd interstitial(Activity activity, String id) {
        return new Interstitial(activity, id);
    }
}
