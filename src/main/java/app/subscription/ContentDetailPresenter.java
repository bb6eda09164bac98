package app.subscription;

import com.quarator.android.data.model.MWContentItem;

import contract.ContentView2;

/**
 * Hands a loaded content item, or the reason it did not load, to its screen.
 */
public final class ContentDetailPresenter {
    public final ContentView2 view;

    public ContentDetailPresenter(ContentView2 view) {
        this.view = view;
    }

    public final void onContentLoaded(MWContentItem item) {
        view.showItem(item);
    }

    public final void onFailure(Throwable error) {
        view.onError(String.valueOf(error.getMessage()));
    }
}
