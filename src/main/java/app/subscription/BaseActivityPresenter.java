/*
 * Decides whether the screen may play or download the current item. refreshToken reads the stored
 * access token, renews it only when its expiry claim has passed, and hands the token's
 * entitlements to checkEntitlements, which picks exactly one screen callback. getPlaybackAuthToken
 * is the channel rights check that ends in a download or the plans screen. The remaining methods
 * preload a tile image and register a device code.
 */
package app.subscription;

import android.os.Handler;
import android.os.Looper;

import app.activity.BaseActivity;
import app.auth.AuthRestService;
import app.auth.EntitlementManager;
import app.auth.MiddlewareRestService;
import app.content.PlaybackAuthObserver;
import app.content.PlaybackCallback;
import app.content.ViewUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import compare.CompareUtils;
import com.quarator.android.data.model.Entitlements;
import com.quarator.android.data.model.EvergentRefreshToken;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWScreen;
import com.quarator.android.data.model.RegisterDeviceRequestObject;

import evergent.EvergentCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import kotlin.Triple;

import logging.Logger;

import token.QueryState;

/**
 * The checks a screen makes before playback or a download: a token in date (an expired one is refreshed), then the token's entitlements (paid, a
 * running trial, an ended trial, none), then for the operator that needs it the channel's playback rights. Each
 * outcome goes to the screen's {@link app.activity.ActivityCallbacks}, on the main thread.
 */
public final class BaseActivityPresenter {
    public final BaseActivity view;
    public Disposable subscription;
    /**
     * Every view call that refreshToken starts is posted through this handler, so it runs on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public BaseActivityPresenter(BaseActivity view) {
        this.view = view;
    }

    /** Renews an expired token first; a token still in date is checked as it is. */
    public final void refreshToken() {
        QueryState stored = new QueryState();
        stored.setToken(AppPreferences.getAccessToken());
        // Only the stored token's exp claim is compared; on this path the entitlements come from
        // that same stored token.
        if (!CompareUtils.isExpired(stored.get("exp"))) {
            // Posted even on this path, so checkEntitlements runs after refreshToken has returned,
            // never inside it.
            main.post(() -> checkEntitlements(new EntitlementManager(stored).getEntitlements()));
            return;
        }
        // The disposable is kept in subscription so the owner can cancel the pending refresh.
        subscription = AppUtils.refreshToken(new EvergentCallback() {
            @Override
            public void onSuccess(EvergentRefreshToken token) {
                main.post(() -> {
                    // The renewed token is saved before its entitlements are read through the same
                    // manager.
                    EntitlementManager manager = new EntitlementManager(new QueryState());
                    manager.saveToken(token.getRefreshTokenEvergentResponseObject());
                    checkEntitlements(manager.getEntitlements());
                });
            }

            @Override
            public void onError(Throwable error) {
                // String.valueOf turns a missing message into the text null rather than passing
                // null to the screen.
                main.post(() -> view.handleAuthError(String.valueOf(error.getMessage())));
            }
        });
    }

    /**
     * Cases are tried in a fixed order: any paid entitlement wins, an empty list means no plan,
     * then trials with time left, and only then the expired-trial screen.
     */
    private void checkEntitlements(List<Entitlements> entitlements) {
        if (EntitlementManager.companion.hasPaidEntitlement(entitlements)) {
            AppPreferences.prefs.edit().putString("accountCategory", "subscribed").apply();
            // Paid accounts of the operator named here go through the screen's own rights check;
            // every other paid account downloads at once.
            if ("STARHUB".equals(AppPreferences.getProvider())) {
                view.checkStarhubAuth();
            } else {
                view.downloadVideo();
            }
            return;
        }
        if (entitlements.isEmpty()) {
            view.subscribeOrSignIn();
            return;
        }
        // a trial: playable while time is left on any of them
        for (Entitlements entitlement : entitlements) {
            Triple<Boolean, Long, String> left = EntitlementManager.companion.remainingTime(entitlement);
            // A trial counts when its first value is true or its second is above zero: (false,
            // 120, …) downloads, while (false, 0, …) moves on to the next entitlement.
            if (left.getFirst() || left.getSecond() > 0) {
                AppPreferences.prefs.edit().putString("accountCategory", "free_trial").apply();
                view.downloadVideo();
                return;
            }
        }
        view.onTrialExpired();
    }

    public final void getPlaybackAuthToken(String channel) {
        // The current item is asked for first; the pending item is the fallback when there is
        // none.
        MWContentItem item = view.getCurrentItem() != null ? view.getCurrentItem() : view.getPendingItem();
        // The request runs on the io scheduler and the observer's callbacks arrive on the main
        // thread.
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService().authorizedPlayback(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackAuthObserver(new PlaybackCallback() {
                    @Override
                    public void onItemsLoaded(List list) {
                    }

                    @Override
                    public void onAuthResult(boolean authResult) {
                        Logger.tree.debug("Playback auth for channel " + channel + ": " + authResult);
                        if (authResult) {
                            view.downloadVideo();
                        } else {
                            view.showPlansScreen();
                        }
                    }

                    @Override
                    public void onScreenLoaded(MWScreen screen) {
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A failed request reaches the screen's error handler, not the plans
                        // screen.
                        view.onError(String.valueOf(error.getMessage()));
                    }
                }));
    }

    public final void cacheImageFromUrl(MWContentItem item) {
        // Nothing is loaded when the tile or its image is missing; preload only fills Glide's
        // cache for later display.
        if (item.getTile() != null && item.getTile().getImage() != null) {
            Glide.with(view).load(item.getTile().getImage().getUrl()).preload();
        }
    }

    public final void registerDevice(String code, BaseActivity activity) {
        // The request carries the provider, the device's default locale as a language tag, and the
        // code.
        RegisterDeviceRequestObject request = new RegisterDeviceRequestObject(new RegisterDeviceRequestObject.RegisterDeviceRequestMessage(
                ViewUtils.getProvider(), "YOUR_API_USER", "YOUR_API_PASSWORD", Locale.getDefault().toLanguageTag(), code));
        // Fire and forget: the answer is only logged, so no result reaches the view and nothing is
        // observed on the main thread.
        AuthRestService.AuthServiceFactory.instance.createService()
                .registerDevice("Bearer " + AppPreferences.getAccessToken(), request)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> Logger.tree.debug("registerDevice: " + response.getRegisterDeviceResponseObject()),
                        error -> Logger.tree.error("registerDevice failed: " + error.getMessage()));
    }
}
