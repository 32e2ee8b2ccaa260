/*
 * Supplies AdLoader with AdMob's banner view and interstitial for an id, so their results reach
 * adListener through AdLoader's shared listener.
 */
package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import adstub.StubAd;

public class AdMobAdLoader extends AdLoader {

    @Override
    public View createBanner(Context context, String id) {
        // its callers load it, with their AdRequest
        return banner(new AdView(context, id), false);
    }

    @Override
    protected StubAd interstitial(Activity activity, String id) {
        // Each loadInterstitial builds a new one here and replaces the one held before.
        return new InterstitialAd(activity, id);
    }
}
