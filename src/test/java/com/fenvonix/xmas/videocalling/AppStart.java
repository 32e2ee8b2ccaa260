package com.fenvonix.xmas.videocalling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start under Robolectric, its host here: starts the launcher activity, lets the main
 * looper run, starts each activity that the app starts in turn and prints each screen, up to the
 * character list. The config comes from R.string.url (the stand-in in stubs/server, see README).
 * Its helpers do the same host's part for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * One server at a time: every serve() binds the same host and port.
     */
    private static HttpServer server;
    /** The query of the last config request. */
    static String query;
    /** The activity that next() started last, to move through its lifecycle. */
    static ActivityController<? extends Activity> shown;

    @Test
    public void start() {
        host();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View cross = loading.findViewById(R.id.frameCross);
        // The cross-promotion frame may never show, so also stop once the next activity has been
        // started.
        waitFor(() -> cross.isShown() || started());
        if (cross.isShown()) {
            // Picasso loads the image off the main thread; print only once it has arrived.
            waitFor(() -> ((ImageView) loading.findViewById(R.id.imgCross)).getDrawable() != null);
            print(loading);
            System.out.println("(close tapped)");
            loading.findViewById(R.id.closeCross).performClick();
        }
        TextView dots = loading.findViewById(R.id.tvLoading);
        // Waits until the loading text ends in two dots, or the app has moved on.
        waitFor(() -> dots.getText().toString().endsWith("..") || started());
        print(loading);
        Activity screen = loading;
        // Follows each started activity in turn; a chain that never reaches MainActivity times out
        // inside next().
        while (!(screen instanceof MainActivity)) {
            screen = next();
            print(screen);
        }
    }

    /** What a device gives the app: Picasso set up by its provider, and media that plays. */
    static void host() {
        // Picasso takes one singleton per process, so in the same run later calls throw, and that
        // is ignored.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        // Every media source reports 1000 ms long with no preparation delay, so players can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A config as the config server gives it; its cross-promotion image is stubs/server/cross.png. */
    static String config(boolean ads, String interstitialProviders, String interstitialIds,
                         String bannerProviders, String bannerIds, String crossPromoPackage) {
        // Same host and port as the config, so serve() answers it from stubs/server/cross.png.
        String image = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url)).buildUpon().path("cross.png").build().toString();
        // Values go in unescaped, so none may hold a quote or backslash.
        return String.format("{\"adsEnabled\":%b,\"interstitialProviders\":\"%s\",\"interstitialIds\":\"%s\",\"bannerProviders\":\"%s\","
                + "\"bannerIds\":\"%s\",\"crossPromoPackage\":\"%s\",\"crossPromoImage\":\"%s\"}", ads, interstitialProviders,
                interstitialIds, bannerProviders, bannerIds, crossPromoPackage, image);
    }

    /** The app's launcher screen, started on this config. */
    static LoadingActivity launch(String json) throws Exception {
        serve(json);
        host();
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** The app from its start on this config, up to the character list. */
    static MainActivity startApp(String json) throws Exception {
        launch(json);
        // The first activity LoadingActivity starts must be MainActivity, or the cast throws
        // ClassCastException.
        return (MainActivity) next();
    }

    /** Taps the character at this position of the list. */
    static void tap(MainActivity list, int position) {
        ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
    }

    /** Serves this config (null: none) at R.string.url, and other paths from stubs/server. */
    static void serve(String json) throws Exception {
        // Stopping with no delay frees the port before the next server binds it.
        if (server != null) server.stop(0);
        server = null;
        if (json == null) return;
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url));
        // Backlog 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the config path records its query, so tests see the key the app sent.
            if (path.equals(url.getPath())) query = exchange.getRequestURI().getQuery();
            // Other paths are read relative to the working directory.
            byte[] body = path.equals(url.getPath()) ? json.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(Paths.get("stubs/server" + path));
            // The length is sent up front; a zero length would make the response chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static boolean started() {
        // Peeks only, so the intent stays queued for next().
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Runs the main looper and the clock while other threads work, until done; fails after 15 s. */
    static void waitFor(BooleanSupplier done) {
        // Each round moves the looper clock 50 ms and sleeps 50 ms for other threads; 300 rounds
        // make the 15 s.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 300) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app started next. */
    static Activity next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(AppStart::started);
        // Takes the intent off the queue, so each started activity is built once.
        Intent intent = app.getNextStartedActivity();
        try {
            // Robolectric does not launch started activities itself, so the named class is built
            // with that intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Kept in shown so tests can pause, stop, restart or destroy this screen.
            shown = Robolectric.buildActivity(type, intent).setup();
            return shown.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void print(Activity screen) {
        // Runs pending main-looper work first, so the printed views are current.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ProgressBar) System.out.println("   [progress " + ((ProgressBar) view).getProgress() + "]");
        // Only images with an id are printed, by their resource entry name.
        if (view instanceof ImageView && view.getId() != View.NO_ID)
            System.out.println("   [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
