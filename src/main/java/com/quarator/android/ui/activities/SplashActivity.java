/*
 * Acts as the launch screen: it reads a Branch deep link, optionally runs an in-app update check,
 * loads navigation and then routes to the abroad notice, sign-in or the main screen. onCreate
 * builds the presenter and update manager, and onStart starts a Branch session only when the
 * network is up. The Branch callback fills the brand, season, channel, category and pairing-code
 * fields, then either checks for an update (store installs) or asks the presenter for navigation.
 * onNavigationResponse decides the next screen, and navigateToMain and showSignIn read the fields
 * the callback stored, so the link must be parsed before navigation loads.
 */
package com.quarator.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activity.BaseActivity;
import app.subscription.NavigationPresenter;
import app.subscription.UpgradeTokenCallback;
import app.ui.AbroadModalFragment;
import app.ui.ErrorFragment;
import app.ui.OfflineModalFragment;
import app.util.AppUtils;

import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.tve.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import compare.CompareUtils;

import delegate.ConnectionDelegate;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPreferences;

import text.StringChecks;

import token.QueryState;

public final class SplashActivity extends BaseActivity implements ConnectionDelegate {

    /**
     * Shared by onStart (first session) and onNewIntent (reInit), so every link, including one
     * arriving while the activity is alive, goes through the same parsing and then into the same
     * update-or-navigation step.
     */
    public final Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        @SuppressLint("BinaryOperationInTimber")
        @Override
        public final void onInitFinished(JSONObject referringParams, BranchError error) {
            try {
                if (error == null) {
                    Logger.tree.debug("Branch SDK referring params: " + referringParams);

                    // This uses get without has, so a params object lacking this key makes
                    // org.json throw JSONException, which ends at the catch below; a non-Boolean
                    // value becomes null and counts as not clicked.
                    Object clickedValue = referringParams == null ? null : referringParams.get("+clicked_branch_link");
                    Boolean clickedBranchLink = clickedValue instanceof Boolean ? (Boolean) clickedValue : null;

                    Object canonicalValue = referringParams == null ? null : referringParams.has("$canonical_url") ? referringParams.get("$canonical_url") : null;
                    String canonicalUrl = canonicalValue instanceof String ? (String) canonicalValue : null;

                    Logger.tree.debug("Branch SDK referring params clickedBranchLink = " + clickedBranchLink + ", canonicalUrl = " + canonicalUrl);

                    // Only one target is taken per link: brand is tested first, then channel, then
                    // category, so a URL containing both "/brand/" and "/channel/" sets only
                    // brand.
                    if (Boolean.TRUE.equals(clickedBranchLink) && canonicalUrl != null && canonicalUrl.length() != 0) {
                        if (canonicalUrl.contains("/brand/")) {
                            Logger.tree.debug("received deep link to brand");
                            int startIndex = canonicalUrl.indexOf("/brand/") + 7;
                            SplashActivity.this.brand = canonicalUrl.subSequence(startIndex, canonicalUrl.length()).toString();

                            if (SplashActivity.this.brand != null && SplashActivity.this.brand.indexOf('/') >= 0) {
                                // The -1 limit keeps trailing empty parts, so "foo/" splits into
                                // ["foo", ""] and still enters the season branch.
                                List<String> parts = Arrays.asList(SplashActivity.this.brand.split("/", -1));

                                // Both tests reduce to size greater than 1; any parts after the
                                // second are ignored.
                                if (!parts.isEmpty() && parts.size() > 1) {
                                    SplashActivity.this.brand = parts.get(0);
                                    String seasonStr = parts.get(1);

                                    // The segment after the brand may carry the season number behind "<brand>-s"
                                    String prefix = SplashActivity.this.brand + "-s";

                                    // With brand "foo", the segment "foo-s2" loses the "foo-s"
                                    // prefix and becomes "2"; a segment without the prefix is
                                    // parsed as it stands.
                                    if (seasonStr.startsWith(prefix)) {
                                        seasonStr = seasonStr.substring(prefix.length());
                                    }
                                    int season;
                                    try {
                                        season = Integer.parseInt(seasonStr);
                                    } catch (NumberFormatException e) {
                                        // Anything non-numeric, such as "" from a trailing slash
                                        // or "extra", leaves season at -1, the same value used
                                        // when no season was given.
                                        season = -1;
                                    }
                                    SplashActivity.this.seasonNumber = season;
                                }
                            }

                            Logger.tree.debug("Branch SDK referring params processing finished; brand = " + SplashActivity.this.brand + ", seasonNumber = " + SplashActivity.this.seasonNumber);
                        } else if (canonicalUrl.contains("/channel/")) {
                            Logger.tree.debug("received deep link to channel");
                            int startIndex = canonicalUrl.indexOf("/channel/") + 9;
                            SplashActivity.this.channel = canonicalUrl.substring(startIndex, canonicalUrl.length());
                            if (SplashActivity.this.channel != null && SplashActivity.this.channel.endsWith("/")) {
                                SplashActivity.this.channel = SplashActivity.this.channel == null ? null : StringChecks.removeTrailingSlash(SplashActivity.this.channel);
                            }

                            Logger.tree.debug("Branch SDK referring params processing finished; channel = " + SplashActivity.this.channel);
                        } else if (canonicalUrl.contains("/category/")) {
                            Logger.tree.debug("received deep link to category");
                            // 10 is the length of "/category/"; the same slice and trailing-slash
                            // handling as for channel.
                            int startIndex = canonicalUrl.indexOf("/category/") + 10;
                            SplashActivity.this.category = canonicalUrl.substring(startIndex, canonicalUrl.length());
                            if (SplashActivity.this.category != null && SplashActivity.this.category.endsWith("/")) {
                                SplashActivity.this.category = SplashActivity.this.category == null ? null : StringChecks.removeTrailingSlash(SplashActivity.this.category);
                            }

                            Logger.tree.debug("Branch SDK referring params processing finished; category = " + SplashActivity.this.category);
                        }
                    }

                    // The pairing code is reset to "" for every clicked link, so it is non-null
                    // from here on; referringParams is non-null here because a null object could
                    // not yield TRUE above.
                    if (Boolean.TRUE.equals(clickedBranchLink)) {
                        SplashActivity.this.devicePairingCode = "";
                        if (referringParams.has("device_pairing_code")) {
                            Object pairingValue = referringParams.get("device_pairing_code");
                            String pairingCode = pairingValue instanceof String ? (String) pairingValue : null;
                            if (pairingCode != null && pairingCode.length() != 0) {
                                SplashActivity.this.devicePairingCode = pairingCode;
                                Logger.tree.debug("registerDevice code " + SplashActivity.this.devicePairingCode);
                            }
                        }
                    }

                } else {
                    Logger.tree.error("Branch SDK Error: " + error.getMessage());
                }

                // Reached after a Branch error as well, so a failed link lookup still continues
                // the launch with no deep-link fields set.
                if (SplashActivity.this.isInstalledFromStore(SplashActivity.this)) {
                    SplashActivity.this.checkForAppUpdate();
                } else {
                    SplashActivity.this.getPresenter2().loadNavigation(SplashActivity.this);
                }
            } catch (JSONException e) {
                // The JSONException leaves onInitFinished unchecked and unwrapped, so the launch
                // stops there without reaching the update check or navigation.
                throw rethrow(e);
            }
        }

