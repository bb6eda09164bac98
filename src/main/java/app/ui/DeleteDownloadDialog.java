/*
 * Confirmation dialog for deleting one downloaded video. The Companion factory stores the video id
 * in the fragment arguments. onCreateView inflates the layout and gathers its views into a
 * ButtonBinding. onViewCreated reads the id back, wires OK to DeleteDownloadClickListener and
 * wires Cancel to a DialogClickListener bound to this dialog. onCreateView must run first, because
 * onViewCreated throws if the binding it stores is still unset.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;

import app.activity.DialogClickListener;
import app.databinding.ButtonBinding;

import com.quarator.tve.R;

public final class DeleteDownloadDialog extends DialogFragment {
    public static final Companion companion = new Companion();
    /**
     * Assigned only in onCreateView, after every required child view has been found; onViewCreated
     * throws an uninitialized-property exception if it is still null.
     */
    public ButtonBinding binding;

    public static final class Companion {
        /** The dialog for the given downloaded video; onViewCreated reads the id back from the arguments. */
        public static DeleteDownloadDialog newInstance(String videoId) {
            Bundle arguments = new Bundle();
            arguments.putString("extraVideoId", videoId);
            DeleteDownloadDialog fragment = new DeleteDownloadDialog();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The layout is inflated without attaching it to the container; the returned root is
        // handed back to the fragment machinery.
        View inflate = getLayoutInflater().inflate(R.layout.delete_download_dialog, viewGroup, false);
        // Required children are checked in order, and the first one missing drops to its else
        // branch, which records that id for the error message.
        TextView cancelButton = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.cancel_button);
        if (cancelButton != null) {
            Guideline guideline = (Guideline) app.util2.AppUtils.findViewInChildren(inflate, R.id.center_horizontal);
            if (guideline != null) {
                TextView message = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.message);
                if (message != null) {
                    View modalBackground = app.util2.AppUtils.findViewInChildren(inflate, R.id.modal_background);
                    if (modalBackground != null) {
                        TextView okButton = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.ok_button);
                        if (okButton != null) {
                            TextView title = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.title);
                            if (title != null) {
                                // The root is cast directly, so the layout's top element must be a
                                // ConstraintLayout or this throws ClassCastException.
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                this.binding = new ButtonBinding(constraintLayout, cancelButton, guideline, message, modalBackground, okButton, title);
                                return constraintLayout;
                            }
                            i = R.id.title;
                        } else {
                            i = R.id.ok_button;
                        }
                    } else {
                        i = R.id.modal_background;
                    }
                } else {
                    i = R.id.message;
                }
            } else {
                i = R.id.center_horizontal;
            }
        } else {
            i = R.id.cancel_button;
        }
        // Reached only when a child is missing. For example, with no message view i holds
        // R.id.message, and the exception names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Without arguments the id is null, and DeleteDownloadClickListener then ignores the OK
        // tap.
        String string = arguments != null ? arguments.getString("extraVideoId") : null;
        ButtonBinding buttonBinding = this.binding;
        if (buttonBinding != null) {
            buttonBinding.okButton.setOnClickListener(new DeleteDownloadClickListener(string, this));
            ButtonBinding buttonBinding2 = this.binding;
            if (buttonBinding2 != null) {
                buttonBinding2.cancelButton.setOnClickListener(new DialogClickListener(this, 2));
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
