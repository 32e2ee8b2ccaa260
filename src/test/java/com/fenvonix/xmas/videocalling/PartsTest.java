/*
 * Unit tests of the spring interpolator's curve and of the string f_2.a returns for each active
 * network state and permission.
 */
package com.fenvonix.xmas.videocalling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvonix.xmas.videocalling.animation.SpringInterpolator;
import com.startapp.truenet.a.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void theSpringStartsAtZeroOvershootsAndSettlesAtOne() {
        // With amplitude 0.5 and frequency 20, at t=1 the value is 1 − e^−2·cos 20 ≈ 1 −
        // 0.135·0.41 ≈ 0.945, within 0.1 of 1.
        SpringInterpolator spring = new SpringInterpolator(0.5, 20);
        // At 0 the term is e^0·cos 0 = 1, so the value is exactly 0.
        assertEquals(0, spring.getInterpolation(0), 1e-6);
        assertEquals(1, spring.getInterpolation(1), 0.1);
        float highest = 0;
        // Sampling every 0.01 catches the overshoot: near t = π/20 ≈ 0.157, cos is −1 and the
        // value is 1 + e^−0.314 ≈ 1.73.
        for (float t = 0; t <= 1; t += 0.01f) highest = Math.max(highest, spring.getInterpolation(t));
        assertTrue(highest > 1.2);
    }

    private NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 13, true, connected);
        // The type name and subtype name are set by reflection, and the subtype is fixed to LTE.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
        return info;
    }

    @Test
    public void theNetworkTypeIsTheMobileSubtypeOrWifiOrNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a normal permission, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        // A connected mobile network gives its subtype name.
        assertEquals("LTE", new f_2(context).a());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        // A connected wifi network gives its type name.
        assertEquals("WIFI", new f_2(context).a());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // A network that is not connected, like no active network, gives an empty string.
        assertEquals("", new f_2(context).a());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", new f_2(context).a());

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Without ACCESS_NETWORK_STATE the result is empty, even on connected wifi.
        assertEquals("", new f_2(context).a());
        try {
            // A null context fails in the constructor with a message naming context.
            new f_2(null);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("context"));
        }
    }
}
