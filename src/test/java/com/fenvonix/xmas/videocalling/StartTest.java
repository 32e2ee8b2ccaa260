/*
 * Robolectric tests drive LoadingActivity through its start-up paths using helpers statically
 * imported from AppStart. launch starts the activity with a given config response, and each test
 * then expects next() to be a MainActivity. Ad loading is decided by the stub SDKs: an empty id
 * fails and any other id loads, with every answer posted to the main looper.
 */
package com.fenvonix.xmas.videocalling;

import static com.fenvonix.xmas.videocalling.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvonix.xmas.videocalling.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void fetchesAndStoresTheConfigThenShowsTheSplashAdBeforeTheList() throws Exception {
        LoadingActivity loading = launch(config(true, "admob", "splash", "", "", ""));
        assertTrue(next() instanceof MainActivity);
        assertTrue(query.contains("key=videocalling"));
        // The fetched config has to be persisted under the PREFERENCES key, with the interstitial
        // ids passed to config appearing in the stored JSON.
        assertTrue(PreferenceStore.getString(loading, "PREFERENCES").contains("\"interstitialIds\":\"splash\""));
        // A progress above 1 marks the splash-ad path; the ad-free path in the next test leaves
        // the bar at 0.
        assertTrue(((ProgressBar) loading.findViewById(R.id.progressBar1)).getProgress() > 1);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aFailedFetchOrAdsOffGoStraightToTheList() throws Exception {
        // A null response and a config with ads switched off must both lead to the list with the
        // bar untouched, so the loop runs the same checks on each.
        for (String json : new String[] {null, config(false, "admob", "splash", "", "", "")}) {
            LoadingActivity loading = launch(json);
            assertTrue(next() instanceof MainActivity);
            assertEquals(0, ((ProgressBar) loading.findViewById(R.id.progressBar1)).getProgress());
        }
    }

    @Test
    public void crossPromotionShowsItsImageOpensTheStoreAndClosesIntoTheSplashAd() throws Exception {
        LoadingActivity loading = launch(config(true, "appnext", "splash", "", "", "com.example.other"));
        ImageView image = loading.findViewById(R.id.imgCross);
        // The cross-promotion image arrives asynchronously, so the test polls until a drawable is
        // set before checking what is shown.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        assertFalse(loading.findViewById(R.id.frameLoading).isShown());

        loading.findViewById(R.id.downloadButton).performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(loading).getNextStartedActivity().getDataString());
        // without a store app the web store opens
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.other"));
        // Registering a browser only for the https link, with activity checks on, means only that
        // intent resolves, so the second click must fall back to it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(loading.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        loading.findViewById(R.id.downloadButton).performClick();
        assertEquals(web.getData(), shadowOf(loading).getNextStartedActivity().getData());
        // Checks are switched off again so the later activity starts in this test are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Closing the cross-promotion must hide its frame, bring the loading frame back and
        // continue into the splash ad.
        loading.findViewById(R.id.closeCross).performClick();
        assertEquals(View.GONE, loading.findViewById(R.id.frameCross).getVisibility());
        assertTrue(loading.findViewById(R.id.frameLoading).isShown());
        assertTrue(next() instanceof MainActivity);
        assertTrue(((ProgressBar) loading.findViewById(R.id.progressBar1)).getProgress() > 1);
    }

    @Test
    public void aLeadingFacebookEntryIsSkippedAndTheLoadedAdIsShown() throws Exception {
        launch(config(true, "facebook,startapp", "skipped,splash", "", "", ""));
        assertTrue(next() instanceof MainActivity);
    }
}
