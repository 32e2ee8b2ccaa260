package com.fenvonix.xmas.videocalling.entity;

/**
 * The remote config, as Gson reads it from the config server's JSON. Providers and ids are
 * comma-separated lists paired by position. A new JsonEntity has ads off.
 */
public class JsonEntity {
    /**
     * Gson leaves fields missing from the JSON at their defaults: false for adsEnabled, null for
     * every string.
     */
    private boolean adsEnabled;
    /**
     * Paired with bannerIds by position: "admob,facebook" with ",banner" gives admob an empty id
     * and facebook "banner".
     */
    private String bannerProviders;
    private String bannerIds;
    private String interstitialProviders;
    private String interstitialIds;
    private String crossPromoPackage;
    private String crossPromoImage;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getBannerProviders() {
        return bannerProviders;
    }

    public String getBannerIds() {
        return bannerIds;
    }

    public String getInterstitialProviders() {
        return interstitialProviders;
    }

    public String getInterstitialIds() {
        return interstitialIds;
    }

    public String getCrossPromoPackage() {
        return crossPromoPackage;
    }

    public String getCrossPromoImage() {
        return crossPromoImage;
    }
}
