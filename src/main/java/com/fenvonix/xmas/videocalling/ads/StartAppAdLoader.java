/*
 * Supplies AdLoader with StartApp's Banner and StartAppAd interstitial for an id, both reporting
 * their results to adListener through AdLoader.
 */
package com.fenvonix.xmas.videocalling.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import adstub.StubAd;

public class StartAppAdLoader extends AdLoader {

    @Override
    public View createBanner(Context context, String id) {
        return banner(new Banner(context, id), true);
    }

    @Override
    protected StubAd interstitial(Activity activity, String id) {
        // Each loadInterstitial builds a new StartAppAd and overwrites the one held before.
        return new StartAppAd(activity, id);
    }
}
