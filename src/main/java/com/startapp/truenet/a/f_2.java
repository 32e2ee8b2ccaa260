package com.startapp.truenet.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {

    private final Context f;
    private final boolean b;
    private final boolean d;
    private final boolean c;
    private final NetworkInfo a;
    private final String e;

    public f_2(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.f = context;
        // Network info is only readable with the network state permission.
        this.a = i.a(f, "android.permission.ACCESS_NETWORK_STATE")
                ? e_2.a(f).getActiveNetworkInfo() :
                null;

        boolean mobile = false;
        // Both the Wi-Fi and mobile flags need a connected network. A null or disconnected network
        // therefore leaves all three flags false.
        this.b = a != null && a.isConnected();
        this.c = a != null
                && b
                && a.getType() == ConnectivityManager.TYPE_WIFI;
        if (a != null
                && b
                && a.getType() == ConnectivityManager.TYPE_MOBILE) {
            mobile = true;
        }
        this.d = mobile;
        // Mobile networks report their subtype name and Wi-Fi its type name. Any other network, or
        // a missing name, gives an empty string rather than null.
        e = d
                ? (a == null || (a.getSubtypeName()) == null) ? "" : a.getSubtypeName()
                : (c && (a) != null && (a.getTypeName()) != null)
                    ? a.getTypeName() : "";
    }

    public final String a() {
        return e;
    }

}
