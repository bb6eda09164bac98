package delegate;

import com.quarator.android.data.model.MWNavigationItem;

import java.util.List;

/**
 * The launch screen as its NavigationPresenter sees it: where the navigation answer, errors and the next step go.
 */
public interface ConnectionDelegate {
    void onNavigationResponse(List<MWNavigationItem> navigationItemList);

    void onError(String message);

    void navigateToMain(boolean openVideoPlayer, String videoId, int streamPosition, String navSVPArguments);

    void showSignIn();

    /** navigateToMain with defaults: each set bit of the mask puts the default in place of that argument. */
    final class Defaults {
        private Defaults() {
        }

        public static void navigateToMain(ConnectionDelegate delegate, boolean openVideoPlayer, String videoId,
                int streamPosition, String navSVPArguments, int mask, Object marker) {
            delegate.navigateToMain((mask & 1) != 0 ? false : openVideoPlayer, (mask & 2) != 0 ? null : videoId,
                    (mask & 4) != 0 ? 0 : streamPosition, (mask & 8) != 0 ? null : navSVPArguments);
        }
    }
}
