package com.fenvonix.xmas.videocalling.util;

import android.net.Uri;

/**
 * Adds the app's key to the config address as the query parameter "key".
 */
public class UrlKeyBuilder {
    private final String key;

    public UrlKeyBuilder(String key) {
        this.key = key;
    }

    public String buildUrl(String url) {
        // Appends after any existing query, and Uri.Builder percent-encodes the key.
        return Uri.parse(url).buildUpon().appendQueryParameter("key", key).build().toString();
    }
}
