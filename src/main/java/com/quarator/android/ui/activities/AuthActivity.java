/*
 * Runs the sign-in and subscribe journeys in fragment_container. onCreate copies intent extras
 * into fields and shows either the subscription broker or the sign-in landing page.
 * onAuthCompleted ends the journey, either by returning a result to the caller or by starting
 * MainActivity. onBackPressed and onPairingCodeReceived read the same fields to choose among
 * handling by the broker, popping the back stack, cancelling or completing.
 */
package com.quarator.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import kotlin.jvm.internal.Intrinsics;

import com.quarator.tve.R;

import java.util.List;
import java.util.NoSuchElementException;

import app.util.AppPreferences;

import app.activity.BaseActivity;

import app.ui.AuthBrokerFragment;
import app.ui.ErrorFragment;
import app.ui.SignInLandingFragment;
import app.player.analytics.EchoTracker;
import app.databinding.AuthBrokerBinding;
import app.util2.AppUtils;

/**
 * Handles creating and navigating through fragments during the sign in and subscribe journeys.
 */
public final class AuthActivity extends BaseActivity {
    /**
     * This is read from the "signInForPlayback" extra in onCreate. It makes back cancel the
     * activity and keeps one back-stack entry in place.
     */
    public boolean signInForPlayback = false;
    /**
     * When true, onCreate opens the broker at once instead of the landing page.
     */
    public boolean startSubscribe = false;
    /**
     * When true, a back press not taken by the broker completes the journey directly.
     */
    public boolean subscriptionFlow = false;
    /**
     * This stays empty unless onCreate receives a non-empty "devicePairingCode" extra.
     */
    public String devicePairingCode = "";
    
