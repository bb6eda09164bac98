/*
 * Builds a channel header by inflating channel_header_view into this layout and wrapping its
 * divider, logo, subtitle and title views in a ChannelHeaderBinding. The four views are looked up
 * in that order. id always holds the one being looked for, so the exception message names the
 * first view that is missing.
 */
package app.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarator.tve.R;

import app.databinding.ChannelHeaderBinding;
import app.util2.AppUtils;

public final class ChannelHeaderView extends ConstraintLayout {
    public ChannelHeaderBinding binding;

    public ChannelHeaderView(Context context) {
        super(context, (AttributeSet)null);
        // Starts at divider so that a missing divider is also reported by name.
        int id = R.id.divider;

        View view = LayoutInflater.from(context).inflate(R.layout.channel_header_view, this, false);
        this.addView(view);
        View divider = AppUtils.findViewInChildren(view, R.id.divider);
        ImageView logo;
        TextView title;
        TextView subtitle;
        if (divider != null) {
            id = R.id.logo;
            logo = (ImageView)AppUtils.findViewInChildren(view, R.id.logo);
            if (logo != null) {
                id = R.id.subtitle;
                subtitle = (TextView)AppUtils.findViewInChildren(view, R.id.subtitle);
                if (subtitle != null) {
                    id = R.id.title;
                    title = (TextView)AppUtils.findViewInChildren(view, R.id.title);
                    if (title != null) {
                        this.binding = new ChannelHeaderBinding((ConstraintLayout)view, divider, logo, subtitle, title, 0);
                        return;
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the remembered id into a
        // readable name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
