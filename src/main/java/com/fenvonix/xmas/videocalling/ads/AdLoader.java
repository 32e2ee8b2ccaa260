package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.StubAd;
import adstub.StubBanner;

/**
 * Loads one ad network's banners and interstitials and reports every result to adListener.
 */
public abstract class AdLoader {
    public AdListener adListener;
    /**
     * Holds only the ad of the latest loadInterstitial; showInterstitial before any load meets
     * null.
     */
    private StubAd interstitial;

    public abstract View createBanner(Context context, String id);

    /**
     * The network's interstitial for this id.
     */
    protected abstract StubAd interstitial(Activity activity, String id);

    public void loadInterstitial(Activity activity, String id) {
        interstitial = interstitial(activity, id);
        // The listener is set before load(), so it is in place for whatever load() reports.
        interstitial.setListener(report(false));
        interstitial.load();
    }

    public void showInterstitial() {
        interstitial.show();
    }

    /**
     * Reports the banner's results to adListener, and loads it unless its caller does.
     */
    protected View banner(StubBanner banner, boolean load) {
        banner.setListener(report(true));
        if (load) {
            banner.load();
        }
        return banner;
    }

    /**
     * One listener per ad. The flag picks which loaded/failed pair is called. adListener is read
     * at callback time, so it may be set after loading starts.
     */
    private StubAd.Listener report(final boolean banner) {
        return new StubAd.Listener() {
            public void onLoaded() {
                if (banner) adListener.onBannerLoaded(); else adListener.onInterstitialLoaded();
            }

            public void onFailed() {
                if (banner) adListener.onBannerFailed(); else adListener.onInterstitialFailed();
            }

            public void onClosed() {
                adListener.onInterstitialClosed();
            }
        };
    }
}
