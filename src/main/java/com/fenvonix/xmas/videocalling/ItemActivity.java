/*
 * Shows one entry's screen with a call button, a banner area and a preloaded interstitial, and
 * passes the entry's phone, name, premium flag and position on to CallActivity. Ad settings come
 * from JSON saved in preferences under "PREFERENCES". The comma-separated provider and id lists
 * are walked in step by index, and each failure callback moves to the next pair. Loaders report
 * back through the AdListener methods here, so the start methods and those callbacks share the
 * index and loader fields. When ads are on, pressing call shows the loaded interstitial first, and
 * closing it starts the call.
 */
package com.fenvonix.xmas.videocalling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.xmas.videocalling.ads.AdListener;
import com.fenvonix.xmas.videocalling.ads.AdMobAdLoader;
import com.fenvonix.xmas.videocalling.ads.AdLoader;
import com.fenvonix.xmas.videocalling.ads.AppnextAdLoader;
import com.fenvonix.xmas.videocalling.ads.FacebookAdLoader;
import com.fenvonix.xmas.videocalling.ads.StartAppAdLoader;
import com.fenvonix.xmas.videocalling.util.PreferenceStore;
import com.fenvonix.xmas.videocalling.entity.JsonEntity;

import java.lang.reflect.Type;

public class ItemActivity extends Activity implements AdListener {
    private RelativeLayout adContainer;
    /**
     * One field per interstitial provider. loadSecondaryAd fills the field that matches the key
     * and showAd reads it back by the same key, so a key's loader must exist before it is shown.
     */
    private AdLoader adMobAd;
    private AdLoader facebookAd;
    private AdLoader appnextAd;
    private AdLoader startAppAd;
    private JsonEntity config;
    /**
     * Parallel arrays from the interstitial lists: entry i of each is used together, and
     * secondaryIndex points at the pair currently loading or loaded.
     */
    private String[] secondaryProviders;
    private String[] secondaryIds;
    /**
     * The same pairing for banners, stepped by primaryIndex each time a banner fails.
     */
    private String[] primaryProviders;
    private String[] primaryIds;
    private int secondaryIndex = 0;
    private int primaryIndex = 0;

    private String name;
    private String phone;
    private int position;
    private boolean isPremium;

    /**
     * Forwards the four values read in onCreate under the same extra keys, then finishes this
     * screen so it is not left behind the call.
     */
    private void startCallActivity() {
        Intent callIntent = new Intent(this, CallActivity.class);
        callIntent.putExtra("phone", phone);
        callIntent.putExtra("name", name);
        callIntent.putExtra("ispremium", isPremium);
        callIntent.putExtra("position", position);
        startActivity(callIntent);
        finish();
    }

