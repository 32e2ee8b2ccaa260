/*
 * Plays a looping video behind a bouncing subscribe button, which passes the subscription id
 * resource to billingProcessor.H. When callback d reports that same product id, it writes
 * premium=true to the "PREFERENCES" shared preferences, the flag MainActivity reads to skip ads,
 * and moves on to LoadingActivity. A close button, revealed after a delay, also leads to
 * LoadingActivity but writes nothing. Activity results are offered to billingProcessor first.
 */
package com.fenvonix.xmas.videocalling;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import c.b.a.a.a.c_2;
import c.b.a.a.a.h;

public class SuscribeActivity extends Activity implements c_2.c_3 {

    /**
     * Created in onCreate with the license key string and this activity as its callback;
     * onActivityResult, the subscribe button and onDestroy all use it.
     */
    c_2 billingProcessor;
    private RelativeLayout layout;
    private ImageView closeButton;
    private Button subscribeButton;
    private Animation bounceAnimation;

    @Override
    public void a() {

    }

    @Override
    public void b(int errorCode, Throwable error) {

    }

    @Override
    public void c() {

    }

    @Override
    public void d(String productId, h details) {

        // Acts only when the id matches the subscription id resource; any other id is ignored.
        if (productId.equals(getResources().getString(R.string.subscription_id))) {

            SharedPreferences sp = getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // MainActivity reads this same key from the same preferences file, so after this write
            // it loads no ads.
            editor.putBoolean("premium", true).apply();
            Intent i = new Intent(SuscribeActivity.this, LoadingActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default handling runs only when t returns false.
        if (!billingProcessor.t(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, and here they are set even
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suscribe);

        billingProcessor = new c_2(this, getResources().getString(R.string.license_key), this);
        billingProcessor.u();
        VideoView videoview = (VideoView) findViewById(R.id.videoView);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.christmas);
        videoview.setVideoURI(uri);
        videoview.start();
        // Looping is switched on once the player is prepared, so the video restarts each time it
        // ends.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        layout = (RelativeLayout) findViewById(R.id.relativeLayoutSuscribe);
        closeButton = (ImageView) findViewById(R.id.ivCloseSuscribe);
        subscribeButton = (Button) findViewById(R.id.suscribeButton);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        subscribeButton.setAnimation(bounceAnimation);

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same subscription id resource that d compares against.
                billingProcessor.H(SuscribeActivity.this, getResources().getString(R.string.subscription_id));
            }
        });

        // The close button appears only after three seconds
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }.start();

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaves without writing the premium flag, so ads stay on.
                Intent i = new Intent(SuscribeActivity.this, LoadingActivity.class);
                startActivity(i);
                finish();
            }

        });
    }

    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.D();
        }
        super.onDestroy();
    }

}
