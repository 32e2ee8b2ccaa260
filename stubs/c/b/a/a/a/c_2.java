/**
 * Stand-in for the billing library's processor (billing services are not rebuilt). There is no
 * store here: it answers unpaid, a subscribe reports an error and no purchase. Only a test's own
 * call to letNextPurchaseThrough lets the next subscribe through to the handler's d. The license key
 * is never checked.
 */
package c.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {
    public static final int BILLING_UNAVAILABLE = 3;
    private static String purchasable;
    private c_3 handler;

    public interface c_3 {
        void a();

        void b(int errorCode, Throwable error);

        void c();

        void d(String productId, h details);
    }

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.handler = handler;
    }

    public static void letNextPurchaseThrough(String productId) {
        purchasable = productId;
    }

    public void u() {
        handler.a();
    }

    public boolean H(Activity activity, String productId) {
        if (productId.equals(purchasable)) {
            purchasable = null;
            handler.d(productId, new h(productId));
            return true;
        }
        handler.b(BILLING_UNAVAILABLE, null);
        return false;
    }

    // No store screen is ever opened here, so no activity result is the processor's own.
    public boolean t(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void D() {
        handler = null;
    }
}
