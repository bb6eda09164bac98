/*
 * Shows a detail screen for one content item. IntentFactory packs the item and a default season
 * number into an Intent, and onCreate reads them back. onCreate inflates the layout, binds the
 * toolbar views by hand and wires the close and cast buttons. It then places a ContentFragment for
 * "ViewAll" items, or a SeriesDetailFragment for any other item, in fragment_container. Any
 * required view that is missing aborts onCreate with a NullPointerException that names the view.
 * onBackPressed reports EchoTracker's current page again after the default back handling.
 */
package com.quarator.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import kotlin.jvm.internal.Intrinsics;
import androidx.mediarouter.app.MediaRouteButton;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;
import com.google.android.gms.cast.framework.CastButtonFactory;

import androidx.appcompat.app.ActionBar;

import app.activity.BaseActivity;
import app.activity.ActionClickListener;
import app.activity.GenericClickHandler;

import app.ui.ContentFragment;
import app.ui.SeriesDetailFragment;

import bindings.DetailBinding;
import bindings.DetailToolbarBinding;

import logging.Logger;

import app.player.analytics.EchoTracker;

import app.util2.AppUtils;

/**
 * This class kicks off the Series Detail page for shows or gets everything from ViewAll
 */

public final class DetailActivity extends BaseActivity {
    
    /**
     * One shared factory, so launch intents use the same extra keys that onCreate reads.
     */
    public static final DetailActivity.IntentFactory FACTORY = new DetailActivity.IntentFactory();

    /**
     * This is assigned once in onCreate before any listener is set. The else branches that follow
     * its null checks throw an uninitialized-property exception.
     */
    public DetailBinding binding;

