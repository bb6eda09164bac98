package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for the Google Play services picture reference (play-services-base, not served by the registry): the
 * address of a picture a Cast receiver would show.
 */
public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }
}
