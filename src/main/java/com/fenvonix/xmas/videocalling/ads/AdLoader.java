package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.StubAd;

/**
 * Loads one ad network's banners and interstitials and reports every result to adListener.
 */
public abstract class AdLoader {
    public AdListener adListener;

    public abstract View createBanner(Context context, String id);

    public abstract void loadInterstitial(Activity activity, String id);

    public abstract void showInterstitial();

    protected StubAd.Listener bannerReport() {
        return new StubAd.Listener() {
            public void onLoaded() {
                adListener.onBannerLoaded();
            }

            public void onFailed() {
                adListener.onBannerFailed();
            }

            public void onClosed() {
            }
        };
    }

    protected StubAd.Listener interstitialReport() {
        return new StubAd.Listener() {
            public void onLoaded() {
                adListener.onInterstitialLoaded();
            }

            public void onFailed() {
                adListener.onInterstitialFailed();
            }

            public void onClosed() {
                adListener.onInterstitialClosed();
            }
        };
    }
}