        // Rethrows the checked exception unchanged, without wrapping it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };
    /**
     * The next five fields are written only by branchCallback and read when leaving the splash;
     * seasonNumber stays -1 unless a season segment parses.
     */
    public String channel;
    public String category;
    public String brand;
    public int seasonNumber = -1;
    public String devicePairingCode;
    /**
     * Created in onCreate; the Branch callback, startUpdateFlow, onNavigationResponse and onStop
     * all dereference it, so none of them may run before onCreate.
     */
    public NavigationPresenter presenter2;

    public final NavigationPresenter getPresenter2() {
        NavigationPresenter navigationPresenter = presenter2;
        return navigationPresenter;
    }

    @Override
    public final void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        // Since && binds tighter than ||, availability 3 goes to the base flow whatever update
        // types are allowed, and UPDATE_AVAILABLE does so only when an immediate update is
        // allowed; every other result skips the update and loads navigation.
        if (appUpdateInfo.updateAvailability() == 3 ||
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            super.startUpdateFlow(appUpdateInfo);
        } else {
            getPresenter2().loadNavigation(this);
        }
    }

    @Override
    public final void onNavigationResponse(List<MWNavigationItem> navigationItemList) {
        List<MWNavigationItem> list = navigationItemList;
        // Copied into a new list held by AppPreferences, so later screens read the navigation
        // without this response list.
        AppPreferences.navigationItems = new ArrayList<>(list);

        Logger.tree.debug("Splash Navigation response received with " + list.size() + " items,\n            countryCode = " + AppPreferences.countryCode + ", \n            subscription country = " + AppPreferences.getSubscriptionCountry());

        String subscriptionCountry = AppPreferences.getSubscriptionCountry();
        // An empty or unset subscription country counts as a match, so only a stored country that
        // differs from the current one fails this test.
        boolean subscriptionCountryMatches = subscriptionCountry == null || subscriptionCountry.length() == 0 || Objects.equals(AppPreferences.getSubscriptionCountry(), AppPreferences.countryCode);
        String[] strArr = {"MY", "SG"};
        boolean hasCountryCode = new ArrayList<>(Arrays.asList(strArr)).contains(AppPreferences.countryCode);
        // The abroad modal shows unless both tests pass: subscription "SG" with current "MY" fails
        // the first, and current "US" fails the second even with no subscription country.
        boolean showAbroadDialog = !(subscriptionCountryMatches && hasCountryCode);
        if (showAbroadDialog) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(android.R.id.content, new AbroadModalFragment());
            transaction.commit();
        } else {
            NavigationPresenter presenter2 = getPresenter2();
            String TOKEN = AppPreferences.getToken();
            // With no stored token the user goes to sign-in; otherwise the token's exp claim
            // decides between a refresh and going straight to main.
            boolean notLoggedIn = (TOKEN == null || TOKEN.length() == 0);
            if (notLoggedIn) {
                presenter2.view.showSignIn();
            } else {
                QueryState qs = new QueryState();
                String TOKEN2 = AppPreferences.getToken();
                qs.setToken(TOKEN2);
                if (CompareUtils.isExpired(qs.get("exp"))) {
                    // The refresh handle is kept on the presenter so onStop can dispose it if the
                    // activity stops before the refresh finishes.
                    presenter2.subscription = AppUtils.refreshToken(new UpgradeTokenCallback(qs, presenter2));
                } else {
                    ConnectionDelegate.Defaults.navigateToMain(presenter2.view, false, null, 0, null, 15, null);
                }
            }
        }


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1001 is handled here; any result other than RESULT_OK (-1) runs the
        // update check again instead of continuing to navigation.
        if (requestCode == 1001) {
            if (resultCode != -1) {
                Logger.tree.warning("Update flow failed! Result code: " + resultCode);
                checkForAppUpdate();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // The presenter must exist before onStart starts Branch, because the callback calls
        // getPresenter2 as soon as the session is ready.
        presenter2 = new NavigationPresenter(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
    }

    @Override
    public final void onError(String message) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        ErrorFragment.Factory factory = ErrorFragment.FACTORY;
        String string = getString(R.string.something_went_wrong);
        String string2 = getString(R.string.try_again);
        ErrorFragment instance = factory.newInstance(string, string2);
        // The error screen is added on top of the current content instead of replacing it, and
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        transaction.add(android.R.id.content, instance, null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent below return the new intent, so reInit parses the new link
        // rather than the launch intent.
        setIntent(intent);
        // Re-initialises the Branch session with the link carried by the new intent
        Branch.BranchReferralInitListener callback = branchCallback;
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            Uri data = currentIntent.getData();
            String stringExtra = currentIntent.getStringExtra("branch");
            // When the intent has no data URI, a non-empty "branch" string extra is parsed as the
            // link instead.
            if (data == null && !TextUtils.isEmpty(stringExtra)) {
                data = Uri.parse(stringExtra);
            }
            Branch.sessionBuilder(this).withCallback(callback).withData(data).reInit();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Offline, Branch is never started, so the callback does not run and neither the update
        // check nor navigation loading happens; only the offline modal is shown.
        if (AppUtils.isNetworkConnected(this)) {
            Branch.BranchReferralInitListener callback = branchCallback;
            Branch.sessionBuilder(this).withCallback(callback).withData(getIntent().getData()).init();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(android.R.id.content, new OfflineModalFragment());
            transaction.commit();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        NavigationPresenter presenter2 = getPresenter2();
        // Disposing the pending token refresh stops its callback from navigating after the
        // activity has stopped.
        if (presenter2.subscription != null && !presenter2.subscription.isDisposed()) {
            presenter2.subscription.dispose();
        }
    }


    @Override
    public final void navigateToMain(boolean openVideoPlayer, String videoId, int streamPosition, String navSVPArguments) {
        // The deep-link fields go to MainActivity unchanged: null for targets not in the link and
        // -1 for seasonNumber when none parsed.
        Intent intent = MainActivity.Companion.createIntent(this, openVideoPlayer, videoId, streamPosition, navSVPArguments, false, this.brand, this.seasonNumber, this.channel, this.category, 32);
        startActivity(intent);
        // Runs after startActivity with the stored code, which is null when no clicked link was
        // seen and "" when the link had no pairing code.
        registerDevice(this.devicePairingCode);
        finish();

    }

    @Override
    public final void showSignIn() {
        SharedPreferences prefs = AppPreferences.prefs;
        // Sign-in is forced only on the first launch; after that it is skipped in favour of main,
        // unless a pairing code arrived, which always leads to AuthActivity.
        if (prefs.getBoolean("signInShownOnLaunch", false)) {
            if (this.devicePairingCode == null || this.devicePairingCode.length() == 0) {
                ConnectionDelegate.Defaults.navigateToMain(this, false, null, 0, null, 15, null);
                return;
            }
        }
        AppPreferences.prefs.edit().putBoolean("signInShownOnLaunch", true).apply();
        // 0xc & 0x10 is 0, so the test is false and pairingCode is always the stored
        // devicePairingCode.
        String pairingCode = (0xc & 0x10) != 0 ? null : this.devicePairingCode;
        Intent putExtra = new Intent(this, AuthActivity.class).putExtra("fromSettings", false).putExtra("signInForPlayback", false).putExtra("startSubscribe", false).putExtra("devicePairingCode", pairingCode);
        startActivity(putExtra);
        finish();
    }

    /**
     * The code argument is not read; the whole activity is rebuilt, including a new presenter from
     * onCreate.
     */
    @Override
    public final void onPairingCodeReceived(String code) {
        // The error screen's retry: recreate() runs onCreate and onStart again, which starts the
        // Branch and navigation flow once more.
        recreate();
    }
}
