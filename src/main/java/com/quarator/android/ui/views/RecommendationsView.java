/*
 * Hosts a single carousel of recommended content and opens the detail screen when a series item is
 * selected. setComponent hands the component to the carousel and refreshes it. While attached to a
 * window, the view is subscribed to the default EventBus. onItemClickEvent therefore receives
 * every ItemSelectedEvent posted on that bus during that time, not only events from this carousel.
 */
package com.quarator.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

import com.quarator.android.data.model.MWComponent;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.DetailActivity.IntentFactory;
import com.quarator.tve.R;

import bindings.ContentBinding;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.event.ItemSelectedEvent;
import logging.Logger;
import app.util2.AppUtils;

import org.greenrobot.eventbus.ThreadMode;

public final class RecommendationsView extends LinearLayout {
    public ContentBinding binding;
    public MWComponent component;

    public RecommendationsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated unattached, then added as the single child. The carousel is required, and its
        // absence throws with the resource name in the message.
        View inflaterView = LayoutInflater.from(getContext()).inflate(R.layout.recommendations_view, this, false);
        addView(inflaterView);
        int id = R.id.recommendations_carousel;
        CarouselView carouselView = (CarouselView) AppUtils.findViewInChildren(inflaterView, id);
        if (carouselView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflaterView.getResources().getResourceName(id)));
        }
        // The binding's content view is the carousel, which setComponent later casts back to
        // CarouselView.
        this.binding = new ContentBinding((FrameLayout) inflaterView, carouselView, 2);
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guards stop a repeated attach from registering twice, which EventBus
        // rejects with an exception. They also stop a detach from unregistering a view that was
        // never registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it starts an activity. Every event is logged, but only
     * items with a non-empty id and a type name exactly equal to "Series" go on to open the detail
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickEvent(ItemSelectedEvent event) {
        Logger.LogChannel channel = Logger.channel;
        StringBuilder message = new StringBuilder("ItemClickEvent received with typename = ");
        message.append(event.item.getTypeName());
        channel.debug(message.toString());
        CharSequence id = event.item.getId();
        // Items with a null or empty id are ignored. Otherwise the item must have a non-empty type
        // name equal to "Series".
        if (id != null && id.length() != 0) {
            CharSequence typeName = event.item.getTypeName();
            if (((typeName == null || typeName.length() == 0) || !Intrinsics.areEqual(event.item.getTypeName(), "Series"))) {
                return;
            }
            Context context = getContext();
            IntentFactory intentFactory = DetailActivity.FACTORY;
            Context intentContext = getContext();
            // The detail intent is started before the host is finished. If the context is not an
            // AppCompatActivity, it becomes null instead of failing the cast, and the host stays
            // open.
            context.startActivity(intentFactory.createIntent(intentContext, event.item, -1));
            Context hostContext = getContext();
            if (!(hostContext instanceof AppCompatActivity)) {
                hostContext = null;
            }
            Activity activity = (AppCompatActivity) hostContext;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Stores the component, then has the carousel take it and reload, so the carousel shows data
     * for the new component at once.
     */
    public final void setComponent(MWComponent value) {
        this.component = value;
        ((CarouselView) binding.content).setComponent(value);
        ((CarouselView) binding.content).refreshContent();
    }

    public final MWComponent getComponent() {
        return this.component;
    }
}
