/*
 * Runs the launch screen: it fetches ad and cross-promotion settings as JSON from a URL built from
 * string resources and saves them under "PREFERENCES". It then shows either a cross-promotion
 * frame or an interstitial. The fetched config, the provider and id arrays and adIndex are shared
 * between the task callbacks and the AdListener methods. Once an interstitial reports loaded, a
 * progress bar and dotted text run for SPLASH_DELAY milliseconds, and then the ad at adIndex is
 * shown. Closing that ad, or running out of providers, opens MainActivity.
 */
package com.fenvonix.xmas.videocalling;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.fenvonix.xmas.videocalling.ads.AdListener;
import com.fenvonix.xmas.videocalling.ads.AdMobAdLoader;
import com.fenvonix.xmas.videocalling.ads.AdLoader;
import com.fenvonix.xmas.videocalling.ads.AppnextAdLoader;
import com.fenvonix.xmas.videocalling.ads.FacebookAdLoader;
import com.fenvonix.xmas.videocalling.ads.StartAppAdLoader;
import com.fenvonix.xmas.videocalling.util.PreferenceStore;
import com.fenvonix.xmas.videocalling.util.UrlKeyBuilder;
import com.fenvonix.xmas.videocalling.entity.JsonEntity;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoadingActivity extends Activity implements AdListener {
    /**
     * In milliseconds. It is both the sleep before the ad is shown and the length of the two
     * countdown timers, so all three span the same time.
     */
    private static final Integer SPLASH_DELAY = 2000;
    private ProgressBar progressBar;
    private RelativeLayout adContainer;
    private AdLoader adMobAd;
    private AdLoader facebookAd;
    private AdLoader appnextAd;
    private AdLoader startAppAd;
    private JsonEntity config;
    private String[] providers;
    private String[] adIds;
    private int adIndex = 0;
    /**
     * Guards onInterstitialLoaded so that a second loaded callback does not restart the timers or
     * schedule a second show.
     */
    private boolean isFirstRun = true;
    private TextView loadingText;

    /**
     * Collects the names of interfaces that are up and returns true when one is named tun0 or
     * ppp0. If enumeration throws, the names gathered before the failure are still checked.
     */
    public static boolean isVpnConnected() {

        List<String> networkList = new ArrayList<String>();

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch ( Exception ex ){
            Log.e("UTIL","isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    /**
     * Mirrors ItemActivity.loadSecondaryAd: each loader is kept in its provider's field for
     * showAdByProvider. An unknown key loads nothing and gets no callback, so this code takes no
     * further step.
     */
    private void loadAd(String provider, String id) {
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
     * Makes the loading frame visible before choosing an ad. With config null, ads disabled or
     * empty lists it goes straight to MainActivity.
     */
    private void initAds(JsonEntity config) {

        RelativeLayout adFrame = (RelativeLayout) findViewById(R.id.frameLoading);
        adFrame.setVisibility(View.VISIBLE);
        if (config != null && config.isAdsEnabled()) {
            if (config.getInterstitialProviders() != null && !config.getInterstitialProviders().equals("") && config.getInterstitialIds() != null && !config.getInterstitialIds().equals("")) {
                providers = config.getInterstitialProviders().split(",");
                adIds = config.getInterstitialIds().split(",");
                // Example: providers "facebook,admob" loads admob at index 1. A list of only
                // "facebook" throws at index 1 and goes to MainActivity.
                try {
                    // a leading facebook entry is skipped on the loading screen; the index follows
                    // the entry that is loaded, which is the one shown later
                    if (providers[0].equals("facebook")) {
                        adIndex = 1;
                        loadAd(providers[1], adIds[1]);
                    } else {
                        loadAd(providers[0], adIds[0]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    goToMainActivity();
                }
            } else {
                goToMainActivity();
            }
        } else {
            goToMainActivity();
        }
    }
    /**
     * Reads the loader that loadAd stored for the key. It is called from DelayTask on the UI
     * thread.
     */
    private void showAdByProvider(String provider) {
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
     * Uses the application context and finishes this screen so it is not kept in the back stack.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onInterstitialLoaded() {
        if (isFirstRun) {
            isFirstRun = false;
            // DelayTask waits SPLASH_DELAY off the UI thread and then shows the ad at adIndex as
            // it stands at that moment.
            DelayTask task = new DelayTask();
            task.execute(SPLASH_DELAY);
            // Ticks every 20 ms over 2000 ms, roughly 100 ticks, so progress climbs from 1 to
            // about 101. setProgress keeps the value within the bar's range.
            CountDownTimer delayMainLoad = new CountDownTimer(SPLASH_DELAY, 20) {
                int progress = 1;
                @Override
                public void onTick(long millisUntilFinished) {

                    progress += 1;
                    progressBar.setProgress(progress);
                }

                @Override
                public void onFinish() {
                }
            };

            delayMainLoad.start();

            // Ticks every 500 ms over 2000 ms and adds one dot per tick, so about four dots are
            // appended to the existing text.
            CountDownTimer delayLoadingText = new CountDownTimer(SPLASH_DELAY, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    loadingText.setText(loadingText.getText().toString() + ".");
                }

                @Override
                public void onFinish() {
                }
            };

            delayLoadingText.start();
        }
    }

    @Override
    public void onInterstitialFailed() {
        try {
            // Pre-incremented like ItemActivity's chain: after the last pair the index overruns,
            // the load throws, and the app moves on to MainActivity.
            adIndex++;
            loadAd(providers[adIndex], adIds[adIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            goToMainActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onInterstitialClosed() {
        goToMainActivity();
    }

    @Override
    public void onBannerFailed() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features are requested before setContentView, since requestWindowFeature
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The ad SDKs are initialised here, before initAds creates any loader.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("e077aafd-2b30-42b9-8672-8ae35ec85e7f");
        setContentView(R.layout.activity_loading);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        adContainer = (RelativeLayout) findViewById(R.id.frameLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        UrlKeyBuilder keyBuilder = new UrlKeyBuilder(getResources().getString(R.string.key));
        String installParamsUrl = getResources().getString(R.string.url);
        AdSettings.addTestDevice("1c2cabea-bd64-4cc9-ae43-85afd579e6ed");
        // When a tun0 or ppp0 interface is up, only a toast is shown: no fetch starts and nothing
        // moves to another screen.
        if(isVpnConnected()){
            Toast.makeText(this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();
        } else {
            try {
                // Any exception while building or parsing the URL skips the fetch and goes to
                // MainActivity.
                String urlInstallParams = keyBuilder.buildUrl(installParamsUrl);
                URL url = new URL(urlInstallParams);
                ConfigFetchTask installParamsTask = new ConfigFetchTask();
                installParamsTask.execute(url.toString());
            } catch (Exception e) {
                e.printStackTrace();
                goToMainActivity();
            }
        }
    }

    /**
     * Returns at once after starting a plain thread. The wait and the switch back to the UI thread
     * happen on that thread, so the AsyncTask itself ends immediately.
     */
    class DelayTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(final Integer... delay) {
            Thread delayThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delay[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // providers and adIndex are read when the delay ends, not when the
                            // task started.
                            showAdByProvider(providers[adIndex]);

                        }
                    });
                }
            });

            delayThread.start();

            return null;
        }
    }
    /**
     * Fetches the config with a GET through Jsoup and parses the body text as JSON. Then, on the
     * main thread, it saves the result and chooses the next step.
     */
    class ConfigFetchTask extends AsyncTask<String, String, JsonEntity> {

        @Override
        protected JsonEntity doInBackground(final String... parameters) {
            try {
                Connection conn = Jsoup.connect(parameters[0]);
                // Sends a fixed query parameter and user agent. ignoreContentType lets Jsoup
                // accept a body that is not HTML, and the request times out after 10000 ms.
                conn.data("query", "JavaScript");
                conn.userAgent("Firefox");
                conn.ignoreContentType(true);
                conn.timeout(10000);
                Document d = conn.get();

                Type type = new TypeToken<JsonEntity>(){}.getType();
                Gson gson = new Gson();
                // Also assigns the outer config field from the background thread. onPostExecute
                // works with its own parameter, which shadows that field.
                config = gson.fromJson(d.text(), type);

                return config;
            } catch (Exception ex) {
                // Any failure, including a timeout, yields null. initAds treats null as no ads and
                // sends the user to MainActivity.
                Log.e("Configuration", ex.getMessage());
                return null;
            }
        }
        @Override
        protected void onPostExecute(final JsonEntity config) {
            try {
                Gson gson = new Gson();
                // ItemActivity.loadConfig reads this saved string back. A failure here is only
                // printed and the flow continues.
                PreferenceStore.putString(LoadingActivity.this, "PREFERENCES", gson.toJson(config));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A non-empty promo package shows the promo frame in place of the loading frame, and
            // ads start only when the close button is pressed.
            if (config != null && config.getCrossPromoPackage().length() > 0) {
                adContainer.setVisibility(View.GONE);
                final RelativeLayout frameCross = (RelativeLayout) findViewById(R.id.frameCross);
                frameCross.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.imgCross);
                Picasso.get().load(config.getCrossPromoImage()).into(imageView);
                ImageView downloadButton = (ImageView) findViewById(R.id.downloadButton);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the market scheme first. If starting it throws, for example when
                        // no app handles it, the same package page opens over https.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + config.getCrossPromoPackage());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getCrossPromoPackage());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    }
                });
                Button closeButton = (Button) findViewById(R.id.closeCross);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameCross.setVisibility(View.GONE);
                        // initAds makes the loading frame visible again before it picks an ad.
                        initAds(config);
                    }
                });
            } else {
                initAds(config);
            }
        }
    }
}
