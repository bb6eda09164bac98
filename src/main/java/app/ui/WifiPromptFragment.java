/*
 * Shows a Wi-Fi prompt dialog. onCreateView inflates wifi_modal, requires its message, background
 * and OK button, and stores them in a binding, or throws with the first missing id. onViewCreated
 * wires the OK button, then turns the settings word inside the message into a blue, underlined
 * link. Tapping the link asks a BaseActivity host to open settings with false and closes the
 * dialog. The link works only because the message view is given LinkMovementMethod at the end.
 */
package app.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.BaseActivity;
import app.activity.GenericClickHandler;
import binding.WifiPromptBinding;
import com.quarator.tve.R;
import logging.Logger;
import kotlin.text.StringsKt;
import app.util2.AppUtils;

public final class WifiPromptFragment extends DialogFragment {
    public static final int $stable;
    public WifiPromptBinding binding;

    static {
        $stable = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = getLayoutInflater().inflate(R.layout.wifi_modal, container, false);
        // Set before each lookup, so the error names the first view not found.
        int missingId = R.id.message;
        TextView message = (TextView) AppUtils.findViewInChildren(view, R.id.message);
        if (message != null) {
            missingId = R.id.modal_background;
            View modalBackground = AppUtils.findViewInChildren(view, R.id.modal_background);
            if (modalBackground != null) {
                missingId = R.id.ok_button;
                Button okButton = (Button) AppUtils.findViewInChildren(view, R.id.ok_button);
                if (okButton != null) {
                    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
                    ConstraintLayout layout = (ConstraintLayout) view;
                    binding = new WifiPromptBinding(layout, message, modalBackground, okButton, 1);
                    return layout;
                }
            }
        }
        String error = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(error);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        WifiPromptBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The OK button gets GenericClickHandler with code 13.
        binding.okButton.setOnClickListener(new GenericClickHandler(this, 13));
        // A SpannableString is needed so a span can be attached to part of the text.
        SpannableString message = new SpannableString(getString(R.string.must_connect_to_wifi_message));
        // Makes the "settings" part of the message a link that opens the settings screen
        ClickableSpan settingsLink = new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "p0");
                Logger.INSTANCE.log("settings clicked in wifi prompt message");
                FragmentActivity activity = WifiPromptFragment.this.getActivity();
                BaseActivity baseActivity;
                if (activity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) activity;
                } else {
                    baseActivity = null;
                }
                // Settings opens only for a BaseActivity host, but the dialog is dismissed either
                // way.
                if (baseActivity != null) {
                    baseActivity.openSettings(false);
                }
                WifiPromptFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                super.updateDrawState(ds);
                // Styled like a link: underlined and mid_blue, drawn over the default span state.
                ds.setUnderlineText(true);
                ds.setColor(WifiPromptFragment.this.getResources().getColor(R.color.mid_blue));
            }
        };
        String settings = getString(R.string.settings);
        Intrinsics.checkNotNullExpressionValue(settings, "getString(R.string.settings)");
        // The message must contain the settings string exactly, case-sensitive; only its first
        // occurrence gets the link, and a missing match gives start -1.
        int start = StringsKt.indexOf(message, settings, 0, false);
        // The end is start plus length, so if the word is found at 20 with length 8, the span
        // covers 20 to 27. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does
        // not join the link.
        message.setSpan(settingsLink, start, settings.length() + start, 33);
        WifiPromptBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The spanned text must be set before the movement method, or the view shows the plain
        // message.
        binding1.message.setText(message);
        WifiPromptBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan's
        // onClick.
        binding2.message.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
