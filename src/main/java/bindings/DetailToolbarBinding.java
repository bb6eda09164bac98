/*
 * Groups the toolbar's views as final fields set once by the constructor, with no lookup or
 * getRoot of its own. DetailBinding holds an instance as its toolbar field.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;

/**
 * The views of the detail screen's toolbar that DetailActivity uses.
 */
public final class DetailToolbarBinding {
    public final Toolbar toolbar;
    /**
     * MediaRouteButton is the androidx media-router button for choosing a cast route.
     */
    public final MediaRouteButton chromecast;
    public final ImageView closeIcon;
    public final View closeIconHitArea;
    public final TextView title;

    public DetailToolbarBinding(Toolbar toolbar, MediaRouteButton chromecast, ImageView closeIcon, View closeIconHitArea, TextView title) {
        this.toolbar = toolbar;
        this.chromecast = chromecast;
        this.closeIcon = closeIcon;
        this.closeIconHitArea = closeIconHitArea;
        this.title = title;
    }
}
