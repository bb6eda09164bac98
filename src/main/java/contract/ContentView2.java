package contract;

import com.quarator.android.data.model.MWContentItem;

/**
 * A screen that shows one content item loaded from the middleware (the series page).
 */
public interface ContentView2 {
    void onError(String message);

    void showItem(MWContentItem item);
}
