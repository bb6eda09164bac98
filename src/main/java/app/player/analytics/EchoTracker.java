/*
 * Turns page navigation, playback progress and user actions into analytics events and sends them
 * through the static echoClient, keeping all of its state in static fields. Page views become a
 * PageViewEvent and actions become a UserActionEvent. The account category for a page view comes
 * from the sign-in state and the stored preferences. Each event is flattened with toMap before
 * sending. After each page view or action is sent, sendAccountOrganisation runs. Both echoClient
 * and playerVersionName must be assigned before events are sent. Most failures are caught and
 * logged, but a missing player version escapes sendPageView.
 */
package app.player.analytics;

import text.TypeNames;

import android.content.SharedPreferences;
import android.support.v4.media.session.d_2;

import kotlin.jvm.internal.Intrinsics;

import com.quarator.android.data.model.MWContentItem;

import java.util.HashMap;

import app.util.AppPreferences;
import core.EventParams;

import text.StringChecks;
import text.StringReplacer;

import logging.Logger;

import echo.EchoClient;

import app.util2.AppUtils;

public final class EchoTracker {
    /**
     * Assigned outside this class. While it is null, each send method raises an
     * uninitialized-property exception, which that method catches and logs, so the event is
     * dropped.
     */
    public static EchoClient echoClient;
    public static String playerVersionName;
    /**
     * Starts at "/" for the home page, and onPageSelected overwrites it with every id it receives.
     */
    public static String currentPageId = "/";
    public static MWContentItem currentContentItem;
    public static final EchoTracker INSTANCE = new EchoTracker();
    /**
     * Shared as the extra metadata of most events. Because toMap rejects keys it already set, a
     * key added here must not clash with the fixed event keys.
     */
    public static final HashMap<String, String> defaultMetaData = new HashMap<>();
    public static final int defaultDimension = 33;

