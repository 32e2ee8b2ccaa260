package com.fenvonix.xmas.videocalling.ads;

/**
 * What a screen hears from its ad loaders.
 */
public interface AdListener {
    void onBannerLoaded();

    void onBannerFailed();

    void onInterstitialLoaded();

    void onInterstitialFailed();

    /**
     * Only interstitials close, yet every network's onClosed is reported here, banners' included.
     */
    void onInterstitialClosed();
}
