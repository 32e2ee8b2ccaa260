package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appnext.banners.BannerView;
import com.appnext.ads.interstitial.Interstitial;

public class AppnextAdLoader extends AdLoader {
    private Interstitial interstitial;

    @Override
    public View createBanner(Context context, String id) {
        BannerView banner = new BannerView(context, id);
        banner.setListener(bannerReport());
        banner.load();
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitial = new Interstitial(activity, id);
        interstitial.setListener(interstitialReport());
        interstitial.load();
    }

    @Override
    public void showInterstitial() {
        interstitial.show();
    }
}
