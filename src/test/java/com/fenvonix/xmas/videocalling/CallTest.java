/*
 * Robolectric tests of the call path: from the character list through the item screen and the
 * incoming call to the video call, the subscribe screen or the rate dialog. Each test drives the
 * app from its start on a served config through AppStart's helpers. It taps through the screens
 * and starts each activity the app asks for with next(), so taps and next() calls must follow the
 * app's screen order. The premium flag is written to the PREFERENCES file before the call is
 * accepted, and lifecycle steps act on AppStart's shown controller, which holds the last screen
 * next() started.
 */
package com.fenvonix.xmas.videocalling;

import static com.fenvonix.xmas.videocalling.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /** The incoming call of the character at this position, reached from the app's start. */
    private Activity call(int position, boolean premiumUser) throws Exception {
        // Ads are off, so no interstitial stands between the screens.
        MainActivity list = startApp(config(false, "", "", "", "", ""));
        // commit() writes at once, before the taps that lead to the call screen.
        list.getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE).edit().putBoolean("premium", premiumUser).commit();
        tap(list, position);
        // The first next() starts the item screen, and the second starts the call screen that its
        // call button asks for.
        next().findViewById(R.id.imgButtonCall).performClick();
        return next();
    }

    @Test
    public void theCallShowsWhoCallsAndAcceptOpensTheVideoCallOfAFreeCharacter() throws Exception {
        // Position 4 is a free character, so accepting reaches the camera screen even for a
        // non-premium user.
        Activity call = call(4, false);
        assertEquals("SANTA ", ((TextView) call.findViewById(R.id.tv_name)).getText());
        assertEquals("+1 555 0105", ((TextView) call.findViewById(R.id.tv_phone)).getText());
        assertNotNull(call.findViewById(R.id.img_accept).getAnimation());
        call.findViewById(R.id.img_accept).performClick();
        Activity camera = next();
        assertTrue(camera instanceof CameraActivity);
        // The default of 0 differs from the expected 4, so a missing extra fails the check.
        assertEquals(4, camera.getIntent().getIntExtra("position", 0));
        assertTrue(call.isFinishing());
    }

    @Test
    public void aPremiumCallOfANonPremiumUserOpensSubscribeAndDeclineCloses() throws Exception {
        // Position 0 is premium, so a non-premium user is sent to subscribe instead of the camera.
        Activity call = call(0, false);
        call.findViewById(R.id.img_accept).performClick();
        assertTrue(next() instanceof SuscribeActivity);
        // This is a second run from the app's start; declining must finish the screen without
        // starting another.
        Activity declined = call(0, false);
        declined.findViewById(R.id.img_decline).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(started());
    }

    @Test
    public void theVideoCallPlaysItsVideoAndStartsTheCameraOnlyWhenGranted() throws Exception {
        String[] camera = {Manifest.permission.CAMERA};
        // The user is premium, so the premium character at position 0 reaches the camera screen.
        Activity first = call(0, true);
        first.findViewById(R.id.img_accept).performClick();
        CameraActivity video = (CameraActivity) next();
        // The video URI ends with the raw resource id: position 0 plays R.raw.video, and position
        // 4 plays R.raw.video2 below.
        assertTrue(shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getVideoURIString().endsWith("/" + R.raw.video));
        // The screen asks for the camera permission on start, and the results below must reuse the
        // same request code.
        assertEquals(2909, shadowOf(video).getLastRequestedPermission().requestCode);
        // When the permission is denied, no preview is added to cameraView.
        video.onRequestPermissionsResult(2909, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, ((ViewGroup) video.findViewById(R.id.cameraView)).getChildCount());
        // When it is granted, a single preview child is added, and it opens the camera.
        video.onRequestPermissionsResult(2909, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ((ViewGroup) video.findViewById(R.id.cameraView)).getChildCount());
        // The preview view's private camera field holds the opened Camera.
        Camera opened = ReflectionHelpers.getField(video.findViewById(R.id.cameraView), "camera");
        shown.pause().stop();
        assertTrue("the camera is released while the screen is hidden", shadowOf(opened).isReleased());
        // The field is read again because the old Camera was released while the screen was hidden.
        shown.restart().resume();
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(video.findViewById(R.id.cameraView), "camera")).isPreviewing());

        Activity other = call(4, true);
        other.findViewById(R.id.img_accept).performClick();
        video = (CameraActivity) next();
        assertTrue(shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getVideoURIString().endsWith("/" + R.raw.video2));
    }

    @Test
    public void theRingtoneRingsOnlyWhileTheCallIsShownAndTheCallGoesOnWithoutOne() throws Exception {
        call(4, false);
        // shown is the call screen here, since call() ended with next().
        MediaPlayer ringtone = ReflectionHelpers.getField(shown.get(), "ringtonePlayer");
        assertTrue(ringtone.isPlaying());
        // The ringtone stops when the screen stops, plays again on restart, and destroy leaves the
        // player in the END state.
        shown.pause().stop();
        assertFalse(ringtone.isPlaying());
        shown.restart().resume();
        assertTrue(ringtone.isPlaying());
        shown.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());

        tap(startApp(config(false, "", "", "", "", "")), 4);
        next().findViewById(R.id.imgButtonCall).performClick();
        // the ringtone cannot be opened
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // The call screen is built only here, after the provider change, so its ringtone has no
        // media, yet accepting still opens the video call.
        next().findViewById(R.id.img_accept).performClick();
        assertTrue(next() instanceof CameraActivity);
    }

    @Test
    public void withAdsOnButNoInterstitialsTheCallStartsAndBackOrEndShowsTheRateDialog() throws Exception {
        // Ads are on with an appnext banner but no interstitial providers, so nothing delays the
        // screens.
        tap(startApp(config(true, "", "", "appnext", "banner", "")), 4);
        next().findViewById(R.id.imgButtonCall).performClick();
        next().findViewById(R.id.img_accept).performClick();
        Activity video = next();
        video.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.dismiss();
        video.findViewById(R.id.btnEndCall).performClick();
        // Ending the call builds a new dialog rather than showing the dismissed one again.
        assertNotSame(rate, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void endingTheCallShowsTheRateDialog() throws Exception {
        // The whole path runs once for each rate button, each time from a fresh start of the app.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Activity call = call(4, false);
            call.findViewById(R.id.img_accept).performClick();
            Activity video = next();
            video.findViewById(R.id.btnEndCall).performClick();
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            rate.getButton(button).performClick();
            // Runs the button's posted handling before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_POSITIVE)
                assertEquals("market://details?id=com.fenvonix.xmas.videocalling", shadowOf(video).getNextStartedActivity().getDataString());
            // Both buttons finish the video call.
            assertTrue(video.isFinishing());
        }
    }

    @Test
    public void anEndedCallWithAdsOnShowsTheInterstitialThenTheRateDialog() throws Exception {
        // An admob interstitial with id ad and an appnext banner.
        tap(startApp(config(true, "admob", "ad", "appnext", "banner", "")), 4);
        next().findViewById(R.id.imgButtonCall).performClick();
        Activity call = next();
        call.findViewById(R.id.img_accept).performClick();
        Activity video = next();
        // The appnext banner is the first child of the ad container.
        assertTrue(((ViewGroup) video.findViewById(R.id.relativeLayoutAd)).getChildAt(0) instanceof com.appnext.banners.BannerView);
        video.findViewById(R.id.btnEndCall).performClick();
        assertNull("the interstitial comes first", ShadowDialog.getLatestDialog());
        // Runs the looper until the interstitial's result brings the dialog, failing after 15 s.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscribingStaysUnpaidUnlessAPurchaseGoesThroughAndCloseShowsAfterThreeSeconds() throws Exception {
        Activity call = call(0, false);
        call.findViewById(R.id.img_accept).performClick();
        Activity subscribe = next();
        // With no purchase going through, the button leaves premium off and opens no screen.
        subscribe.findViewById(R.id.suscribeButton).performClick();
        assertFalse(subscribe.getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE).getBoolean("premium", false));
        assertFalse(started());

        View close = subscribe.findViewById(R.id.ivCloseSuscribe);
        assertFalse(close.isShown());
        // The close button appears only after three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(next() instanceof LoadingActivity);

        // letNextPurchaseThrough is called with the subscription id, after which the same button
        // sets premium and opens the launcher screen.
        c.b.a.a.a.c_2.letNextPurchaseThrough(subscribe.getString(R.string.subscription_id));
        subscribe.findViewById(R.id.suscribeButton).performClick();
        assertTrue(subscribe.getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE).getBoolean("premium", false));
        assertTrue(next() instanceof LoadingActivity);
    }
}
