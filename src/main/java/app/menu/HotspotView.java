/*
 * Inflates the hotspot layout into this ConstraintLayout and binds its child views into a
 * HotspotBinding. If a required view is absent, it fails fast with a NullPointerException naming
 * the first one missing. Seven views are required: description, divider, header, image, play
 * button, subheader and view-episodes button. The gradient is bound without a check, and the two
 * guidelines are looked up but not stored. The component field is held for callers through its
 * getter and setter.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quarator.android.data.model.MWComponent;
import com.quarator.tve.R;

import app.databinding.HotspotBinding;

public final class HotspotView extends ConstraintLayout {

    public final HotspotBinding binding;

    public MWComponent component;

    public HotspotView(Context context) {
        super(context, null);

        // Inflates with attachToRoot false and then adds the view explicitly, so the inflated root
        // becomes a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.hotspot, this, false);
        addView(view);

        // Binds the child views; the id of the first missing required one is reported.
        int missingId = R.id.description;
        TextView description = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.description);
        if (description != null) {
            missingId = R.id.divider;
            View divider = app.util2.AppUtils.findViewInChildren(view, R.id.divider);
            if (divider != null) {
                // The gradient and its end guideline are optional: no missingId is set for them,
                // and a null gradient goes into the binding as is.
                View gradient = app.util2.AppUtils.findViewInChildren(view, R.id.gradient);
                Guideline gradientEndGuideline =
                        (Guideline) app.util2.AppUtils.findViewInChildren(view, R.id.gradient_end_guideline);
                missingId = R.id.header;
                TextView header = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.header);
                if (header != null) {
                    missingId = R.id.image;
                    ImageView image = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.image);
                    if (image != null) {
                        // The middle guideline is likewise looked up without a check and is not
                        // passed to the binding.
                        Guideline middleGuideline = (Guideline) app.util2.AppUtils.findViewInChildren(view, R.id.middle_guideline);
                        missingId = R.id.play_button;
                        Button playButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.play_button);
                        if (playButton != null) {
                            missingId = R.id.subheader;
                            TextView subheader = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.subheader);
                            if (subheader != null) {
                                missingId = R.id.view_episodes_button;
                                Button viewEpisodesButton =
                                        (Button) app.util2.AppUtils.findViewInChildren(view, R.id.view_episodes_button);
                                if (viewEpisodesButton != null) {
                                    // Reached only when every required lookup succeeded; the early
                                    // return skips the exception below.
                                    binding = new HotspotBinding((ConstraintLayout) view, description, divider,
                                            gradient, header, image, playButton, subheader, viewEpisodesButton);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the last lookup attempted, which is the one that returned
        // null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setComponent(final MWComponent component) {
        this.component = component;
    }

    public final MWComponent getComponent() {
        return this.component;
    }

    public static final int DEFAULT_POSITION = 0;

}
