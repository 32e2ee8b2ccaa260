package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class FacebookAdLoader extends AdLoader {
    private InterstitialAd interstitial;

    @Override
    public View createBanner(Context context, String id) {
        AdView banner = new AdView(context, id);
        banner.setListener(bannerReport());
        banner.load();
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
