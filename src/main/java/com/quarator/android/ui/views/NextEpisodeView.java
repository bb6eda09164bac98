/*
 * Shows a next-episode card. setItem copies an item's tile image, series name, episode title and
 * description into the bound views, and setProgress drives a ten-step countdown bar and its number
 * text. The constructor inflates the layout, checks that every required child exists, builds the
 * binding, and wires click handlers on the cancel button and the image. setItem sets the bar's
 * maximum to 10, so it should run before setProgress for the bar to use that scale.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWMetadata;
import com.quarator.tve.R;

import bindings.NextEpisodeViewBinding;
import app.activity.DialogClickListener;
import app.ui.ClickHandler;
import app.util2.AppUtils;

public final class NextEpisodeView extends ConstraintLayout {

    /**
     * Holds the inflated layout's children. It is assigned once in the constructor, which throws
     * before reaching the assignment if any child is missing.
     */
    public final NextEpisodeViewBinding binding;

    public static final int DEFAULT_PROGRESS = 0;

    /**
     * Last item passed to setItem, possibly null. Every display step in setItem reads this field
     * rather than the parameter.
     */
    public MWContentItem item;

    public final MWContentItem getItem() {
        return this.item;
    }

    public final void setItem(MWContentItem value) {
        this.item = value;

        MWMetadata tile;
        String url = null;

        // Walks item, then tile, then image, then URL, stopping at the first null. url stays null
        // if any link is missing.
        if (value != null && (tile = value.getTile()) != null) {
            MWImage image = tile.getImage();
            if (image != null) {
                url = image.getUrl();
            }
        }
        // The image is loaded only when the whole chain yielded a URL; otherwise the image view
        // keeps whatever it showed before. The URL is read again through item, which is non-null
        // here because url could only come from a non-null value.
        if (url != null) {
            ImageView imageView = binding.nextEpisodeImageView;
            AppUtils.loadImage(imageView, item != null ? item.getTile().getImage().getUrl() : null);
        }
        TextView seriesTitleView = (TextView) binding.nextEpisodeSeriesTitle;
        MWContentItem seriesItem = item;
        // With no item or no series, the series title is set to null and shows empty.
        MWContentItem series = seriesItem != null ? seriesItem.getSeries() : null;
        seriesTitleView.setText(series != null ? series.getName() : null);

        // Display tile.getHeader or item.getName for episode title
        TextView titleView = (TextView) binding.nextEpisodeTitle;
        MWContentItem titleItem = item;
        String title = null;
        if (titleItem != null) {
            MWMetadata titleTile = titleItem.getTile();
            if (titleTile != null) {
                title = titleTile.getHeader();
            }
        }
        // The header takes priority over the name. A null header with a name of "Pilot" shows
        // "Pilot", while an empty but non-null header is kept as it is.
        if (title == null) {
            MWContentItem fallbackItem = item;
            title = fallbackItem != null ? fallbackItem.getName() : null;
        }
        titleView.setText(title);

        // Display tile.getSubheader or item.getDescription for episode description
        TextView descriptionView = binding.nextEpisodeDescription;
        MWContentItem descriptionItem = item;
        String description = null;
        if (descriptionItem != null) {
            MWMetadata descriptionTile = descriptionItem.getTile();
            if (descriptionTile != null) {
                description = descriptionTile.getSubheader();
            }
        }
        // Uses the same fallback as the title: the subheader is used unless it is null, and then
        // the item's description is used.
        if (description == null) {
            MWContentItem fallbackItem = item;
            description = fallbackItem != null ? fallbackItem.getDescription() : null;
        }
        descriptionView.setText(description);

        ProgressBar progressBar = (ProgressBar) binding.countdownProgress;
        // Sets the ten-step scale that setProgress counts against.
        progressBar.setMax(10);
    }

    /**
     * The bar is set to 10 minus value, so it fills as the count drops, while the text shows the
     * count itself. For value 3 the bar sits at 7 of 10 and the text reads "3". ProgressBar clamps
     * out-of-range results, but the text prints value as given.
     */
    public final void setProgress(int value) {
        ProgressBar progressBar = (ProgressBar) binding.countdownProgress;
        progressBar.setProgress(10 - value);
        TextView textView = binding.countdownText;
        textView.setText(String.valueOf(value));
    }

    public NextEpisodeView(Context context, AttributeSet attr) {
        super(context, attr);
        // The layout is inflated without attaching, so its root can be added as this view's single
        // child and then handed to the binding.
        View view = LayoutInflater.from(context).inflate(R.layout.next_episode_view, this, false);
        addView(view);
        // missingId moves to each ID just before that ID is looked up. On failure it therefore
        // names the first required child, in this order, that was not found.
        int missingId = R.id.countdown_cancel_button;
        Button cancelButton = (Button) AppUtils.findViewInChildren(view, R.id.countdown_cancel_button);
        if (cancelButton != null) {
            missingId = R.id.countdown_progress;
            ProgressBar progressBar = (ProgressBar) AppUtils.findViewInChildren(view, R.id.countdown_progress);
            if (progressBar != null) {
                missingId = R.id.countdown_text;
                TextView countdownText = (TextView) AppUtils.findViewInChildren(view, R.id.countdown_text);
                if (countdownText != null) {
                    missingId = R.id.next_episode_description;
                    TextView descriptionView = (TextView) AppUtils.findViewInChildren(view, R.id.next_episode_description);
                    if (descriptionView != null) {
                        missingId = R.id.next_episode_image_view;
                        ImageView imageView = (ImageView) AppUtils.findViewInChildren(view, R.id.next_episode_image_view);
                        if (imageView != null) {
                            missingId = R.id.next_episode_label;
                            TextView labelView = (TextView) AppUtils.findViewInChildren(view, R.id.next_episode_label);
                            if (labelView != null) {
                                missingId = R.id.next_episode_play_icon;
                                ImageView playIcon = (ImageView) AppUtils.findViewInChildren(view, R.id.next_episode_play_icon);
                                if (playIcon != null) {
                                    missingId = R.id.next_episode_series_title;
                                    TextView seriesTitleView = (TextView) AppUtils.findViewInChildren(view, R.id.next_episode_series_title);
                                    if (seriesTitleView != null) {
                                        missingId = R.id.next_episode_title;
                                        TextView titleView = (TextView) AppUtils.findViewInChildren(view, R.id.next_episode_title);
                                        if (titleView != null) {
                                            this.binding = new NextEpisodeViewBinding((ConstraintLayout) view, cancelButton, progressBar,
                                                    countdownText, descriptionView, imageView, labelView, playIcon, seriesTitleView, titleView);
                                            // Listeners are attached only once every child is
                                            // known to be present and the binding exists.
                                            cancelButton.setOnClickListener(new DialogClickListener(context, 16));
                                            imageView.setOnClickListener(new ClickHandler(this, context, 4));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The resource name makes the exception identify
        // the missing child.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
