/*
 * Static UI helpers: choosing a provider name from the stored operator and country code, reading a
 * colour on any API level, and styling a TextView's whole text as an underlined, coloured link.
 */
package app.content;

import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.util.AppPreferences;

public final class ViewUtils {

    /**
     * The checks run in order and are exact, case-sensitive matches. "SINGTEL" gives BBC_SINGTEL,
     * "astro" gives BBC_ASTRO and "TM" gives HYPPTV. "STARHUB" gives STARHUB, as does any other
     * operator when the country code is "SG". Everything else gives HYPPTV, including a null
     * operator outside SG.
     */
    public static final String getProvider() {
        if (kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getOperator(), "SINGTEL")) {
            return "BBC_SINGTEL";
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getOperator(), "astro")) {
            return "BBC_ASTRO";
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getOperator(), "TM")) {
            return (kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getOperator(), "STARHUB") || kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.countryCode, "SG")) ? "STARHUB" : "HYPPTV";
        } else {
            return "HYPPTV";
        }
    }

    public static final int getColorCompat(Resources res, int colour) {
        // From API 23 the overload that takes a theme is used, with a null theme.
        return Build.VERSION.SDK_INT >= 23 ? res.getColor(colour, null) : res.getColor(colour);
    }

    public static final void setClickableText(TextView view, int color, View.OnClickListener onClickListener) {
        SpannableString sp = new SpannableString(view.getText());

        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(color);
            }

            // The span's own click does nothing; clicks are handled by the listener set on the
            // view.
            @Override
            public void onClick(View widget) { }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(sp);
        view.setOnClickListener(onClickListener);
    }
}
