/*
 * Shows a modal from the abroad_modal layout in which the download button and the secondary
 * message appear only when a stored token is present. onCreateView inflates the layout, looks up
 * each required child in a fixed order and packs them into a binding kept in a field.
 * onViewCreated reads that field, so it depends on onCreateView having returned the root first.
 * Clicks on the help and download buttons go to listener objects built with this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.activity.MultiClickListener;
import app.databinding.SettingsBinding;
import app.util.AppPreferences;

import com.quarator.tve.R;

public final class AbroadModalFragment extends Fragment {
    
    public SettingsBinding binding;
    public boolean isShown;
    
    public AbroadModalFragment() {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The fragment's own getLayoutInflater is used rather than the inflater argument. No
        // parent is passed, so the root's layout_ attributes are not resolved against a container
        // here.
        View view = getLayoutInflater().inflate(R.layout.abroad_modal, null, false);
        // id holds the ID of the lookup being tried. When a lookup returns null, the exception
        // below names that view. Views are checked in this order, and the first missing one ends
        // the chain.
        int id = R.id.downloads_button;
        ImageView downloadsButton = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.downloads_button);
        if (downloadsButton != null) {
            id = R.id.message;
            TextView message = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.message);
            if (message != null) {
                id = R.id.need_help_bullets;
                ImageView needHelpBullets = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.need_help_bullets);
                if (needHelpBullets != null) {
                    id = R.id.need_help_button;
                    ImageView needHelpButton = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.need_help_button);
                    if (needHelpButton != null) {
                        id = R.id.need_help_header;
                        ImageView needHelpHeader = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.need_help_header);
                        if (needHelpHeader != null) {
                            id = R.id.sub_message;
                            TextView subMessage = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sub_message);
                            if (subMessage != null) {
                                id = R.id.warning_icon;
                                ImageView warningIcon = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.warning_icon);
                                if (warningIcon != null) {
                                    // The layout root must be a ScrollView, otherwise this cast
                                    // throws ClassCastException.
                                    ScrollView root = (ScrollView) view;
                                    binding = new SettingsBinding(root, downloadsButton, message, needHelpBullets,
                                            needHelpButton, needHelpHeader, subMessage, warningIcon);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child was missing. getResourceName turns the stored ID into
        // its resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        
        String value = AppPreferences.getToken();
        // TextUtils.isEmpty is true for both null and "", so a missing or empty token hides both
        // views. GONE also removes the space they take in the layout. Any non-empty token shows
        // them.
        int visibility = TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE;
        
        // binding is set in onCreateView. If it is still null here, the Intrinsics call throws an
        // UninitializedPropertyAccessException that names the field.
        SettingsBinding settingsBinding = binding;
        if (settingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        settingsBinding.downloadsButton.setVisibility(visibility);
        
        SettingsBinding settingsBinding2 = binding;
        if (settingsBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        settingsBinding2.subMessage.setVisibility(visibility);
        
        SettingsBinding settingsBinding3 = binding;
        if (settingsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        settingsBinding3.needHelpButton.setOnClickListener(new MultiClickListener(this, 3));
        
        SettingsBinding settingsBinding4 = binding;
        if (settingsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The root view is handed to the listener together with the fragment.
        settingsBinding4.downloadsButton.setOnClickListener(new DownloadsClickListener(this, view, 0));
    }
}
