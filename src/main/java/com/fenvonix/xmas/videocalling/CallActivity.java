/*
 * Shows a simulated incoming call screen with the caller's name and number from the launching
 * intent, bouncing accept and decline buttons, and a ringtone that restarts itself when it
 * completes. Accepting stops the ringtone and opens either the subscription screen or the camera
 * screen, passing on the intent's position. Declining stops the ringtone and closes. The click
 * handlers and lifecycle methods share the single ringtonePlayer field, and each checks it for
 * null first.
 */
package com.fenvonix.xmas.videocalling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.xmas.videocalling.animation.SpringInterpolator;

public class CallActivity extends Activity {
    private MediaPlayer ringtonePlayer;
    private int position;
    private Animation bounceAnimation;
    /**
     * Both buttons share the one Animation loaded in onCreate, so bounceAnimation must be set
     * before this runs. Each call gives it a fresh spring interpolator.
     */
    public void startBounce(ImageView view){

        SpringInterpolator interpolator = new SpringInterpolator(0.5, 20);
        bounceAnimation.setInterpolator(interpolator);
        view.startAnimation(bounceAnimation);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
        }
    }

    /**
     * The ringtone pauses while the screen is hidden and rings again when it shows; it is released
     * with the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing() skips the pause when the screen is being closed, since onDestroy releases
        // the player next.
        if (ringtonePlayer != null && !isFinishing()) {
            ringtonePlayer.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
        }
    }

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.activity_call);
        final String phone = getIntent().getStringExtra("phone");
        String name = getIntent().getStringExtra("name");
        // Defaults to 0 when absent. It is only forwarded to CameraActivity, which plays its first
        // video for 0 and its second for any other value.
        position = getIntent().getIntExtra("position", 0);

        // A missing extra counts as a premium call, so the subscription check applies unless the
        // caller passes false.
        final boolean isPremium = getIntent().getBooleanExtra("ispremium", true);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_name.setText(name);
        tv_phone.setText(phone);

        ImageView accept_btn = (ImageView) findViewById(R.id.img_accept);
        ImageView decline_btn = (ImageView) findViewById(R.id.img_decline);
        bounceAnimation = AnimationUtils.loadAnimation(CallActivity.this, R.anim.bounce);
        startBounce(accept_btn);
        startBounce(decline_btn);
         // MediaPlayer.create returns null when the sound cannot be prepared, which is why every
         // use of ringtonePlayer is null-checked.
         ringtonePlayer = MediaPlayer.create(this, R.raw.call);
        if (ringtonePlayer != null) {
            // Loop the ringtone until the call is answered or declined.
            ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ringtonePlayer.start();
                }
            });
            ringtonePlayer.start();
        }
        accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.release();
                }
                // Clearing the field after release keeps onStop, onRestart and onDestroy from
                // touching the released player once finish() runs.
                ringtonePlayer = null;

                SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                boolean isUserPremium = sharedPreferences.getBoolean("premium", false);
                // Example: a stored premium of false and an intent without ispremium give true &&
                // true, so the subscription screen opens. A stored premium of true always reaches
                // the camera screen.
                if (!isUserPremium && isPremium) {
                    Intent i = new Intent(CallActivity.this,SuscribeActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Intent i = new Intent(CallActivity.this, CameraActivity.class);
                    i.putExtra("position", position);
                    startActivity(i);
                    finish();
                }

            }
        });

        decline_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.release();
                }
                finish();
            }
        });
    }
}
