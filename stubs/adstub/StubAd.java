/**
 * Stand-in for an ad and the ad server behind it, shared by the four ad SDK stand-ins; there is no
 * ad server here. An empty id fails to load, any other loads; showing a loaded ad reports it closed,
 * showing one that is not loaded does nothing. Every answer is posted to the main thread.
 */
package adstub;

import android.os.Handler;
import android.os.Looper;

public class StubAd {
    public interface Listener {
        void onLoaded();

        void onFailed();

        void onClosed();
    }

    private final String id;
    private Listener listener;
    private boolean loaded;

    public StubAd(String id) {
        this.id = id;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            loaded = id != null && !id.isEmpty();
            if (loaded) listener.onLoaded(); else listener.onFailed();
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Closes at once; real ads close when the user dismisses them.
            post(() -> listener.onClosed());
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
