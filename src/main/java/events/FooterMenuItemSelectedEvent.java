package events;

import com.quarator.android.data.model.MWNavigationItem;

/**
 * A footer menu item was tapped: the others deselect themselves, and the main screen shows the item's page.
 */
public final class FooterMenuItemSelectedEvent {
    public final int viewId;
    public final MWNavigationItem navigationItem;

    public FooterMenuItemSelectedEvent(int viewId, MWNavigationItem navigationItem) {
        this.viewId = viewId;
        this.navigationItem = navigationItem;
    }
}
