package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.util.AppPreferences;
import com.quarator.android.ui.activities.MainActivity;

/**
 * kind 0: a modal's downloads button opens the main screen on the downloads page (as ClickHandler 0 does for the
 * offline modal). kind 1: the HD button stores HD on, selects HD and deselects SD (ClickHandler 2 is SD).
 */
public final class DownloadsClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object view;

   public DownloadsClickListener(Object target, Object view, int kind) {
      this.kind = kind;
      this.target = target;
      this.view = view;
   }

   @Override
   public void onClick(View clicked) {
      if (this.kind == 0) {
         Fragment fragment = (Fragment) this.target;
         Context context = ((View) this.view).getContext();
         Intent intent = MainActivity.Companion.createIntent(context, false, null, 0, null, true, null, 0, null, null, 990);
         intent.setFlags(268468224);
         fragment.startActivity(intent);
         return;
      }
      Button sdButton = (Button) this.target;
      Button hdButton = (Button) this.view;
      AppPreferences.INSTANCE.setPreference(true);
      hdButton.setSelected(true);
      if (sdButton != null) {
         sdButton.setSelected(false);
      }
   }
}
