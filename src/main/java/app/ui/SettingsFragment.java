/*
 * Picks the settings layout when the view is created and records the choice in isTablet, which
 * onViewCreated then reads to wire that same layout. The tablet layout embeds the playback and
 * subtitles panels and binds them through static binders. The list layout shows two labelled rows
 * that open those settings through click listeners. The flag must be set before onViewCreated
 * runs, which the fragment lifecycle ensures.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.DialogClickListener;
import app.activity.MultiClickListener;
import com.quarator.tve.R;
import app.util.AppUtils;

public final class SettingsFragment extends Fragment {
    public static final int $stable;
    /**
     * Must match the inflated layout, because onViewCreated looks up ids that exist in only one of
     * the two layouts.
     */
    public boolean isTablet;

    static {
        $stable = 0;
    }

    /**
     * The tablet layout is used only when an activity is attached and AppUtils reports a
     * tablet; otherwise the list layout is inflated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        boolean tablet;
        if (getActivity() != null) {
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            if (AppUtils.isTablet(activity)) {
                tablet = true;
            } else {
                tablet = false;
            }
        } else {
            tablet = false;
        }
        isTablet = tablet;
        return inflater.inflate(tablet ? R.layout.full_video_settings : R.layout.video_settings_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (isTablet) {
            // getView returns the root from onCreateView; the null check only guards the case
            // where none was created.
            View root = getView();
            if (root != null) {
                // Each static binder is bound to its panel container inside the full layout.
                PlaybackSettingsFragment.binder.bind(root.findViewById(R.id.playback_settings));
                SubtitlesSettingsFragment.binder.bind(root.findViewById(R.id.subtitles_settings));
            }
        } else {
            View root = getView();
            if (root != null) {
                // Both rows reuse one item layout with an item_text child, so each label is set
                // separately.
                View playback = (ConstraintLayout) root.findViewById(R.id.playback);
                ((TextView) playback.findViewById(R.id.item_text)).setText(getString(R.string.playback));
                // The two rows use different listener classes, with codes 12 and 13.
                playback.setOnClickListener(new DialogClickListener(this, 12));
                View subtitles = (ConstraintLayout) root.findViewById(R.id.subtitles);
                ((TextView) subtitles.findViewById(R.id.item_text)).setText(getString(R.string.subtitles));
                subtitles.setOnClickListener(new MultiClickListener(this, 13));
            }
        }
    }
}
