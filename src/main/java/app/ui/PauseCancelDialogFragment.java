/*
 * Shows a modal for one video, named by the id stored in its arguments, with pause, cancel and
 * background-tap actions. The Companion builds the fragment and stores the id. onCreateView
 * inflates the layout, checks the required views and keeps them in binding. onViewCreated then
 * reads the id back and attaches a click listener to each of the three views. The framework calls
 * onCreateView before onViewCreated, and binding is what carries the views from the first to the
 * second.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;

import app.activity.GenericClickHandler;
import app.util2.AppUtils;
import binding.PauseCancelBinding;

import com.quarator.tve.R;

public final class PauseCancelDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    /**
     * Set by onCreateView; if it is still null, onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    public PauseCancelBinding binding;

    public static final class Companion {
        /** The dialog for the given downloaded video; onViewCreated reads the id back from the arguments. */
        public static PauseCancelDialogFragment newInstance(String videoId) {
            Bundle arguments = new Bundle();
            arguments.putString("extraVideoId", videoId);
            PauseCancelDialogFragment fragment = new PauseCancelDialogFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.pause_cancel_dialog, viewGroup, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        // i always holds the id of the view being looked up, so the exception at the end names the
        // first one missing; e.g. if pause_button is absent, i is R.id.pause_button when the
        // checks fall through.
        int i = R.id.cancel_button;
        ImageView imageView = (ImageView) AppUtils.findViewInChildren(inflate, R.id.cancel_button);
        if (imageView != null) {
            i = R.id.modal_background;
            View findViewByIdRecursive = AppUtils.findViewInChildren(inflate, R.id.modal_background);
            if (findViewByIdRecursive != null) {
                i = R.id.pause_button;
                ImageView imageView2 = (ImageView) AppUtils.findViewInChildren(inflate, R.id.pause_button);
                if (imageView2 != null) {
                    i = R.id.title;
                    // The title must exist but is not kept in the binding.
                    if (((TextView) AppUtils.findViewInChildren(inflate, R.id.title)) != null) {
                        this.binding = new PauseCancelBinding(constraintLayout, constraintLayout, imageView, findViewByIdRecursive, imageView2);
                        return constraintLayout;
                    }
                }
            }
        }
        // getResourceName gives the package:id/name form, so the message ends with the name of
        // whichever id was left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // A missing argument bundle or a missing key falls back to an empty id, so the listeners
        // always receive a non-null string.
        String string = arguments != null ? arguments.getString("extraVideoId") : null;
        if (string == null) {
            string = "";
        }
        PauseCancelBinding pauseCancelBinding = this.binding;
        if (pauseCancelBinding != null) {
            pauseCancelBinding.pauseButton.setOnClickListener(new ActionClickListener(string, this));
            PauseCancelBinding pauseCancelBinding2 = this.binding;
            if (pauseCancelBinding2 != null) {
                pauseCancelBinding2.cancelButton.setOnClickListener(new ClickHandler(string, this, 1));
                PauseCancelBinding pauseCancelBinding3 = this.binding;
                if (pauseCancelBinding3 != null) {
                    pauseCancelBinding3.modalBackground.setOnClickListener(new GenericClickHandler(this, 4));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    // Kotlin's helper always throws, so the throw null after it, like the two
                    // below, is never reached.
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
