/*
 * Sets up process-wide state when the app starts. It hands the preference stores and the app
 * context to AppPreferences, stores a device id if none exists, starts the download manager and
 * progress service, builds and enables the EchoClient analytics client, and configures the
 * deep-link SDK. The class then subscribes itself on the default EventBus, where onDownloadEvent
 * turns download events into analytics actions. The steps run in the order written because later
 * ones read AppPreferences.prefs, which the earlier ones set.
 */
package com.quarator.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.quarator.tve.R;
import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;

import io.branch.referral.Branch;

import deeplink.HttpRemoteInterface;

import application.BaseApplication;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppPreferences;
import app.util.AppUtils;
import core.EventParams;

import org.greenrobot.eventbus.ThreadMode;

import echo.AppUser;
import echo.EchoClient;

import app.offline.DownloadManager2;
import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;
import logging.Logger;
import analytics.ServiceId;
import download.DownloadEvent;

public final class BBCApplication extends BaseApplication {
    @Override
    public final void onCreate() {
        try {
            super.onCreate();
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            // Both stores are opened in private mode, and the check after each throws if the
            // platform returns null.
            SharedPreferences prefs =
                getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
            // The branches below read AppPreferences.prefs and throw an uninitialized-property
            // exception when it is null, so these assignments must come before them.
            AppPreferences.prefs = prefs;
            SharedPreferences securePrefs =
                getSharedPreferences(AppPreferences.SECURE_PREFS_NAME, Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(securePrefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
            AppPreferences.securePrefs = securePrefs;
            AppPreferences.appContext = this;
            // Only when getUniqueId returns an empty string is the platform's android_id setting
            // read and written under the "uniqueId" key. apply saves it asynchronously.
            if (AppPreferences.getUniqueId().length() == 0) {
                String uniqueId = Settings.Secure.getString(getContentResolver(), "android_id");
                SharedPreferences uniqueIdPrefs = AppPreferences.prefs;
                if (uniqueIdPrefs != null) {
                    uniqueIdPrefs.edit().putString("uniqueId", uniqueId).apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }

            DownloadManager2.instance = new DownloadManager2(this);
            // A failure to start the progress service is only printed, so startup carries on
            // without it.
            try {
                DownloadProgressService.start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EchoTracker echoTracker = EchoTracker.INSTANCE;
            // getPackageInfo declares a checked exception. If it is thrown, the outer catch passes
            // it on unchanged.
            String versionName =
                getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Intrinsics.checkNotNullExpressionValue(versionName, "context.packageManager.g\u2026ckageName, 0).versionName");
            EchoTracker.playerVersionName = versionName;
            HashMap eventParams = EventParams.createParams("idv5.enabled", "true");
            ServiceId newServiceId =
                ServiceId.BBC_STUDIOS_PLAYER;

            eventParams.put("destination", "BBC_STUDIOS_PLAYER");
            Object echoCompanion = EchoClient.Companion;
            boolean isSignedIn = echoTracker.isSignedIn();
            AppPreferences appPreferences1 = AppPreferences.INSTANCE;
            SharedPreferences prefs1 = AppPreferences.prefs;
            String userId = null;
            if (prefs1 != null) {
                // getString returns null when "jwtSubject" was never stored, which gives an
                // AppUser with no user id.
                userId = prefs1.getString("jwtSubject", null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // The two middle fields are empty strings, and the timestamp is the moment of app
            // start.
            AppUser user = new AppUser(isSignedIn, userId,
                "", "", new Date());
            // The client is stored in EchoTracker's static field, and the steps below read it back
            // from there. A failure in this constructor is outside the inner try, so it aborts
            // onCreate.
            EchoClient echoClient = EchoTracker.echoClient = new EchoClient(this, eventParams, user);

            // A failure while naming, versioning, setting the dimension or enabling the client is
            // logged, and startup continues with the client only partly configured.
            try {
                echoClient.setAppName("bbcplayer");
                EchoClient echoClient2 = EchoTracker.echoClient;
                if (echoClient2 != null) {
                    echoClient2.setPlayerVersion(echoTracker.getPlayerVersion());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                    throw null;
                }
                EchoClient echoClient3 = EchoTracker.echoClient;
                if (echoClient3 != null) {
                    echoClient3.setDefaultDimension(EchoTracker.defaultDimension);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                    throw null;
                }
                EchoClient echoClient4 = EchoTracker.echoClient;
                if (echoClient4 != null) {
                    echoClient4.enable();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                    throw null;
                }
            } catch (Exception e2) {
                Logger.INSTANCE.logException(e2);
            }

            // The deep-link SDK reads its key from the manifest and follows the activities' lifecycle;
            // it reaches its API through Endpoints.
            Branch.getAutoInstance(this).setBranchRemoteInterface(new HttpRemoteInterface());

            // Registration comes last, so download events reach this object only after analytics
            // is set up. Nothing here unregisters it.
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
            // Every Throwable from the steps above, checked ones included, leaves onCreate
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * POSTING runs this handler on the thread that posted the event. Type 4 passes the video id to
     * a background task with DownloadCompleteListener, type 5 sends a "download~error" action, and
     * any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onDownloadEvent(DownloadEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int type = event.type;
        if (type == 4) {
            String itemId = event.videoId;
            Intrinsics.checkNotNullExpressionValue(itemId, "event.itemId");
            AppUtils.runInBackgroundWithId(itemId, new DownloadCompleteListener());
        } else if (type == 5) {
            EchoTracker echoTracker = EchoTracker.INSTANCE;
            String string = getString(R.string.something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.something_went_wrong)");
            // For example, if the string resource is "Oops", the action label is "error: Oops".
            echoTracker.sendUserAction(new UserActionEvent(1, 2, "download~error",
                "error: " + string, EchoTracker.defaultMetaData));
        }
    }

    // Lets checked exceptions thrown in onCreate pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as is. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
