/*
 * Runs the video part of the simulated call: a bundled video chosen by the intent's position plays
 * over a CameraView preview. The preview starts only once camera permission is held, stops in
 * onStop and restarts in onRestart. onCreate reads the ad settings as JSON from stored
 * preferences, then preloads the first full-screen ad and the first banner. Ending the call, the
 * video finishing and pressing back all go through showCurrentSecondaryAd, which shows the
 * full-screen ad or the rate dialog. Closing that ad also opens the rate dialog, and both of the
 * dialog's buttons finish the screen.
 */
package com.fenvonix.xmas.videocalling;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.cameraview.CameraView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.xmas.videocalling.ads.AdListener;
import com.fenvonix.xmas.videocalling.ads.AdLoader;
import com.fenvonix.xmas.videocalling.ads.AdMobAdLoader;
import com.fenvonix.xmas.videocalling.ads.AppnextAdLoader;
import com.fenvonix.xmas.videocalling.ads.FacebookAdLoader;
import com.fenvonix.xmas.videocalling.ads.StartAppAdLoader;
import com.fenvonix.xmas.videocalling.util.PreferenceStore;
import com.fenvonix.xmas.videocalling.entity.JsonEntity;

import java.lang.reflect.Type;

/**
 * Plays a recorded video call over the camera preview, shows a banner ad and preloads a
 * full-screen ad for when the call ends. Ad networks and ids come from comma-separated lists in
 * stored settings. onBannerFailed and onInterstitialFailed move on to the next entry of each
 * list.
 */
public class CameraActivity extends Activity implements AdListener {
    private VideoView videoView;

    private ImageView endCallButton;
    private RelativeLayout adContainer;
    private JsonEntity entity;

    /**
     * Parallel to primaryAdIds: entry n of the provider list is loaded with entry n of the id
     * list, and primaryIndex marks the pair being tried.
     */
    private String[] primaryAdTypes;
    private String[] primaryAdIds;
    /**
     * Only loadSecondaryAd assigns these, keeping the interstitial loader so showAd can show it
     * later. Banner loaders stay local.
     */
    private AdLoader facebookLoader, admobLoader, appnextLoader, startAppLoader;

    private String[] secondaryAdTypes;
    private String[] secondaryAdIds;
    private boolean cameraPermitted=false;
    private CameraView cameraView;
    /**
     * Index into secondaryAdTypes of the full-screen ad that is loaded or being tried. It can run
     * past the end after failures, which showCurrentSecondaryAd checks.
     */
    private int secondaryIndex = 0;
    private int primaryIndex = 0;

    private void showRateDialogFallback() {

        showRateDialog();
    }

    // Creates a banner for the given network and adds it to the ad container.
    private void loadPrimaryAd(String adType, String id) {
        // An unknown provider name adds nothing and does not call onBannerFailed, so the fallback
        // stops there.
        switch (adType) {
            case "facebook":
                FacebookAdLoader facebookAdLoader = new FacebookAdLoader();
                facebookAdLoader.adListener = CameraActivity.this;
                adContainer.addView(facebookAdLoader.createBanner(CameraActivity.this, id));
                break;

            case "admob":
                // This local shadows the admobLoader field, so a banner never replaces the loader
                // kept for the full-screen ad.
                AdMobAdLoader admobLoader = new AdMobAdLoader();
                admobLoader.adListener = CameraActivity.this;
                AdView mAdView = (AdView) admobLoader.createBanner(CameraActivity.this, id);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                mAdView.loadAd(adRequestBuilder.build());
                adContainer.addView(mAdView);

                break;
            case "appnext":
                AppnextAdLoader appnextAdLoader = new AppnextAdLoader();
                appnextAdLoader.adListener = CameraActivity.this;
                adContainer.addView(appnextAdLoader.createBanner(CameraActivity.this, id));

                break;
            case "startapp":
                StartAppAdLoader startAppLoader=new StartAppAdLoader();
                startAppLoader.adListener = CameraActivity.this;
                adContainer.addView(startAppLoader.createBanner(CameraActivity.this, id));
                break;
            default:
                break;
        }
    }

