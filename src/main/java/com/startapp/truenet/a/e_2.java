/*
 * Fetches the system ConnectivityManager for a context.
 */
package com.startapp.truenet.a;

import android.content.Context;
import android.net.ConnectivityManager;

public final class e_2 {

    public static ConnectivityManager a(Context context) {
        // The cast is needed because getSystemService returns Object.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
