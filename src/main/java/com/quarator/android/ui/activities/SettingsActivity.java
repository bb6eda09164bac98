package com.quarator.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activity.BaseActivity;
import app.activity.DialogClickListener;
import app.activity.MultiClickListener;
import app.auth.MiddlewareRestService;
import app.content.CertificationsObserver;
import app.content.PlaybackCallback;
import app.content.ViewUtils;
import app.ui.PinManagementFragment;
import app.ui.SetPinRatingLevelFragment;
import app.ui.SettingsFragment2;
import app.util.AppPreferences;
import app.util.AppUtils;

import bindings.SettingsBinding;

import com.quarator.android.data.model.AuthLogoutUserRequestBody;
import com.quarator.android.data.model.MWCertification;
import com.quarator.android.data.model.MWScreen;
import com.quarator.tve.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The phone settings screen: the settings list and the pages it opens (playback, subtitles, PIN, rating), one at a
 * time in the fragment container (on tablets beside the list), with back going to the previous page. Started with
 * "defaultToPin" it opens the PIN page.
 */
public final class SettingsActivity extends BaseActivity {
    public static final int ID = 0;

    public SettingsBinding binding;
    public String securityQuestion;
    public String userName;
    public List<MWCertification> certifications = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        findViewById(R.id.close).setOnClickListener(new MultiClickListener(this, 2));
        binding.overlayBackground.setOnClickListener(new DialogClickListener(this, 1));
        // the header names the page shown (the list's title once back there); on tablets the overlay is behind a page
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            binding.header.title.setText(count > 0 ? getSupportFragmentManager().getBackStackEntryAt(count - 1).getName() : getString(R.string.settings));
            updateLayout();
        });
        userName = AppPreferences.prefs.getString("jwtSubject", null);
        // the list opens the PIN page itself when asked to (BaseActivity.openSettings)
        Fragment list = new SettingsFragment2();
        Bundle arguments = new Bundle();
        arguments.putBoolean("extraDefaultToPin", getIntent().getBooleanExtra("defaultToPin", false));
        list.setArguments(arguments);
        if (AppUtils.isTablet(this)) {
            // tablets keep the list beside its pages
            binding.header.title.setText(getString(R.string.settings));
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_list_container, list).commit();
        } else {
            showSettingsPage(list, getString(R.string.settings), true);
        }
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService().getCertifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CertificationsObserver(new PlaybackCallback() {
                    @Override
                    public void onItemsLoaded(List list) {
                        certifications = new ArrayList<>(list);
                    }

                    @Override
                    public void onAuthResult(boolean authResult) {
                    }

                    @Override
                    public void onScreenLoaded(MWScreen screen) {
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Logger.tree.error("Certifications failed: " + error.getMessage());
                    }
                }));
    }

    /** Shows a page; a top page replaces the pages shown before it, any other goes on the back stack. */
    public final void showSettingsPage(Fragment fragment, String title, boolean topPage) {
        binding.header.title.setText(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (topPage) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment);
        if (!topPage) {
            transaction.addToBackStack(title);
        }
        transaction.commitAllowingStateLoss();
    }

    public final void replaceFragment(Fragment fragment) {
        showSettingsPage(fragment, binding.header.title.getText().toString(), false);
    }

    public final void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
        updateLayout();
    }

    /** The overlay behind a page is shown on tablets while a page is open over the list. */
    public final void updateLayout() {
        boolean overlay = AppUtils.isTablet(this) && getSupportFragmentManager().getBackStackEntryCount() > 0;
        binding.overlayBackground.setVisibility(overlay ? View.VISIBLE : View.GONE);
    }

    /**
     * The PIN page as the PIN now stands, over the list: with no PIN the set-up (rating level first), else PIN
     * management. The pages of a finished PIN flow are dropped.
     */
    public final void refreshSettings() {
        // queued: the list may be calling this while it is being created
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment page;
        if (AppPreferences.prefs.getString("pinNumber", null) == null) {
            page = new SetPinRatingLevelFragment();
            Bundle arguments = new Bundle();
            arguments.putString("extraSelectionType", "set rating");
            page.setArguments(arguments);
        } else {
            page = new PinManagementFragment();
        }
        showSettingsPage(page, getString(R.string.pin_management), false);
    }

    /** Forgotten PIN and answer: the user signs out, which clears the PIN with the rest of the stored data. */
    public final void resetPin() {
        signOut();
    }

    /** After all data is cleared: nothing of the old session stays on this screen. */
    public final void resetState() {
        securityQuestion = null;
        userName = null;
        certifications = new ArrayList<>();
    }

    public final void signOut() {
        AuthLogoutUserRequestBody body = new AuthLogoutUserRequestBody(new AuthLogoutUserRequestBody.AuthLogoutUserRequestMessage(
                ViewUtils.getProvider(), "YOUR_API_USER", "YOUR_API_PASSWORD"));
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService().logoutUser(body)
                .subscribeOn(Schedulers.io())
                // the request carries the token; the stored tokens and preferences go once the service has answered
                .doFinally(() -> AppPreferences.prefs.edit().clear().apply())
                .subscribe(response -> Logger.tree.debug("Signed out"),
                        error -> Logger.tree.error("authLogoutUser failed " + error));
        resetState();
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
