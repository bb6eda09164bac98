/*
 * Runs one of several unrelated click actions, chosen by kind, using target and view as the two
 * objects that action needs. Each construction site picks a kind and passes the matching pair.
 * Kind 0 opens MainActivity from the offline screen, 1 cancels a download and closes its dialog, 2
 * writes a preference and marks one of two buttons selected, 3 and 5 move the selection highlight
 * within a list adapter, and 4 forwards the next-episode item to the host context. Any other kind
 * handles cast dialog actions. The casts at the top of each case throw ClassCastException if the
 * pair does not match the kind.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ItemListener;
import app.cast.CastController;
import app.downloads.DownloadJob;
import app.event.NavigationEvent;
import app.menu.SubmenuAdapter;
import app.menu.SubmenuViewHolder;
import org.greenrobot.eventbus.EventBus;
import app.util.AppPreferences;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.android.ui.activities.MainActivity;
import com.quarator.android.ui.views.NextEpisodeView;
import com.quarator.tve.R;
import com.google.android.gms.cast.MediaInfo;

import java.util.HashMap;
import java.util.Objects;

public final class ClickHandler implements View.OnClickListener {
   /**
    * Selects the branch in onClick; any value outside 0 to 5 falls through to the cast-dialog
    * branch.
    */
   public final int kind;
   /**
    * First operand, whose required type depends on kind: the fragment for kind 0, the video id
    * string for kind 1, a holder for kinds 3 and 5.
    */
   public final Object target;
   public final Object view;

   public ClickHandler(Object target, Object view, int kind) {
      this.kind = kind;
      this.target = target;
      this.view = view;
   }

   @Override
   public void onClick(View clicked) {
      switch (this.kind) {
      case 0: {
         OfflineModalFragment fragment = (OfflineModalFragment) this.target;
         View fragmentView = (View) this.view;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         Intrinsics.checkNotNullParameter(fragmentView, "$view");
         Context context = fragmentView.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "view.context");
         Intent intent = MainActivity.Companion.createIntent(context, false, null, 0, null, true, null, 0, null, null, 990);
         // setFlags replaces rather than adds, so any flags the factory already put on the intent
         // are dropped.
         intent.setFlags(268468224);
         fragment.startActivity(intent);
         return;
      }
      case 1: {
         String videoId = (String) this.target;
         PauseCancelDialogFragment dialog = (PauseCancelDialogFragment) this.view;
         Intrinsics.checkNotNullParameter(videoId, "$videoId");
         Intrinsics.checkNotNullParameter(dialog, "this$0");
         // Cancellation is handed to DownloadJob under the job name and video id, and the dialog
         // closes straight after without waiting for any result.
         DownloadJob.scheduleJob("cancel_download_job", videoId);
         dialog.dismiss();
         return;
      }
      case 2: {
         Button selected = (Button) this.target;
         Button other = (Button) this.view;
         // The preference is written before the buttons change. other may be null, and then only
         // selected changes.
         AppPreferences.INSTANCE.setPreference(false);
         selected.setSelected(true);
         if (other != null) {
            other.setSelected(false);
         }
         return;
      }
      case 3: {
         NumberViewHolder holder = (NumberViewHolder) this.target;
         SeasonsAdapter adapter = (SeasonsAdapter) this.view;
         Intrinsics.checkNotNullParameter(holder, "$holder");
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         // Clicking the holder that is already selected does nothing. Otherwise the highlight
         // moves from the previous holder, if there is one, to this holder, and the adapter
         // remembers it.
         if (!holder.equals(adapter.selectedHolder)) {
            NumberViewHolder previous = adapter.selectedHolder;
            if (previous != null) {
               previous.setHighlighted(false);
            }

            holder.setHighlighted(true);
            adapter.selectedHolder = holder;
         }
         return;
      }
      case 4: {
         NextEpisodeView episodeView = (NextEpisodeView) this.target;
         Context context = (Context) this.view;
         Intrinsics.checkNotNullParameter(episodeView, "this$0");
         Intrinsics.checkNotNullParameter(context, "$context");
         MWContentItem item = episodeView.item;
         // Nothing happens when the view has no item yet or the context does not implement
         // ItemListener.
         if (item != null && context instanceof ItemListener) {
            ((ItemListener) context).onItemSelected(item);
         }
         return;
      }
      case 5: {
         SubmenuViewHolder holder = (SubmenuViewHolder) this.target;
         SubmenuAdapter adapter = (SubmenuAdapter) this.view;
         Intrinsics.checkNotNullParameter(holder, "$holder");
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         // Only a change of selection posts a NavigationEvent; clicking the current item again
         // neither reselects nor posts.
         if (!holder.equals(adapter.selectedHolder)) {
            adapter.selectHolder(holder);
            EventBus eventHub = EventBus.getDefault();
            MWNavigationItem selectedItem = adapter.selectedItem;
            // selectHolder is relied on to have set selectedItem; if it is still null this check
            // throws before anything is posted.
            Intrinsics.checkNotNull(selectedItem);
            eventHub.post(new NavigationEvent(selectedItem));
         }
         return;
      }
      default: {
         CastController controller = (CastController) this.target;
         androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.view;
         Objects.requireNonNull(controller);
         // The clicked view's id decides the action; the view field here is only the dialog to
         // close.
         int id = clicked.getId();
         if (id == R.id.action_play_now) {
            controller.playNow();
         } else if (id == R.id.action_add_to_queue && controller.connected) {
            MediaInfo mediaInfo = controller.getCurrentMediaInfo();
            if (mediaInfo != null) {
               if (controller.connected) {
                  HashMap<String, Object> params = new HashMap<>();
                  params.put("castMediaInfo", mediaInfo);
                  controller.eventEmitter.emit("addMediaInfo", params);
               }
            } else {
               // With no current media item, the problem is logged and nothing is queued.
               Log.e("d", "Media Queue Item is null");
            }
         }

         // The dialog is dismissed for every id, including ids that match neither action.
         dialog.dismiss();
         return;
      }
      }
   }
}
