/*
 * One class implements several unrelated callback interfaces and holds a target object and an
 * integer kind, both fixed at construction. accept switches on kind to handle a playback-complete
 * result, a sign-in token, a device-registration failure or a logout response, and execute
 * switches between two target types. The remaining interface methods ignore kind and pass target
 * and their argument to a static method of the target's class. Callers must pair each kind with
 * the matching target type and call only the matching interface method, or the casts throw
 * ClassCastException.
 */
package app.auth;

import a2.RegistrationListener;

import a8.ApiResponse;

import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;
import app.subscription.SubscriptionPresenter;

import com.quarator.android.data.model.EvergentToken;
import com.brightcove.player.captioning.tasks.LoadCaptionsTask;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import p8.ApiCallResult;

import r5.LogoutCallback;

import logging.Logger;

import v5.Consumer;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class CallbackDispatcher implements Consumer, LoadCaptionsTask.ResponseStreamListener, SynchronizationGuard.CriticalSection, ListenerSet.Event, BreadcrumbSource, Deferred.DeferredHandler, Continuation {
    /**
     * Selects the branch. accept handles 0, 1 and 2, and sends any other value to the logout
     * branch. execute treats 5 specially and sends every other value to its default.
     */
    public final int kind;
    /**
     * The object the callback acts on. Its runtime type must match kind, because every method
     * casts it without checking.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // v5.Consumer
    public final void accept(Object t) throws IOException {
        switch (this.kind) {
            // Playback completion only logs the tracker's content item id. Nothing else changes.
            case 0:
                PlaybackTracker playbackTracker = (PlaybackTracker) this.target;
                ApiCallResult it = (ApiCallResult) t;
                Intrinsics.checkNotNullParameter(playbackTracker, "this$0");
                Logger.INSTANCE.log("Successfully posted playback complete for " + playbackTracker.contentItem.getId());
                return;
            case 1:
                SubscriptionPresenter subscriptionPresenter = (SubscriptionPresenter) this.target;
                EvergentToken evergentToken = (EvergentToken) t;
                Intrinsics.checkNotNullParameter(subscriptionPresenter, "this$0");
                // A null failure message signals success: the token is stored, a sign-in user
                // action is reported, the view switches to signed-in, and entitlements are
                // refreshed with false as the second argument. When a failure message is present,
                // nothing happens at all.
                if (evergentToken.getTokenEvergentResponseObject().getFailureMessage() == null) {
                    // This runs first so the new token has been handed to the manager's jwtManager
                    // before getEntitlements reads that manager's jwt.
                    subscriptionPresenter.entitlementManager.saveToken(evergentToken.getTokenEvergentResponseObject());
                    EchoTracker.INSTANCE.sendUserAction(new UserActionEvent(2, 1, "sign_in~user_state_change", "", EchoTracker.defaultMetaData));
                    subscriptionPresenter.view.showSignedIn();
                    subscriptionPresenter.updateEntitlements(subscriptionPresenter.entitlementManager.getEntitlements(), false);
                    return;
                }
                return;
            case 2:
                RegistrationListener registrationListener = (RegistrationListener) this.target;
                Throwable th = (Throwable) t;
                Intrinsics.checkNotNullParameter(registrationListener, "$listener");
                Logger.INSTANCE.log("registerDevice failed %s", th.toString());
                // Passes the throwable's message, which may be null, with an empty second
                // argument.
                registrationListener.onFailure(th.getMessage(), "");
                return;
            // Every kind other than 0, 1 or 2 lands here and is treated as a logout response. The
            // body text is logged before the listener is told the call finished.
            default:
                LogoutCallback logoutCallback = (LogoutCallback) this.target;
                ApiResponse apiResponse = (ApiResponse) t;
                Intrinsics.checkNotNullParameter(logoutCallback, "$listener");
                Logger.INSTANCE.log("authLogoutUser response %s", apiResponse.getBodyText());
                logoutCallback.onComplete();
                return;
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            // Kind 5 loads client metrics from the store. Every other kind casts target to an
            // Uploader.
            case 5:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            default:
                return Uploader.i((Uploader) this.target);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Like the other single-purpose methods below, this ignores kind. target must be a
        // CastPlayer and obj a Player.Listener.
        CastPlayer.d((CastPlayer) this.target, (Player.Listener) obj);
    }

    @Override // com.brightcove.player.captioning.tasks.LoadCaptionsTask.ResponseStreamListener
    public void onStreamReady(InputStream inputStream) {
        LoadCaptionsTask.a((LoadCaptionsTask) this.target, inputStream);
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return Utils.a((TaskCompletionSource) this.target, task);
    }
}
