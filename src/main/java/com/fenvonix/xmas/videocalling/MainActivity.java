/*
 * Shows five characters in a single-column list and, for users without the premium flag, puts an
 * interstitial ad between a tap and the item screen while a banner fills adContainer. The ad setup
 * comes from a JSON config kept in preferences, whose comma-separated provider and id lists are
 * paired by position and walked in order. Each failure callback moves an index on and tries the
 * next pair, and running off the end stops that chain. A tap records the position and either shows
 * the current interstitial or opens ItemActivity directly. Closing the interstitial reloads the
 * chain from its start and then opens the item, while the banner chain never opens anything.
 */
package com.fenvonix.xmas.videocalling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.xmas.videocalling.adapter.ItemAdapter;
import com.fenvonix.xmas.videocalling.ads.AdListener;
import com.fenvonix.xmas.videocalling.ads.AdLoader;
import com.fenvonix.xmas.videocalling.ads.AdMobAdLoader;
import com.fenvonix.xmas.videocalling.ads.AppnextAdLoader;
import com.fenvonix.xmas.videocalling.ads.FacebookAdLoader;
import com.fenvonix.xmas.videocalling.ads.StartAppAdLoader;
import com.fenvonix.xmas.videocalling.util.PreferenceStore;
import com.fenvonix.xmas.videocalling.entity.Item;
import com.fenvonix.xmas.videocalling.entity.JsonEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdListener {

    /**
     * Built once by initItems and handed to ItemAdapter by reference, so positions from the
     * adapter index straight into it.
     */
    private List<Item> items = null;
    /**
     * openItemActivity reads this, possibly after an interstitial has closed, so it must be set
     * before any ad is shown.
     */
    private int selectedPosition;
    /**
     * Set by a tap and cleared when the item opens, so that an exhausted interstitial chain opens
     * the item only for a tap that is still waiting.
     */
    private boolean itemTapped;
    /**
     * Read from the "premium" key of the "PREFERENCES" shared preferences in onCreate; when true
     * no ads load and taps open items directly.
     */
    private boolean premium;
    /**
     * Index into networkNames and networkIds of the interstitial provider currently loading; reset
     * to 0 by loadAdsFromConfig and moved on by onInterstitialFailed.
     */
    private int networkIndex = 0;
    /**
     * Same role as networkIndex for the banner lists, reset by showFallbackAd and moved on by
     * onBannerFailed.
     */
    private int fallbackIndex = 0;
    private String[] networkNames;
    private String[] fallbackNetworkNames;
    private String[] fallbackNetworkIds;
    private String[] networkIds;
    /**
     * The loader last built by loadAd; showInterstitial calls into this one whatever name it is
     * given.
     */
    private AdLoader adLoader;
    private RelativeLayout adContainer;
    private JsonEntity config;

    /**
     * Builds a banner for the named provider with this activity as listener, so a failure reaches
     * onBannerFailed; an unknown name adds nothing and ends the banner chain with no further
     * callback.
     */
    private void showAd(String networkName, String networkId) {
        switch (networkName) {
            case "facebook":
                FacebookAdLoader facebookAdLoader = new FacebookAdLoader();
                facebookAdLoader.adListener = this;
                adContainer.addView(facebookAdLoader.createBanner(this, networkId));
                break;
            case "admob":
                AdMobAdLoader admobAdLoader = new AdMobAdLoader();
                admobAdLoader.adListener = this;
                // Unlike the other cases, this view is loaded here with an explicit request before
                // it is added.
                AdView mAdView = (AdView) admobAdLoader.createBanner(this, networkId);
                // Request built with a registered test device
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                mAdView.loadAd(builder.build());
                adContainer.addView(mAdView);
                break;
            case "appnext":
                AppnextAdLoader appnextAdLoader = new AppnextAdLoader();
                appnextAdLoader.adListener = this;
                adContainer.addView(appnextAdLoader.createBanner(this, networkId));
                break;
            case "startapp":
                StartAppAdLoader startAppAdLoader = new StartAppAdLoader();
                startAppAdLoader.adListener = this;
                adContainer.addView(startAppAdLoader.createBanner(this, networkId));
                break;
        }
    }

    /**
     * Replaces adLoader with a loader for the named provider and starts its interstitial, with
     * this activity as the listener for its callbacks.
     */
    private void loadAd(String networkName, String networkId) {
        switch (networkName) {
            case "facebook":
                adLoader = new FacebookAdLoader();
                break;
            case "admob":
                adLoader = new AdMobAdLoader();
                break;
            case "appnext":
                adLoader = new AppnextAdLoader();
                break;
            case "startapp":
                adLoader = new StartAppAdLoader();
                break;
        }
        adLoader.adListener = this;
        adLoader.loadInterstitial(MainActivity.this, networkId);
    }

    /**
     * Passes the selected item's fields and its position as extras, then clears itemTapped so a
     * later exhausted ad chain does not open the item a second time.
     */
    private void openItemActivity() {
        Intent i = new Intent(MainActivity.this, ItemActivity.class);
        i.putExtra("name", items.get(selectedPosition).getName());
        i.putExtra("image", items.get(selectedPosition).getImage());
        i.putExtra("phone", items.get(selectedPosition).getPhone());
        i.putExtra("position", selectedPosition);
        i.putExtra("ispremium", items.get(selectedPosition).isPremium());
        startActivity(i);
        itemTapped = false;
    }

    /**
     * Fills the list only on the first call; the last boolean argument is true for the first four
     * entries and false for the fifth.
     */
    private void initItems() {
        if (items == null) {
            items = new ArrayList<Item>();
            items.add(new Item("ELF ⭐️", R.drawable.icon1, getResources().getString(R.string.phone1), "MOD", true));
            items.add(new Item("FROSTY ⭐️", R.drawable.icon2, getResources().getString(R.string.phone2), "MOD", true));
            items.add(new Item("RUDOLPH ⭐️", R.drawable.icon3, getResources().getString(R.string.phone3), "MOD", true));
            items.add(new Item("3 KINGS ⭐️", R.drawable.icon4, getResources().getString(R.string.phone4), "MOD", true));
            items.add(new Item("SANTA ", R.drawable.icon5, getResources().getString(R.string.phone5), "MOD", false));
        }
    }

    /**
     * Both config strings must be non-empty; a value such as "," still splits to an empty array,
     * and the index error from reading element 0 is caught, leaving no banner.
     */
    private void showFallbackAd() {
        fallbackIndex = 0;
        if (config.getBannerProviders() != null && !config.getBannerProviders().equals("") && config.getBannerIds() != null && !config.getBannerIds().equals("")) {
            // Providers and ids pair by position, so "admob,facebook" with "id1,id2" tries admob
            // with id1 first and facebook with id2 only after a failure.
            fallbackNetworkNames = config.getBannerProviders().split(",");
            fallbackNetworkIds = config.getBannerIds().split(",");
            try {
                showAd(fallbackNetworkNames[0], fallbackNetworkIds[0]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the interstitial chain at the first provider; if the lists split to nothing, or if
     * config is missing or ads are off, the item opens at once because no interstitial can stand
     * in front of it.
     */
    private void loadAdsFromConfig() {
        networkIndex = 0;
        if (config != null && config.isAdsEnabled()) {
            if (config.getInterstitialProviders() != null && !config.getInterstitialProviders().equals("") && config.getInterstitialIds() != null && !config.getInterstitialIds().equals("")) {
                networkNames = config.getInterstitialProviders().split(",");
                networkIds = config.getInterstitialIds().split(",");
                try {
                    loadAd(networkNames[0], networkIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    openItemActivity();
                }
            }
        } else {
            openItemActivity();
        }
    }

    /**
     * Gson returns null for null or empty input, so config can still be null after this, and
     * onCreate checks it; a parse error instead leaves an empty JsonEntity.
     */
    private void loadConfig() {
        Type type = new TypeToken<JsonEntity>() {
        }.getType();
        Gson gson = new Gson();
        try {
            config = gson.fromJson(PreferenceStore.getString(this, "PREFERENCES"), type);
        } catch (Exception e) {
            config = new JsonEntity();
        }
    }

    /**
     * Each known provider name leads to the same call on the loader from the last loadAd; an
     * unknown name shows nothing.
     */
    private void showInterstitial(String networkName) {

        switch (networkName) {
            case "facebook":
                adLoader.showInterstitial();
                break;
            case "admob":
                adLoader.showInterstitial();
                break;
            case "appnext":
                adLoader.showInterstitial();
                break;
            case "startapp":
                adLoader.showInterstitial();
                break;
        }
    }

    @Override
    public void onBannerLoaded() {

    }

    /**
     * Moves to the next banner pair; once the index passes the end of either list the error is
     * caught and the chain stops, so with two providers the second failure ends it.
     */
    @Override
    public void onBannerFailed() {

        try {
            fallbackIndex = fallbackIndex + 1;
            showAd(fallbackNetworkNames[fallbackIndex], fallbackNetworkIds[fallbackIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the next interstitial pair; past the end the chain stops and a waiting tap opens its
     * item. With providers "a,b", the first failure loads b, the second sets the index to 2,
     * throws, and opens the pending item.
     */
    @Override
    public void onInterstitialFailed() {
        try {
            networkIndex = networkIndex + 1;
            loadAd(networkNames[networkIndex], networkIds[networkIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (itemTapped) openItemActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialLoaded() {

    }

    /**
     * Reloads the chain from the first provider so the next tap can show a fresh interstitial,
     * then opens the item that was tapped.
     */
    @Override
    public void onInterstitialClosed() {
        loadAdsFromConfig();
        openItemActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        initItems();
        adContainer = (RelativeLayout) findViewById(R.id.relativeLayoutAd);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
        // A span count of 1 lays the grid out as a single column.
        rv.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
        final ItemAdapter itemAdapter = new ItemAdapter(items);
        rv.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {

                // Stored before any ad is shown because openItemActivity may run later, from
                // onInterstitialClosed or onInterstitialFailed.
                selectedPosition = position;
                itemTapped = true;
                if (!premium) {
                    try {
                        // With no chain set up networkNames is null, and after an exhausted chain
                        // the index is past its end; either exception is caught here and the item
                        // opens without an ad.
                        showInterstitial(networkNames[networkIndex]);
                    } catch (Exception e) {
                        openItemActivity();
                    }
                } else {
                    openItemActivity();
                }
            }
        });

        // Read after the listener is attached, which is fine because the listener reads premium
        // only when a tap happens.
        premium = getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("premium", false);

        loadConfig();

        // Chains start only for non-premium users with ads enabled; otherwise networkNames stays
        // null and non-premium taps reach the catch in the click listener.
        if (!premium && config != null && config.isAdsEnabled()) {
            loadAdsFromConfig();
            showFallbackAd();
        }
    }
}
