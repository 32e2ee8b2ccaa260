/*
 * Reads the active network once at construction and derives connected, Wi-Fi and mobile flags,
 * plus a label that a() returns. The label is the subtype name on mobile, the type name on Wi-Fi,
 * and an empty string otherwise.
 */
package com.startapp.truenet.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {

    private final Context context;
    private final boolean connected;
    private final boolean mobile;
    private final boolean wifi;
    private final NetworkInfo networkInfo;
    private final String networkType;

    public f_2(Context context) {
        // Throws a NullPointerException naming context when null is passed.
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        // Network info is only readable with the network state permission.
        this.networkInfo = i.a(this.context, "android.permission.ACCESS_NETWORK_STATE")
                ? e_2.a(this.context).getActiveNetworkInfo() :
                null;

        // Null network info makes every flag false and the label empty.
        this.connected = networkInfo != null && networkInfo.isConnected();
        this.wifi = networkInfo != null
                && connected
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        this.mobile = networkInfo != null
                && connected
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        // A null name falls back to an empty string, so a() never returns null.
        networkType = mobile
                ? (networkInfo == null || networkInfo.getSubtypeName() == null) ? "" : networkInfo.getSubtypeName()
                : (wifi && networkInfo != null && networkInfo.getTypeName() != null)
                    ? networkInfo.getTypeName() : "";
    }

    public final String a() {
        return networkType;
    }

}
