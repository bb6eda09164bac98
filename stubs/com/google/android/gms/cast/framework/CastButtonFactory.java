package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * Stand-in for the Cast framework's button set-up (play-services-cast-framework, not served by the registry). The
 * real one points the button at Cast devices; no Cast device is found here, so the button keeps its empty route
 * selector.
 */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
