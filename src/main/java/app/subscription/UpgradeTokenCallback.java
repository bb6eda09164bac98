package app.subscription;

import android.os.Handler;
import android.os.Looper;

import app.auth.EntitlementManager;

import com.quarator.android.data.model.EvergentRefreshToken;

import delegate.ConnectionDelegate;

import evergent.EvergentCallback;

import logging.Logger;

import token.QueryState;

/**
 * The launch screen's token refresh: a new token is saved and the main screen opens; a refused refresh sends the
 * user to sign-in. The answer comes on a background thread, so both steps run on the main thread.
 */
public final class UpgradeTokenCallback implements EvergentCallback {
    public final QueryState queryState;
    public final NavigationPresenter presenter;

    public UpgradeTokenCallback(QueryState queryState, NavigationPresenter presenter) {
        this.queryState = queryState;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(EvergentRefreshToken token) {
        new EntitlementManager(queryState).saveToken(token.getRefreshTokenEvergentResponseObject());
        new Handler(Looper.getMainLooper()).post(() ->
                ConnectionDelegate.Defaults.navigateToMain(presenter.view, false, null, 0, null, 15, null));
    }

    @Override
    public void onError(Throwable error) {
        Logger.tree.error("Token refresh failed: " + error.getMessage());
        new Handler(Looper.getMainLooper()).post(presenter.view::showSignIn);
    }
}
