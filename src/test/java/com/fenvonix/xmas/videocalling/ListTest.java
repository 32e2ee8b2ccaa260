/*
 * Robolectric tests of the character list and the item screen under several ad configs, each
 * driven from the app's start through AppStart's helpers. Providers and ids pair by position, so
 * an entry with an empty id fails and the next one is tried. The tests check that a tap waits for
 * the interstitial before the next screen opens, that a screen opens only once, and that a screen
 * left early does not go on.
 */
package com.fenvonix.xmas.videocalling;

import static com.fenvonix.xmas.videocalling.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void theListShowsFiveCharactersAndATapOpensTheItemAfterTheInterstitial() throws Exception {
        // admob has an empty id in both lists and fails; facebook gets list for the interstitial
        // and banner for the banner.
        MainActivity list = startApp(config(true, "admob,facebook", ",list", "admob,facebook", ",banner", ""));
        ViewGroup characters = list.findViewById(R.id.recyclerView);
        assertEquals(5, characters.getChildCount());
        assertEquals("SANTA ", ((TextView) characters.getChildAt(4).findViewById(R.id.card_view_image_title)).getText());
        assertEquals("+1 555 0105", ((TextView) characters.getChildAt(4).findViewById(R.id.card_view_phone)).getText());
        // the failed admob banner is followed by facebook's
        RelativeLayout banners = list.findViewById(R.id.relativeLayoutAd);
        assertTrue(banners.getChildAt(banners.getChildCount() - 1) instanceof com.facebook.ads.AdView);

        tap(list, 4);
        // Nothing has started yet; next() below waits for the item screen.
        assertFalse("the interstitial comes first", started());
        Intent item = next().getIntent();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("SANTA ", item.getStringExtra("name"));
        // The tapped character's fields pass as extras, and position 4 is not premium.
        assertEquals(R.drawable.icon5, item.getIntExtra("image", 0));
        assertEquals("+1 555 0105", item.getStringExtra("phone"));
        assertEquals(4, item.getIntExtra("position", 0));
        assertFalse(item.getBooleanExtra("ispremium", true));
        // Running pending tasks must not start the item screen a second time.
        ShadowLooper.idleMainLooper();
        assertFalse("the item opens once", started());
    }

    @Test
    public void theCallButtonOpensTheCallAfterTheInterstitialWithTheSameExtras() throws Exception {
        // startapp serves the interstitial with id item and the banner b1, and appnext pairs with
        // b2.
        MainActivity list = startApp(config(true, "startapp", "item", "startapp,appnext", "b1,b2", ""));
        tap(list, 0);
        Activity item = next();
        RelativeLayout banners = item.findViewById(R.id.relativeLayoutAd);
        assertTrue(banners.getChildAt(0) instanceof com.startapp.android.publish.ads.banner.Banner);
        item.findViewById(R.id.imgButtonCall).performClick();
        assertFalse("the interstitial comes first", started());
        // The call gets the same extras as the item; position 0 is premium.
        Intent call = next().getIntent();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ELF ⭐️", call.getStringExtra("name"));
        assertEquals("+1 555 0101", call.getStringExtra("phone"));
        assertEquals(0, call.getIntExtra("position", 4));
        assertTrue(call.getBooleanExtra("ispremium", false));
        assertTrue(item.isFinishing());
    }

    @Test
    public void withAdsOffTheCallOpensAtOnce() throws Exception {
        // Ads are off, so the configured admob interstitial is not used and the call button starts
        // the call screen directly.
        tap(startApp(config(false, "admob", "item", "", "", "")), 4);
        Activity item = next();
        item.findViewById(R.id.imgButtonCall).performClick();
        // This is checked right after the click, with no looper run.
        assertTrue(started());
        assertTrue(next() instanceof CallActivity);
    }

    @Test
    public void pastTheLastInterstitialTheListWaitsForATapAndAScreenStillShownGoesOnByItself() throws Exception {
        // both entries have empty ids and fail; "spare" pairs with no provider
        MainActivity list = startApp(config(true, "admob,facebook", ",,spare", "", "", ""));
        // Running the looper alone must not open anything.
        ShadowLooper.idleMainLooper();
        assertFalse("nothing was tapped", started());
        tap(list, 0);
        // left before the ad networks answer
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create() runs, so the screen is never resumed before back leaves it.
        Robolectric.buildActivity(ItemActivity.class, opened).create().get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse("the item screen was left", started());
        tap(list, 0);
        assertTrue(next() instanceof ItemActivity);
        // The call button is never tapped: the item screen, still shown, goes on to the call by
        // itself.
        Activity call = next();
        assertTrue(call instanceof CallActivity);
        // Making the user premium lets the premium character at position 0 reach the camera
        // screen.
        call.getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE).edit().putBoolean("premium", true).commit();
        call.findViewById(R.id.img_accept).performClick();
        assertTrue(next() instanceof CameraActivity);
        // Waits, up to 15 s, for a dialog on the video call.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }
}