    /**
     * Any failure is logged rather than thrown, including an unset client, so callers never see an
     * exception.
     */
    public final void sendPlaybackProgress(long position) {
        try {
            EchoClient client = echoClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                throw null;
            }
            client.sendPosition(position, defaultMetaData);
        } catch (Exception ex) {
            Logger.INSTANCE.error(ex);
        }
    }

    /**
     * Throws an uninitialized-property exception when no version has been set. sendPageView calls
     * this outside its try block, so that exception reaches the caller.
     */
    public final String getPlayerVersion() {
        String version = playerVersionName;
        if (version != null) {
            return version;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerVersionName");
        throw null;
    }

    public final boolean isSignedIn() {
        AppPreferences prefs = AppPreferences.INSTANCE;
        CharSequence id = AppPreferences.getAccountId();
        // Signed in means the stored account id is neither null nor empty.
        return !(id == null || id.length() == 0);
    }

    /**
     * Ids are routed in a fixed order. First comes the home id "/", which sends a page view plus a
     * Home select action. Next comes one fixed search id, then ids containing "channel", then ids
     * containing "category". Because of this order, an id holding both words counts as a channel.
     * Any other id only updates currentPageId and sends nothing.
     */
    public final void onPageSelected(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        currentPageId = id;
        if (Intrinsics.areEqual(id, "/")) {
            sendPageView("player.homepage.page", 1, defaultMetaData);
            UserActionEvent event = new UserActionEvent(1, 4, "Home~select", "Home", defaultMetaData);
            sendUserAction(event);
            return;
        }
        if (Intrinsics.areEqual(id, "37A73E76-EE69-4148-85F2-96128C354C65")) {
            currentPageId = "37A73E76-EE69-4148-85F2-96128C354C65";
            sendPageView("player.search.page", 6, defaultMetaData);
        } else if (StringChecks.contains(id, "channel")) {
            // For "/channel/news", section is "news", the page becomes
            // "player.channels.news.page", and the dimensions are {section=news}.
            String section = StringReplacer.substringAfter(id, "/channel/");
            String path = TypeNames.concat("player.channels.", section, ".page");
            HashMap dims = new HashMap();
            dims.put("section", section);
            sendPageView(path, 5, dims);
        } else if (StringChecks.contains(id, "category")) {
            String section2 = StringReplacer.substringAfter(id, "/category/");
            String path2 = TypeNames.concat("player.categories.", section2, ".page");
            HashMap dims2 = new HashMap();
            dims2.put("section", section2);
            sendPageView(path2, 2, dims2);
        }
    }

    // Appends "::part1" only when part1 is not blank, and "::part2" only after that when part2 is not blank.
    public final String buildPageKey(String base, String part1, String part2) {
        boolean firstBlank = true;
        if (part1 != null && !StringReplacer.isBlank(part1)) {
            firstBlank = false;
        }
        if (firstBlank) {
            return base;
        }
        // Example: ("home", "a", null) gives "home::a", while ("home", null, "b") gives "home"
        // because part2 is never looked at.
        base = TypeNames.concat(base, "::", part1);
        boolean secondBlank = false;
        if (part2 == null || StringReplacer.isBlank(part2)) {
            secondBlank = true;
        }
        if (!secondBlank) {
            base = TypeNames.concat(base, "::", part2);
        }
        return base;
    }

    /**
     * Does nothing for signed-out users. A RuntimeException from setProperties goes to the debug
     * logger, while an unset client is caught by the outer handler and logged as an error.
     */
    public final void sendAccountOrganisation() {
        try {
            if (!isSignedIn()) {
                return;
            }
            EchoClient client = echoClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                throw null;
            }
            AppPreferences prefs = AppPreferences.INSTANCE;
            String org = AppPreferences.getProvider();
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("account_organisation", org);
                client.setProperties(params);
            } catch (RuntimeException ex) {
                AppUtils.logDebugException(ex);
            }
        } catch (Exception ex2) {
            Logger.INSTANCE.error(ex2);
        }
    }

    /**
     * The event's creation string serves as the action name. An exception from toMap, such as a
     * duplicate key, is caught here, so the action is not sent and the organisation update is
     * skipped.
     */
    public final void sendUserAction(UserActionEvent event) {
        try {
            EchoClient client = echoClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                throw null;
            }
            client.sendUserAction(null, event.creation, event.toMap());
            sendAccountOrganisation();
        } catch (Exception ex) {
            Logger.INSTANCE.error(ex);
        }
    }

    public final void sendPageView(String pageId, int contentType, HashMap dimensions) {
        AppPreferences prefs = AppPreferences.INSTANCE;
        String language = AppPreferences.getLanguage();
        String version = getPlayerVersion();
        int category;
        // Signed-out users get category 1. Signed-in users map the stored "accountCategory" as
        // follows: "subscribed" gives 3, "free_trial" and "free_trial_expire_soon" give 2,
        // "trial_expired" gives 6, and any other or missing value gives 5.
        if (isSignedIn()) {
            // An unset preferences store throws here, outside the try block, so the exception
            // reaches the caller.
            SharedPreferences sharedPreferences = AppPreferences.prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            String accountCategoryString = sharedPreferences.getString("accountCategory", null);
            if (accountCategoryString != null) {
                switch (accountCategoryString) {
                    case "free_trial_expire_soon":
                        category = 2;
                        break;
                    case "subscribed":
                        category = 3;
                        break;
                    case "free_trial":
                        category = 2;
                        break;
                    case "trial_expired":
                        category = 6;
                        break;
                    default:
                        category = 5;
                        break;
                }
            } else {
                category = 5;
            }
        } else {
            category = 1;
        }
        PageViewEvent event = new PageViewEvent(pageId, language, contentType, version, category, dimensions);
        try {
            EchoClient client = echoClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                throw null;
            }
            client.sendPageView(pageId, event.toMap());
            Logger.INSTANCE.debug("Echo sent view event with page = " + pageId);
            sendAccountOrganisation();
        } catch (Exception ex) {
            Logger.INSTANCE.error(ex);
        }
    }

    public final void sendDefaultPageView(String pageId, int contentType) {
        sendPageView(pageId, contentType, defaultMetaData);
    }

    public final void sendFreeTrialEnding(long daysRemaining) {
        // The day count goes into the action name, so 3 gives "free_trial_ending_3". Event type 2
        // makes toMap report is_background as "true".
        UserActionEvent event = new UserActionEvent(2, 1, "free_trial_ending_" + daysRemaining, "free_trial_ending", defaultMetaData);
        sendUserAction(event);
    }

    public final void sendFreeTrialSuccess() {
        UserActionEvent event = new UserActionEvent(2, 1, "free_trial_success", "free_trial_success", defaultMetaData);
        sendUserAction(event);
    }

    public final void sendContentItemSelected(MWContentItem contentItem, int position) {
        // The only extra metadata is the pair "metadata" and "ROW=" plus the position. A null item
        // name is sent as an empty string.
        HashMap params = EventParams.createParams("metadata", "ROW=" + position);
        String name = contentItem.getName();
        UserActionEvent event = new UserActionEvent(1, 5, "content_item~select", name == null ? "" : name, params);
        sendUserAction(event);
    }

    public final void sendSignInPromptSelected(int signInPromptPageButtonText) {
        d_2.e(signInPromptPageButtonText, "signInPromptPageButtonText");
        // The button code is turned into a name twice, once with "~select" appended. An unlisted
        // code such as 9 gives "9~select".
        UserActionEvent event = new UserActionEvent(1, 1, signInPromptButtonName(signInPromptPageButtonText) + "~select", signInPromptButtonName(signInPromptPageButtonText), defaultMetaData);
        sendUserAction(event);
    }

    /** The sign-in prompt's buttons by the codes their listeners pass: the operator each one signs in with. */
    private static String signInPromptButtonName(int code) {
        switch (code) {
            case 1:
                return "unifi";
            case 4:
                return "starhub";
            case 6:
                return "singtel";
            case 7:
                return "astro";
            // Unlisted codes fall back to their decimal text.
            default:
                return String.valueOf(code);
        }
    }
}