    // Preloads a full-screen ad that is shown when the call ends.
    private void loadSecondaryAd(String adType, String id) {
        // Each case replaces the field for its provider and starts the load, whose result comes
        // back through onInterstitialLoaded or onInterstitialFailed. Unknown names are ignored
        // without a failure callback.
        switch (adType) {
            case "facebook":

                facebookLoader = new FacebookAdLoader();
                facebookLoader.adListener = CameraActivity.this;
                facebookLoader.loadInterstitial(CameraActivity.this, id);
                break;

            case "admob":
                admobLoader = new AdMobAdLoader();
                admobLoader.adListener = CameraActivity.this;
                admobLoader.loadInterstitial(CameraActivity.this, id);
                break;
            case "appnext":
                appnextLoader = new AppnextAdLoader();
                appnextLoader.adListener = CameraActivity.this;
                appnextLoader.loadInterstitial(CameraActivity.this, id);
                break;
            case "startapp":
                startAppLoader=new StartAppAdLoader();
                startAppLoader.adListener = CameraActivity.this;
                startAppLoader.loadInterstitial(CameraActivity.this, id);
                break;

            default:
                break;
        }
    }

    /**
     * Gson yields null for a null string, so entity can stay null when nothing is stored, while a
     * parse error falls back to a default JsonEntity. onCreate and showCurrentSecondaryAd both
     * check for null.
     */
    private void loadEntity() {

        Type entityType = new TypeToken<JsonEntity>() {
        }.getType();
        Gson gson = new Gson();
        try {
            entity = gson.fromJson(PreferenceStore.getString(this, "PREFERENCES"), entityType);
        } catch (Exception exc) {
            entity = new JsonEntity();
        }

    }

    private void loadPrimaryAds() {
        primaryIndex = 0;
        if (!entity.isAdsEnabled()) {
            showRateDialogFallback();
            return;
        }
        // Empty or missing lists leave the banner area empty without showing the rate dialog.
        if (entity.getBannerProviders() == null || entity.getBannerProviders().equals("") || entity.getBannerIds() == null || entity.getBannerIds().equals("")) {

            return;
        }
        // Example: providers "admob,facebook" with ids "a,b" try admob with a first, and
        // onBannerFailed moves on to facebook with b.
        primaryAdTypes = entity.getBannerProviders().split(",");
        primaryAdIds = entity.getBannerIds().split(",");

        try {

            // A list such as "," splits to an empty array, so this index throws and the catch
            // shows the rate dialog instead.
            loadPrimaryAd(primaryAdTypes[0], primaryAdIds[0]);
        } catch (ArrayIndexOutOfBoundsException e) {

            e.printStackTrace();
            showRateDialogFallback();
        }
    }

