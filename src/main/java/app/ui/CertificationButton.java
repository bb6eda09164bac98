/*
 * Builds a centred, bold button that shows a certification's name and keeps that certification so
 * a click handler can read it back. The selection state drives the look: setSelected swaps the
 * text colour and adds or removes a leading check mark with its padding.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.AppCompatButton;
import kotlin.jvm.internal.Intrinsics;

import com.quarator.android.data.model.MWCertification;
import com.quarator.tve.R;

public final class CertificationButton extends AppCompatButton {
    public final MWCertification certification;
    
    public CertificationButton(Context context, int id, MWCertification certification) {
        // Null attributes plus the platform buttonStyle attribute give the default button look,
        // which the calls below then override for text, background and colour.
        super(context, null, android.R.attr.buttonStyle);
        Intrinsics.checkNotNullParameter(certification, "certification");
        setTextAppearance(R.style.BBCText);
        this.certification = certification;
        
        setBackground(getResources().getDrawable(R.drawable.security_question_button_background, null));
        // getColor with a theme argument exists from API 23; older versions use the
        // single-argument form.
        setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.lightest_grey, null) : getResources().getColor(R.color.lightest_grey));
        // 17 is Gravity.CENTER, and the 1 passed to setTypeface below is Typeface.BOLD.
        setGravity(17);
        setTypeface(getTypeface(), 1);
        setId(id);
        setText(certification.getName());
    }
    
    public MWCertification getCertification() {
        return this.certification;
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The colour is chosen after super.setSelected, so isSelected already reports the new
        // state.
        int textColor = isSelected() ? R.color.almost_black : R.color.lightest_grey;
        setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(textColor, null) : getResources().getColor(textColor));
        
        if (isSelected()) {
            Drawable drawable = getResources().getDrawable(R.drawable.check_mark_green, null);
            // Compound drawables set through setCompoundDrawablesRelative are drawn at their own
            // bounds, which start empty, so the size from the dimension resources has to be set
            // here or the check mark would not show.
            drawable.setBounds(
                    0,
                    0,
                    (int) getResources().getDimension(R.dimen.check_mark_width),
                    (int) getResources().getDimension(R.dimen.check_mark_height));
            setCompoundDrawablesRelative(drawable, null, null, null);
            setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.hotspot_play_button_padding_offset));
            setPaddingRelative((int) getResources().getDimension(R.dimen.hotspot_play_button_padding_start), 0, 0, 0);
        } else {
            setCompoundDrawablesRelative(null, null, null, null);
            setCompoundDrawablePadding(0);
            // Clearing sets the padding to zero on every side, including top and bottom. This
            // replaces any padding that came from the style or the background.
            setPaddingRelative(0, 0, 0, 0);
        }
    }
}
