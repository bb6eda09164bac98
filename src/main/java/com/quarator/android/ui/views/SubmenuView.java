/*
 * Wraps a RecyclerView in a constraint layout that can slide out of view. The constructor inflates
 * the layout and requires the recycler view to be present.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import submenu.SubmenuViewBinding;

import com.quarator.tve.R;

import app.util2.AppUtils;

public final class SubmenuView extends ConstraintLayout {

    public final SubmenuViewBinding binding;

    public final void hide() {
        // 0 is View.VISIBLE, so only a visible menu animates; hide does nothing on a menu that is
        // already hidden or invisible. The transition must begin before the visibility change so
        // the slide captures it.
        if (getVisibility() == 0) {
            TransitionManager.beginDelayedTransition(this, new Slide());
            setVisibility(View.GONE);
        }
    }

    public SubmenuView(Context context, AttributeSet attr) {
        super(context, attr);
        View view = LayoutInflater.from(context).inflate(R.layout.submenu, this, false);
        addView(view);
        // If the layout lacks the recycler view, construction fails with an exception naming its
        // ID.
        RecyclerView recyclerView = (RecyclerView) AppUtils.findViewInChildren(view, R.id.recycler_view);
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new SubmenuViewBinding((ConstraintLayout) view, recyclerView);
    }
}