    private void loadSecondaryAds() {
        // Reset before splitting so onInterstitialFailed and showCurrentSecondaryAd count from the
        // first provider.
        secondaryIndex = 0;
        if (!entity.isAdsEnabled()) {
            showRateDialogFallback();
            return;
        }
        if (entity.getInterstitialProviders() == null || entity.getInterstitialProviders().equals("") || entity.getInterstitialIds() == null || entity.getInterstitialIds().equals("")) {

            return;
        }

        secondaryAdTypes = entity.getInterstitialProviders().split(",");
        secondaryAdIds = entity.getInterstitialIds().split(",");

        try {
            loadSecondaryAd(secondaryAdTypes[0], secondaryAdIds[0]);
        } catch (ArrayIndexOutOfBoundsException e) {

            e.printStackTrace();
            showRateDialogFallback();
        }
    }
    private void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);

        builder.setTitle("Rate app time!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("Thank you for use our app. Rate us to support.");
        builder.setPositiveButton("Get it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The market scheme opens the store listing for this app's package, and either
                // button then finishes the screen.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                finish();
            }
        });
        builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }
    /**
     * cameraPermitted is set only once the permission is held, so calls made before that do
     * nothing.
     */
    private void startCameraIfPermitted() {
        if(cameraPermitted) cameraView.start();
    }
    /**
     * Needs the loader field that loadSecondaryAd set for adType. If that field is still null the
     * call throws, and each caller catches exceptions.
     */
    private void showAd(String adType) {

        switch (adType) {
            case "facebook":
                facebookLoader.showInterstitial();
                break;
            case "admob":
                admobLoader.showInterstitial();
                break;
            case "appnext":
                appnextLoader.showInterstitial();
                break;
            case "startapp":
                startAppLoader.showInterstitial();
            default:
                break;
        }
    }

    /**
     * When ads are disabled, the settings were not read or no full-screen ad is left, the rate
     * dialog takes the ad's place.
     */
    private void showCurrentSecondaryAd() {
        // Example: with two providers, two failures push secondaryIndex to 2, which equals the
        // length, so the rate dialog is shown.
        if (entity == null || !entity.isAdsEnabled() || secondaryAdTypes == null || secondaryIndex >= secondaryAdTypes.length) {
            showRateDialogFallback();
            return;
        }
        showAd(secondaryAdTypes[secondaryIndex]);
    }

    @Override
    public void onBannerFailed() {
        try {
            // The index is advanced before the lookup, so with one provider it becomes 1, the
            // lookup throws and the banner area stays empty.
            primaryIndex++;
            loadPrimaryAd(primaryAdTypes[primaryIndex], primaryAdIds[primaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialFailed() {
        try {
            // Past the last provider the lookup throws and the rate dialog is shown at once,
            // without waiting for the call to end.
            secondaryIndex++;
            loadSecondaryAd(secondaryAdTypes[secondaryIndex], secondaryAdIds[secondaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            showRateDialogFallback();
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onInterstitialLoaded() {

    }

    /**
     * The rate dialog follows the full-screen ad, and its buttons finish the screen.
     */
    @Override
    public void onInterstitialClosed() {
        showRateDialogFallback();
    }

    /**
     * Needs endCallButton, which setupVideo assigns, so setupVideo must run first.
     */
    public void setupEndCallButton() {
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();

                try {
                    showCurrentSecondaryAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void setupVideo() {

        videoView = (VideoView) findViewById(R.id.videoView);
        endCallButton = (ImageView) findViewById(R.id.btnEndCall);
        cameraView=(CameraView)findViewById(R.id.cameraView);
        adContainer = (RelativeLayout) findViewById(R.id.relativeLayoutAd);
        // Example: position 0 plays R.raw.video, and 1 or any other value plays R.raw.video2.
        int position = getIntent().getIntExtra("position", 0);

         Uri uri ;

            if(position==0){
                uri   =  Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
            }else {
                uri =  Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video2);
            }


        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    showCurrentSecondaryAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
         // Asked after the views are found, because a permission that is already granted starts
         // cameraView at once.
         requestCameraPermission();
    }

    /**
     * The camera is released while the screen is hidden and opened again when it shows.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stopped even without permission, which relies on setupVideo having assigned cameraView
        // in onCreate.
        cameraView.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startCameraIfPermitted();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never closes the screen directly. It shows the ad or the
        // rate dialog, whose buttons finish the screen.
        try {
            showCurrentSecondaryAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_camera);

        // setupVideo runs first because it finds the views that setupEndCallButton and the ad
        // loaders use.
        setupVideo();

        setupEndCallButton();
        loadEntity();

        // Loading of the full-screen ad starts before the banner, and both reset their index to
        // the first provider.
        if (entity != null && entity.isAdsEnabled()) {
            loadSecondaryAds();
            loadPrimaryAds();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Must match the request code passed in requestCameraPermission.
            case 2909:
                // An empty result array, as when the request is interrupted, counts as denied and
                // leaves the camera off.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Log.e("Permission","Granted");
                    cameraPermitted=true;

                    startCameraIfPermitted();
                }else {
                    Log.e("Permission","Denied");
                }
                break;
        }
    }
    public void requestCameraPermission(){
        int cameraPermissionCheck= ContextCompat.checkSelfPermission(CameraActivity.this,Manifest.permission.CAMERA);
        if(cameraPermissionCheck!= PackageManager.PERMISSION_GRANTED){


            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.CAMERA}, 2909);
        }else {

            cameraPermitted=true;
            startCameraIfPermitted();
        }
    }
}
