package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.h;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdLoader extends AdLoader {
    private InterstitialAd interstitial;

    @Override
    public View createBanner(Context context, String id) {
        h banner = new h(context, id);
        banner.setListener(bannerReport());
        // loaded by the caller, with its AdRequest
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitial = new InterstitialAd(activity, id);
        interstitial.setListener(interstitialReport());
        interstitial.load();
    }

    @Override
    public void showInterstitial() {
        interstitial.show();
    }
}
