package app.subscription;

import app.auth.MiddlewareRestService;
import app.content.ContentCallback;
import app.content.SearchResultsObserver;
import app.search.SearchResultsView;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackMetadataItem;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the middleware to search for a text and hands the results, or "no results", to the search page.
 */
public final class SearchPresenter {
    public final SearchResultsView view;
    /** The search last started; the page cancels it when newer text arrives or the page stops. */
    public Search subscription;

    public SearchPresenter(SearchResultsView view) {
        this.view = view;
    }

    public final void search(final String query) {
        final Search search = new Search();
        subscription = search;
        search.observer = MiddlewareRestService.MiddlewareServiceFactory.instance.createService().search(query)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SearchResultsObserver(new ContentCallback() {
                    @Override
                    public void onSearchLoaded(List list) {
                        search.done = true;
                        view.showResults((List<MWContentItem>) list);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        search.done = true;
                        view.showNoResults(query);
                    }

                    @Override
                    public void onContentLoaded(MWContentItem item) {
                    }

                    @Override
                    public void onMetadataLoaded(MWPlaybackMetadataItem metadata) {
                    }
                }));
    }

    /** A search under way: done once its answer has arrived; a cancelled one delivers nothing. */
    public static final class Search {
        public boolean done;
        public Disposable observer;

        public boolean isDone() {
            return done || observer.isDisposed();
        }

        public void cancel() {
            observer.dispose();
        }
    }
}
