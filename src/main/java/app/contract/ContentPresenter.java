package app.contract;

import android.content.Context;

/**
 * Loads the screen for a navigation target.
 */
public interface ContentPresenter {
    void loadScreen(Context context, String target);
}
