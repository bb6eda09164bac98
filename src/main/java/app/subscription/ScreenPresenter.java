package app.subscription;

import android.content.Context;

import app.auth.MiddlewareRestService;
import app.content.PlaybackCallback;
import app.content.ScreenObserver;
import app.contract.ContentPresenter;
import app.contract.ContentView;

import com.quarator.android.data.model.MWScreen;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the middleware for the screen of a target (its content item) and hands it, or the failure, to the page.
 */
public final class ScreenPresenter implements ContentPresenter {
    public final ContentView view;
    /** The screen request in flight; the page disposes of it when its view goes. */
    public Disposable disposable;

    public ScreenPresenter(ContentView view) {
        this.view = view;
    }

    @Override
    public void loadScreen(Context context, String target) {
        this.disposable = MiddlewareRestService.MiddlewareServiceFactory.instance.createService().getContentItem(target)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ScreenObserver(new PlaybackCallback() {
                    @Override
                    public void onScreenLoaded(MWScreen screen) {
                        view.renderScreen(screen);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        view.onError(String.valueOf(error.getMessage()));
                    }

                    @Override
                    public void onItemsLoaded(List list) {
                    }

                    @Override
                    public void onAuthResult(boolean authResult) {
                    }
                }));
    }
}
