/*
 * A base row holder for the submenu that stores the bound navigation item and leaves the selection
 * display to subclasses.
 */
package app.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWNavigationItem;

import kotlin.UninitializedPropertyAccessException;

public abstract class SubmenuViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until bind runs. Subclass bind methods assign it directly before reading it back.
     */
    public MWNavigationItem navigationItem;

    public SubmenuViewHolder(final View view) {
        super(view);
    }

    public void bind(final MWNavigationItem navigationItem) {
        this.navigationItem = navigationItem;
    }

    public final MWNavigationItem getNavigationItem() {

        MWNavigationItem navigationItem = this.navigationItem;
        // Reading before any bind throws UninitializedPropertyAccessException rather than
        // returning null.
        if (navigationItem == null) {
            throw new UninitializedPropertyAccessException(
                    "lateinit property submenuNavigationItem has not been initialized");
        } else {
            return navigationItem;
        }
    }

    public abstract void setSelected(final boolean isSelected);

}