    private void setupCallButton() {
        final ImageView callButton = (ImageView) findViewById(R.id.imgButtonCall);
        callButton.setImageResource(R.drawable.button_call_en);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception from showing an ad is printed and swallowed, and the call is not
                // started in that case.
                try {
                    onCallPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Creates a fresh loader on each call and adds its banner to adContainer. An unknown key
     * matches no case, so nothing is added and no callback follows.
     */
    private void loadPrimaryAd(String provider, String id) {
        switch (provider) {
            case "admob":
                AdMobAdLoader admobLoader = new AdMobAdLoader();
                admobLoader.adListener = this;
                AdView adMobBanner = (AdView) admobLoader.createBanner(this, id);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adMobBanner.loadAd(adRequestBuilder.build());
                adContainer.addView(adMobBanner);
                break;
            case "startapp":
                StartAppAdLoader startappLoader = new StartAppAdLoader();
                startappLoader.adListener = this;
                adContainer.addView(startappLoader.createBanner(this, id));
                break;
            case "facebook":
                FacebookAdLoader facebookLoader = new FacebookAdLoader();
                facebookLoader.adListener = this;
                adContainer.addView(facebookLoader.createBanner(this, id));
                break;
            case "appnext":
                AppnextAdLoader appnextLoader = new AppnextAdLoader();
                appnextLoader.adListener = this;
                adContainer.addView(appnextLoader.createBanner(this, id));
                break;
        }
    }
    /**
     * Keeps the loader in its provider's field so showAd can reach it later. Each call replaces
     * any earlier loader for that key.
     */
    private void loadSecondaryAd(String provider, String id) {
        switch (provider) {
            case "admob":
                adMobAd = new AdMobAdLoader();
                adMobAd.adListener = this;
                adMobAd.loadInterstitial(this, id);
                break;
            case "facebook":
                facebookAd = new FacebookAdLoader();
                facebookAd.adListener = this;
                facebookAd.loadInterstitial(this, id);
                break;
            case "startapp":
                startAppAd = new StartAppAdLoader();
                startAppAd.adListener = this;
                startAppAd.loadInterstitial(this, id);
                break;
            case "appnext":
                appnextAd = new AppnextAdLoader();
                appnextAd.adListener = this;
                appnextAd.loadInterstitial(this, id);
                break;
        }
    }
    /**
     * Reads back the JSON that LoadingActivity saved. A parse error falls back to an empty
     * JsonEntity, but a missing stored string makes Gson return null, which is why onCreate and
     * onCallPressed test config for null.
     */
    private void loadConfig() {
        Type type = new TypeToken<JsonEntity>(){}.getType();
        Gson gson = new Gson();
        try {
            config = gson.fromJson(PreferenceStore.getString(this, "PREFERENCES"), type);
        } catch (Exception e) {
            config = new JsonEntity();
        }
    }
    /**
     * Example: providers "admob,facebook" with ids "a1,f1" loads admob with a1, and a failure lets
     * onBannerFailed move on to facebook with f1. A list such as "," splits to an empty array, so
     * index 0 throws and the call starts at once.
     */
    private void startPrimaryAds() {
        primaryIndex = 0;
        if (config.isAdsEnabled()) {
            if (config.getBannerProviders() != null && !config.getBannerProviders().equals("") && config.getBannerIds() != null && !config.getBannerIds().equals("")) {
                primaryProviders = config.getBannerProviders().split(",");
                primaryIds = config.getBannerIds().split(",");

                try {
                    loadPrimaryAd(primaryProviders[primaryIndex], primaryIds[primaryIndex]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    startCallActivity();
                }
            }
        } else {
            startCallActivity();
        }
    }
    /**
     * Same pairing rule as the banner lists. The index resets to the first entry every time this
     * runs, including from onInterstitialClosed.
     */
    private void startSecondaryAds() {
        secondaryIndex = 0;
        if (config.isAdsEnabled()) {
            if (config.getInterstitialProviders() != null && !config.getInterstitialProviders().equals("") && config.getInterstitialIds() != null && !config.getInterstitialIds().equals("")) {
                secondaryProviders = config.getInterstitialProviders().split(",");
                secondaryIds = config.getInterstitialIds().split(",");

                try {
                    loadSecondaryAd(secondaryProviders[secondaryIndex], secondaryIds[secondaryIndex]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // Reached when the first pair is missing from either array, for example when
                    // an id list of "," splits to nothing.
                    startCallActivity();
                }
            }
        } else {
            startCallActivity();
        }
    }
    /**
     * Uses the loader field that loadSecondaryAd filled for this key. Closing the shown ad comes
     * back through onInterstitialClosed.
     */
    private void showAd(String provider) {
        switch (provider) {
            case "admob":
                adMobAd.showInterstitial();
                break;
            case "startapp":
                startAppAd.showInterstitial();
                break;
            case "facebook":
                facebookAd.showInterstitial();
                break;
            case "appnext":
                appnextAd.showInterstitial();
                break;
        }
    }
    /**
     * Shows the interstitial at the current index; when startSecondaryAds left secondaryProviders
     * unfilled, the call starts at once.
     */
    private void onCallPressed() {
        if (config != null && config.isAdsEnabled() && secondaryProviders != null) {
            showAd(secondaryProviders[secondaryIndex]);
        } else {
            startCallActivity();
        }
    }
    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onInterstitialFailed() {
        // try the next interstitial provider; start the call when none is left, unless this screen
        // is already finishing
        try {
            // Incremented before the load so the catch sees the overrun. With two providers, a
            // failure at index 1 moves the index to 2, which throws and starts the call.
            secondaryIndex++;
            loadSecondaryAd(secondaryProviders[secondaryIndex], secondaryIds[secondaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (!isFinishing()) startCallActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onInterstitialClosed() {
        // startCallActivity finishes this screen first, so the reload that follows runs on an
        // activity that is already finishing.
        startCallActivity();
        startSecondaryAds();
    }

    @Override
    public void onBannerFailed() {
        // try the next banner provider
        try {
            // A failure past the last entry only prints the trace. Unlike the interstitial chain,
            // nothing else happens and the banner area stays empty.
            primaryIndex++;
            loadPrimaryAd(primaryProviders[primaryIndex], primaryIds[primaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_item);
        setupCallButton();
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        // When the extras are absent, premium defaults to true and position to 0.
        isPremium = getIntent().getBooleanExtra("ispremium", true);
        position = getIntent().getIntExtra("position", 0);
        adContainer = (RelativeLayout) findViewById(R.id.relativeLayoutAd);
        loadConfig();

        // Interstitials are requested before banners. With ads off neither start method runs, and
        // the call button then starts the call directly.
        if (config != null && config.isAdsEnabled()) {
            startSecondaryAds();
            startPrimaryAds();
        }
    }
}