    @Override
    public final void onBackPressed() {
        // The default handling runs first. After it, EchoTracker.currentPageId is reported again
        // through onPageSelected.
        super.onBackPressed();
        EchoTracker echoTracker = EchoTracker.INSTANCE;
        echoTracker.onPageSelected(EchoTracker.currentPageId);
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // The view is inflated with no parent. The lookups below stop at the first required view
        // that is missing.
        View inflate = DetailActivity.this.getLayoutInflater().inflate(R.layout.activity_detail, null, false);
        
        // Holds the id of the view named in the final exception. It starts as the container and
        // becomes the toolbar when the container was found but the toolbar was not.
        int i2 = R.id.fragment_container;
        FrameLayout frameLayout = (FrameLayout)
            AppUtils.findViewInChildren(inflate, R.id.fragment_container);
        if (frameLayout != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            View findViewByIdRecursive = AppUtils.findViewInChildren(inflate, R.id.toolbar);
            if (findViewByIdRecursive != null) {
                // Advances through chromecast_icon, close_icon, close_icon_hit_area and title as
                // each lookup succeeds, so the exception after the chain names the first missing
                // child. Example: if the icon and close icon are found but the hit area is not,
                // the message names close_icon_hit_area.
                int toolbarChildId = R.id.chromecast_icon;
                MediaRouteButton mediaRouteButton =
                    (MediaRouteButton) AppUtils.findViewInChildren(findViewByIdRecursive, R.id.chromecast_icon);
                if (mediaRouteButton != null) {
                    toolbarChildId = R.id.close_icon;
                    ImageView imageView = (ImageView) AppUtils.findViewInChildren(findViewByIdRecursive, R.id.close_icon);
                    if (imageView != null) {
                        toolbarChildId = R.id.close_icon_hit_area;
                        View findViewByIdRecursive2 = AppUtils.findViewInChildren(findViewByIdRecursive, R.id.close_icon_hit_area);
                        if (findViewByIdRecursive2 != null) {
                            toolbarChildId = R.id.title;
                            TextView textView = (TextView)
                                AppUtils.findViewInChildren(findViewByIdRecursive, R.id.title);
                            if (textView != null) {
                                DetailToolbarBinding deviceIdResult = new DetailToolbarBinding((Toolbar) findViewByIdRecursive, mediaRouteButton, imageView, findViewByIdRecursive2, textView);
                                // The divider is required as well, and its absence is reported on
                                // its own.
                                View findViewByIdRecursive3 = AppUtils.findViewInChildren(inflate, R.id.toolbar_divider);
                                if (findViewByIdRecursive3 == null) {
                                    String resourceName = inflate.getResources().getResourceName(R.id.toolbar_divider);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                                DetailBinding result = new DetailBinding(constraintLayout, frameLayout, deviceIdResult, findViewByIdRecursive3);
                                setContentView((this.binding = result).getRoot());

                                DetailBinding deviceIdResult2 = this.binding;
                                if (deviceIdResult2 != null) {
                                    // The toolbar becomes the action bar with its default title
                                    // display turned off.
                                    setSupportActionBar(deviceIdResult2.toolbar.toolbar);
                                    ActionBar actionBar = getSupportActionBar();
                                    if (actionBar != null) {
                                        actionBar.setDisplayShowTitleEnabled(false);
                                    }

                                    DetailBinding deviceIdResult3 = this.binding;
                                    if (deviceIdResult3 != null) {
                                        ImageView imageView2 = deviceIdResult3.toolbar.closeIcon;
                                        // Both the close icon and the close_icon_hit_area view get
                                        // listeners built from this activity and 0. What a click
                                        // does is decided in those handler classes.
                                        imageView2.setOnClickListener(new GenericClickHandler(this, 0));

                                        DetailBinding deviceIdResult4 = this.binding;
                                        if (deviceIdResult4 != null) {
                                            View view = deviceIdResult4.toolbar.closeIconHitArea;
                                            view.setOnClickListener(new ActionClickListener(this, 0));

                                            Context applicationContext = getApplicationContext();
                                            DetailBinding deviceIdResult5 = this.binding;
                                            if (deviceIdResult5 != null) {
                                                // Binds the toolbar's media route button to the cast
                                                // framework, using the application context.
                                                CastButtonFactory.setUpMediaRouteButton(applicationContext,
                                                    deviceIdResult5.toolbar.chromecast);

                                                MWContentItem mWContentItem = (MWContentItem)
                                                    getIntent().getParcelableExtra("extraItem");
                                                // A missing item or an empty id is only logged. The
                                                // activity stays open with an empty container.
                                                String itemId = mWContentItem != null ? mWContentItem.getId() : null;
                                                if (itemId == null || itemId.length() == 0) {
                                                    Logger.INSTANCE.logMessage("No item id supplied to DetailActivity");
                                                } else {
                                                    Fragment newInstance;
                                                    // A null type name counts as not "ViewAll" and leads
                                                    // to the series page.
                                                    if (Intrinsics.areEqual(mWContentItem != null ? mWContentItem.getTypeName() : null, "ViewAll")) {
                                                        ContentFragment.Factory factory = ContentFragment.Factory;
                                                        String id = mWContentItem.getId();
                                                        Intrinsics.checkNotNull(id);
                                                        newInstance = factory.newInstance(id);
                                                    } else {
                                                        SeriesDetailFragment.Companion companion = SeriesDetailFragment.Companion;
                                                        Intrinsics.checkNotNull(mWContentItem);
                                                        String id2 = mWContentItem.getId();
                                                        Intrinsics.checkNotNull(id2);
                                                        // Without the extra, the season number defaults to
                                                        // -1. Example: createIntent(context, item, 3) gives
                                                        // the fragment extraDefaultSeasonNumber 3.
                                                        int intExtra = getIntent().getIntExtra("extraDefaultSeasonNumber", -1);
                                                        Bundle bundle2 = new Bundle();
                                                        bundle2.putString("extraID", id2);
                                                        bundle2.putInt("extraDefaultSeasonNumber", intExtra);
                                                        Fragment fragment = new SeriesDetailFragment();
                                                        fragment.setArguments(bundle2);
                                                        newInstance = fragment;
                                                    }
                                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                                    FragmentTransaction beginTransaction2 =
                                                        supportFragmentManager.beginTransaction();
                                                    // The fragment is not added to the back stack, so
                                                    // back leaves the activity.
                                                    beginTransaction2.replace(R.id.fragment_container, newInstance);
                                                    beginTransaction2.commit();
                                                }
                                                return;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        }
                    }
                }
                // This is reached when any toolbar child is missing.
                String resourceName = findViewByIdRecursive.getResources().getResourceName(toolbarChildId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            i2 = R.id.toolbar;
        }
        // This is reached when the container or the toolbar is missing.
        String resourceName = inflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public static final class IntentFactory {

        /**
         * A null item throws. The item is read back in onCreate with getParcelableExtra under
         * "extraItem".
         */
        public final Intent createIntent(Context context, MWContentItem mWContentItem, int defaultSeasonNumber) {
            Intrinsics.checkNotNullParameter(mWContentItem, "item");
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("extraItem", mWContentItem);
            intent.putExtra("extraDefaultSeasonNumber", defaultSeasonNumber);
            return intent;
        }
    }
}
