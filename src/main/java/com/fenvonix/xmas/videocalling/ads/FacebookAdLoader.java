/*
 * Supplies AdLoader with Facebook's banner view and interstitial for an id, each wired by AdLoader
 * to report to adListener.
 */
package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import adstub.StubAd;

public class FacebookAdLoader extends AdLoader {

    @Override
    public View createBanner(Context context, String id) {
        // Loaded here, unlike AdMob's banner, which its callers load.
        return banner(new AdView(context, id), true);
    }

    @Override
    protected StubAd interstitial(Activity activity, String id) {
        return new InterstitialAd(activity, id);
    }
}
