/*
 * Receives the list of navigation items parsed from a successful response.
 */
package app.content;

import base.BaseCallback;

import com.quarator.android.data.model.MWNavigationItem;

import java.util.List;

public abstract class NavigationCallback extends BaseCallback {
    public abstract void onNavigationItemsLoaded(List<MWNavigationItem> list);
}
