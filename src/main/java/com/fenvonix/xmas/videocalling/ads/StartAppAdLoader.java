package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartAppAdLoader extends AdLoader {
    private StartAppAd interstitial;

    @Override
    public View createBanner(Context context, String id) {
        Banner banner = new Banner(context, id);
        banner.setListener(bannerReport());
        banner.load();
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitial = new StartAppAd(activity, id);
        interstitial.setListener(interstitialReport());
        interstitial.load();
    }

    @Override
    public void showInterstitial() {
        interstitial.show();
    }
}
