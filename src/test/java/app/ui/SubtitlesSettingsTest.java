/*
 * Checks the subtitles settings screen by inflating its layout and binding it through
 * SubtitlesSettingsFragment.binder, without running the fragment. Every test works on
 * AppPreferences.prefs, which prefs() points at the Robolectric application's shared preferences
 * before any screen is opened. openScreen() is then called a second time to show that a fresh
 * binding reads back what the first one stored.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.view.ContextThemeWrapper;

import app.util.AppPreferences;
import com.quarator.tve.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The subtitles setting (video settings): on/off and the language are stored and read back when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
// BBCApplication does not build yet (see README): a plain Application hosts these.
@Config(application = android.app.Application.class)
public class SubtitlesSettingsTest {

    private Context context;

    @Before
    public void prefs() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder and getSubtitleLanguage read through this static field, so it must be
        // assigned before openScreen is called.
        AppPreferences.prefs = app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
        // Wraps the application context in Theme_AppCompat so the theme attributes the layout uses
        // can resolve during inflation.
        context = new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat);
    }

    private View openScreen() {
        // With a null parent the view stays unattached, so the state it shows comes only from bind
        // reading the preferences.
        View view = LayoutInflater.from(context).inflate(R.layout.subtitles_settings, null);
        SubtitlesSettingsFragment.binder.bind(view);
        return view;
    }

    @Test
    public void chosenLanguageIsStoredAndShownSelectedNextTime() {
        View view = openScreen();
        ((Switch) view.findViewById(R.id.subtitles_switch)).setChecked(true);
        view.findViewById(R.id.malay_button).performClick();

        // The click alone stores the code "MA"; no separate save step is run before it is read.
        assertEquals("MA", AppPreferences.getSubtitleLanguage());
        View again = openScreen();
        assertTrue(((Switch) again.findViewById(R.id.subtitles_switch)).isChecked());
        assertTrue(again.findViewById(R.id.malay_button).isSelected());
        assertFalse(again.findViewById(R.id.english_button).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.chinese_button).getVisibility());
    }

    @Test
    public void englishIsTheLanguageUntilOneIsChosenAndOffHidesTheChoice() {
        View view = openScreen();

        // With nothing stored, the language reads as "EN" and its button starts selected, while
        // the switch is off on a fresh screen, hence INVISIBLE.
        assertEquals("EN", AppPreferences.getSubtitleLanguage());
        assertTrue(view.findViewById(R.id.english_button).isSelected());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.english_button).getVisibility());
        // Choosing another language moves the selection: chinese_button stores "CH" and
        // english_button loses its selected state.
        view.findViewById(R.id.chinese_button).performClick();
        assertEquals("CH", AppPreferences.getSubtitleLanguage());
        assertFalse(((Button) view.findViewById(R.id.english_button)).isSelected());
    }
}
