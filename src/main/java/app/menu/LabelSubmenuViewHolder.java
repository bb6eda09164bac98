/*
 * A submenu row that shows a navigation item's name as text. It marks selection with an underline
 * and shows a bottom divider on non-tablet devices.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.tve.R;

import app.util.AppUtils;

public final class LabelSubmenuViewHolder extends SubmenuViewHolder {
    public final TextView label;
    public final View underline;
    public final View bottomDivider;

    public LabelSubmenuViewHolder(final View view) {
        super(view);

        View findViewById = view.findViewById(R.id.label);
        label = (TextView) findViewById;

        findViewById = view.findViewById(R.id.underline);
        underline = findViewById;

        findViewById = view.findViewById(R.id.bottom_divider);
        bottomDivider = findViewById;
    }

    @Override
    public final void bind(final MWNavigationItem navigationItem) {
        this.navigationItem = navigationItem;
        label.setText(getNavigationItem().getName());

        Context context = itemView.getContext();

        // The divider is only ever made visible here, never hidden, so on tablets it keeps the
        // visibility set in the layout.
        if (!AppUtils.isTablet(context)) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setSelected(final boolean isSelected) {
        // INVISIBLE rather than GONE keeps the underline's space, so the row does not shift when
        // the selection changes.
        underline.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}
