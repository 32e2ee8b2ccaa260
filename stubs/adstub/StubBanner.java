/**
 * Stand-in for a network's banner view, shared by the ad SDK stand-ins: a strip that says "Ad" and
 * loads like a StubAd.
 */
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class StubBanner extends TextView {
    private final StubAd ad;

    public StubBanner(Context context, String id) {
        super(context);
        ad = new StubAd(id);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setPadding(16, 16, 16, 16);
    }

    public void setListener(StubAd.Listener listener) {
        ad.setListener(listener);
    }

    public void load() {
        ad.load();
    }
}
