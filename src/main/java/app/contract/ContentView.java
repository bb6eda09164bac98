package app.contract;

import com.quarator.android.data.model.MWScreen;

/**
 * A page that lays out a screen loaded from the middleware.
 */
public interface ContentView {
    void onError(String message);

    void renderScreen(MWScreen screen);
}
