package app.subscription;

import app.auth.MiddlewareRestService;
import app.content.NavigationCallback;
import app.content.NavigationItemsObserver;

import com.quarator.android.data.model.MWNavigationItem;

import delegate.ConnectionDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The launch screen's presenter: loads the navigation from the middleware and hands the answer (or the failure) to
 * its view, on the main thread. {@link #subscription} holds a pending token refresh.
 */
public final class NavigationPresenter {
    public final ConnectionDelegate view;
    public Disposable subscription;

    public NavigationPresenter(ConnectionDelegate view) {
        this.view = view;
    }

    public final void loadNavigation(ConnectionDelegate delegate) {
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService().getNavigation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NavigationItemsObserver(new NavigationCallback() {
                    @Override
                    public void onNavigationItemsLoaded(List<MWNavigationItem> list) {
                        delegate.onNavigationResponse(list);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        delegate.onError(String.valueOf(error.getMessage()));
                    }
                }));
    }
}