    public final void onAuthCompleted(boolean startDownloads, String catalogueFilterText,
        int fetchTrayIndex, String itemIdVerticalFlow) {
        // a pairing code the sign-in was opened with pairs the device to the account now signed in
        registerDevice(devicePairingCode);
        // When opened for playback, the caller gets RESULT_OK and this activity closes. Otherwise
        // MainActivity is started with the given arguments with the listed flags, and this
        // activity finishes.
        if (getIntent().getBooleanExtra("signInForPlayback", false)) {
            setResult(RESULT_OK);
            // Only the exact text "trial started" records "free_trial" as accountCategory and
            // sends the free-trial event.
            if (Intrinsics.areEqual(catalogueFilterText, "trial started")) {
                AppPreferences.prefs.edit().putString("accountCategory", "free_trial").apply();
                EchoTracker.INSTANCE.sendFreeTrialSuccess();
            }
            finish();
        } else {
            Intent intent = MainActivity.Companion.createIntent(this, startDownloads, catalogueFilterText,
                fetchTrayIndex, itemIdVerticalFlow, false, null, 0, null, null, 992);
            intent.setFlags(268468224);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adds an ErrorFragment over the whole content area instead of replacing anything, and it is
     * not put on the back stack.
     */
    public final void replaceContentFragment(String key, String exceptionTitle) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.add(android.R.id.content, ErrorFragment.FACTORY.newInstance(key, exceptionTitle), null);
        beginTransaction.commit();
    }

    public final void openSubscriptionFragment(boolean startSubscription, String operator) {
        Intrinsics.checkNotNullParameter(operator, "selectedOperator");
        // An empty operator defaults to "STARHUB" when the stored operator is "SG", and to "TM" in
        // every other case.
        if (operator.length() == 0) {
            String str2 = "TM";
            if (Intrinsics.areEqual(AppPreferences.getOperator(), "SG")) {
                str2 = "STARHUB";
            }
            operator = str2;
        }
        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
        FragmentTransaction beginTransaction2 = supportFragmentManager2.beginTransaction();
        AuthBrokerFragment.Companion companion = AuthBrokerFragment.Companion;
        Bundle bundle = new Bundle();
        // The expiry, subscription and trial keys are passed empty. Only the start flag and the
        // operator carry values.
        bundle.putString("key_exp", "");
        bundle.putString("key_sub", "");
        bundle.putString("key_trial", "");
        bundle.putBoolean("key_start_subscription", startSubscription);
        bundle.putString("serviceProvider", operator);
        Fragment fragment = new AuthBrokerFragment();
        fragment.setArguments(bundle);
        beginTransaction2.replace(R.id.fragment_container, fragment);
        // This back-stack entry is the one that popCount keeps when the activity was opened with
        // startSubscribe.
        beginTransaction2.addToBackStack(null);
        beginTransaction2.commit();
    }

    @Override
    public final void onBackPressed() {
        // Back stack entries that belong to the screen the activity was opened with
        int popCount;
        // Example: opened with startSubscribe, the broker's single entry gives a count of 1, which
        // is not above popCount of 1. Back then skips popping and goes to the later rules.
        if (signInForPlayback || startSubscribe) {
            popCount = 1;
        } else {
            popCount = 0;
        }

        // Back is taken by the broker only when it is the last fragment in the list. If its cache
        // was cleared, the journey completes. Otherwise the general rules below run.
        boolean consumed = true;
        if (getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
            if (fragments.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            Fragment fragment = fragments.get(fragments.size() - 1);
            if (fragment instanceof AuthBrokerFragment) {
                AuthBrokerFragment authBrokerFragment = (AuthBrokerFragment) fragment;
                AuthBrokerBinding binding = authBrokerFragment.binding;
                if (binding == null) {
                    // A broker without a binding throws here rather than falling through.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // while the broker's overlay is shown, back is swallowed
                if (binding.errorScreen.getRoot().getVisibility() != View.VISIBLE) {
                    if (authBrokerFragment.cacheCleared) {
                        FragmentActivity activity = authBrokerFragment.getActivity();
                        AuthActivity authActivity = null;
                        if (activity instanceof AuthActivity) {
                            authActivity = (AuthActivity) activity;
                        }

                        if (authActivity != null) {
                            authActivity.onAuthCompleted(false,
                                null, 0, null);
                        }
                    } else {
                        consumed = false;
                    }
                }
            } else {
                consumed = false;
            }
        } else {
            consumed = false;
        }

        if (consumed) {
          return;
        }
        
        // The rules are tried in this order: completing a subscription flow, popping when the back
        // stack holds more than popCount entries, default back when opened from settings,
        // cancelling for playback, and otherwise completing to MainActivity.
        if (subscriptionFlow) {
            onAuthCompleted(false, null, 0, null);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > popCount) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.popBackStack();
        } else if (getIntent().getBooleanExtra("fromSettings", false)) {
            super.onBackPressed();
        } else if (signInForPlayback) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            onAuthCompleted(false, null, 0, null);
        }
    }

    @Override
    public final void onPairingCodeReceived(String deviceAuthCode) {
        // During playback sign-in, any code cancels the activity. Otherwise back is replayed,
        // unless the value equals the localized no-internet message, in which case the screen
        // stays as it is.
        if (signInForPlayback) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
          if (!Intrinsics.areEqual(deviceAuthCode, getString(R.string.not_connected_to_internet))) {
            onBackPressed();
          }
        }
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        View inflate = AuthActivity.this.getLayoutInflater().inflate(R.layout.activity_auth, null, false);
        
        // The required container is checked straight away. If it is missing, a
        // NullPointerException names its resource.
        FrameLayout frameLayout = (FrameLayout) AppUtils.findViewInChildren(inflate, R.id.fragment_container);
        if (frameLayout == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.fragment_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            setContentView(constraintLayout);
            // The fields are filled before the first fragment is chosen, because that choice and
            // later back presses depend on them.
            signInForPlayback = getIntent().getBooleanExtra("signInForPlayback", false);
            startSubscribe = getIntent().getBooleanExtra("startSubscribe", false);
            String pairingCode = getIntent().getStringExtra("devicePairingCode");
            // A null or empty extra leaves devicePairingCode as "".
            if (!(pairingCode == null || pairingCode.length() == 0)) {
                devicePairingCode = String.valueOf(getIntent().getStringExtra("devicePairingCode"));
            }
            if (startSubscribe) {
                // The empty operator makes openSubscriptionFragment apply its default operator.
                openSubscriptionFragment(startSubscribe, "");
            } else {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                // The landing page is placed without a back-stack entry, so it is the base that
                // back returns to.
                beginTransaction.replace(R.id.fragment_container, new SignInLandingFragment());
                beginTransaction.commit();
            }

    }
}
