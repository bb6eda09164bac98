/*
 * Relays a content request's outcome to a ContentDetailPresenter. A loaded item or a failure goes
 * straight to the presenter method of the same name. Metadata and search results are dropped.
 */
package presenter;

import app.content.ContentCallback;
import app.subscription.ContentDetailPresenter;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackMetadataItem;

import java.util.List;

/**
 * The content-item request's outcome, handed to the detail presenter.
 */
public final class ContentLoadedCallback extends ContentCallback {
    /**
     * Every forwarded call goes to this one presenter, fixed at construction.
     */
    public final ContentDetailPresenter presenter;

    public ContentLoadedCallback(ContentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContentLoaded(MWContentItem item) {
        presenter.onContentLoaded(item);
    }

    @Override
    public void onFailure(Throwable error) {
        presenter.onFailure(error);
    }

    @Override
    public void onMetadataLoaded(MWPlaybackMetadataItem metadata) {
    }

    @Override
    public void onSearchLoaded(List list) {
    }
}
