/*
 * Subtitle settings screen. onViewCreated passes the inflated subtitles_settings view to a static
 * Binder. The Binder sets the switch from the "subtitlesEnabled" preference, shows or hides the
 * language controls to match and attaches SubtitlesSwitchListener. That listener calls
 * updateLanguageOptions again on every toggle. Each call re-reads the saved language, updates
 * visibility and selection, and replaces the click listeners on all three language buttons.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppPreferences;

import com.quarator.tve.R;

public final class SubtitlesSettingsFragment extends Fragment {
    /**
     * Stateless, so one static instance is shared, including by SubtitlesSwitchListener.
     */
    public static final Binder binder = new Binder();

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        binder.bind(view);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.subtitles_settings, viewGroup, false);
    }

    public static final class Binder {
        public final void bind(View view) {
            boolean z;
            // A null view leaves the switch null, and its setup is skipped.
            Switch subtitlesSwitch = view != null ? (Switch) view.findViewById(R.id.subtitles_switch) : null;
            if (subtitlesSwitch != null) {
                AppPreferences appPreferences = AppPreferences.INSTANCE;
                SharedPreferences prefs = AppPreferences.prefs;
                if (prefs != null) {
                    // With no saved value, subtitles start off.
                    subtitlesSwitch.setChecked(prefs.getBoolean("subtitlesEnabled", false));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            // A missing switch counts as off, so the language controls start hidden.
            if (subtitlesSwitch == null || !subtitlesSwitch.isChecked()) {
                z = false;
            } else {
                z = true;
            }
            updateLanguageOptions(view, z);
            // Attached last, after setChecked, so loading the stored value neither writes it back
            // nor reruns updateLanguageOptions.
            if (subtitlesSwitch != null) {
                subtitlesSwitch.setOnCheckedChangeListener(new SubtitlesSwitchListener(view));
            }
        }

        public final void updateLanguageOptions(View view, boolean z) {
            TextView languageLabel = view != null ? (TextView) view.findViewById(R.id.language_label) : null;
            Button englishButton = view != null ? (Button) view.findViewById(R.id.english_button) : null;
            Button malayButton = view != null ? (Button) view.findViewById(R.id.malay_button) : null;
            Button chineseButton = view != null ? (Button) view.findViewById(R.id.chinese_button) : null;
            if (languageLabel != null) {
                // INVISIBLE hides the controls but keeps their layout space, so the screen does
                // not shift when subtitles are toggled.
                languageLabel.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
            }
            if (englishButton != null) {
                englishButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
            }
            if (malayButton != null) {
                malayButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
            }
            if (chineseButton != null) {
                chineseButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
            }
            if (englishButton != null) {
                AppPreferences appPreferences = AppPreferences.INSTANCE;
                // Selection is set from the saved code even while the buttons are hidden; a saved
                // value that is null or not "EN", "MA" or "CH" leaves every button unselected.
                englishButton.setSelected(kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getSubtitleLanguage(), "EN"));
            }
            if (malayButton != null) {
                AppPreferences appPreferences2 = AppPreferences.INSTANCE;
                malayButton.setSelected(kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getSubtitleLanguage(), "MA"));
            }
            if (chineseButton != null) {
                AppPreferences appPreferences3 = AppPreferences.INSTANCE;
                chineseButton.setSelected(kotlin.jvm.internal.Intrinsics.areEqual(AppPreferences.getSubtitleLanguage(), "CH"));
            }
            if (englishButton != null) {
                // setOnClickListener replaces any earlier listener, so repeated calls from toggles
                // do not stack handlers.
                englishButton.setOnClickListener(new EnOptionClickListener(englishButton, malayButton, chineseButton));
            }
            if (malayButton != null) {
                malayButton.setOnClickListener(new MaOptionClickListener(englishButton, malayButton, chineseButton));
            }
            if (chineseButton != null) {
                chineseButton.setOnClickListener(new ChOptionClickListener(englishButton, malayButton, chineseButton));
            }
        }
    }

}
