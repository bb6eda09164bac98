/*
 * Builds a rating-level screen whose wording depends on whether the extraSelectionType argument is
 * change rating. onCreateView inflates and binds the layout. onViewCreated sets the texts and the
 * confirm listener, then creates one CertificationButton for each certification held by the host
 * SettingsActivity. It gives the buttons consecutive ids from 999, sizes them from the screen
 * width, and positions them with a ConstraintSet relative to the subtitle and to each other, with
 * the confirm button placed after the last one. With no SettingsActivity host or an empty list,
 * only a warning is logged and no buttons are added.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.ActionClickListener;
import app.activity.GenericClickHandler;
import app.binding.ChannelHeaderBinding;
import logging.Logger;
import app.util.AppUtils;
import com.quarator.android.data.model.MWCertification;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.tve.R;

import java.util.Iterator;
import java.util.List;

public final class SetPinRatingLevelFragment extends Fragment {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Assigned in onCreateView; every later access rechecks it and throws if it was never set.
    */
   public ChannelHeaderBinding binding;
   /**
    * Defaults to set rating when the argument is missing; only the exact value change rating
    * alters the wording.
    */
   public String selectionType;
   public CertificationButton certificationView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = this.getLayoutInflater().inflate(R.layout.set_pin_rating_level, group, false);
      // missingId always holds the id about to be looked up, so the exception names the first
      // missing view.
      int missingId = R.id.confirm_button;
      Button confirmButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.confirm_button);
      if (confirmButton != null) {
         ConstraintLayout layout = (ConstraintLayout) view;
         missingId = R.id.subtitle;
         TextView subtitle = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.subtitle);
         if (subtitle != null) {
            missingId = R.id.title;
            TextView title = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.title);
            if (title != null) {
               this.binding = new ChannelHeaderBinding(layout, confirmButton, layout, subtitle, title, 2);
               return this.binding.getRoot();
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, bundle);
      Bundle arguments = this.getArguments();
      String type = null;
      if (arguments != null) {
         type = arguments.getString("extraSelectionType");
      }

      // A missing arguments bundle and a missing key both lead to set rating.
      if (type == null) {
         type = "set rating";
      }

      this.selectionType = type;
      ChannelHeaderBinding binding = this.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      ((TextView) binding.title).setText(this.getString(this.getSelectionType().equals("change rating") ? R.string.set_new_rating_level_title : R.string.set_pin_rating_level_title));
      binding = this.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      binding.subtitle.setText(this.getString(this.getSelectionType().equals("change rating") ? R.string.set_new_rating_level_subtitle : R.string.set_pin_rating_level_prompt));
      binding = this.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      ((Button) binding.confirmButton).setText(this.getString(this.getSelectionType().equals("change rating") ? R.string.confirm_pin_rating_level : R.string.confirm_and_complete));
      binding = this.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      ((Button) binding.confirmButton).setOnClickListener(new GenericClickHandler(this, 9));

      FragmentActivity activity = this.getActivity();
      SettingsActivity settingsActivity;
      // Certifications come only from a SettingsActivity host; under any other activity the list
      // is treated as absent.
      if (activity instanceof SettingsActivity) {
         settingsActivity = (SettingsActivity) activity;
      } else {
         settingsActivity = null;
      }

      List<MWCertification> certifications;
      if (settingsActivity != null) {
         certifications = settingsActivity.certifications;
      } else {
         certifications = null;
      }

      if (certifications != null && !certifications.isEmpty()) {
         binding = this.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         Context context = ((ConstraintLayout) binding.container).getContext();
         Intrinsics.checkNotNullExpressionValue(context, "binding.container.context");
         // Tablets put all buttons in one row, while phones wrap after every three.
         boolean isTablet = AppUtils.isTablet(context);
         Iterator<MWCertification> iterator = certifications.iterator();
         int index = 0;

         // Certification views get ids starting at 999
         while (iterator.hasNext()) {
            int nextIndex = index + 1;
            MWCertification certification = iterator.next();
            binding = this.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }
            Context buttonContext = ((ConstraintLayout) binding.container).getContext();
            Intrinsics.checkNotNullExpressionValue(buttonContext, "binding.container.context");
            // Ids follow list order (999, 1000, 1001, ...), and the ConstraintSet loop below finds
            // buttons and their neighbours by this arithmetic alone.
            CertificationButton button = new CertificationButton(buttonContext, index + 999, certification);
            // All buttons share the same kind of listener, built on this fragment.
            button.setOnClickListener(new ActionClickListener(this, 10));
            binding = this.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }
            ((ConstraintLayout) binding.container).addView(button);
            // Width is a fraction of the screen width in dp. On a 360 dp phone, 0.3 gives 108 dp
            // and height 0.5 × 108 = 54 dp. On a 1280 dp tablet, 0.098 gives 125.44 dp and height
            // 0.48 × 125.44 ≈ 60.2 dp.
            float width = this.getResources().getConfiguration().screenWidthDp * (isTablet ? 0.098F : 0.3F);
            float height = (isTablet ? 0.48F : 0.5F) * width;

            ViewGroup.LayoutParams widthParams = button.getLayoutParams();
            binding = this.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }
            Context widthContext = ((ConstraintLayout) binding.container).getContext();
            Intrinsics.checkNotNullExpressionValue(widthContext, "binding.container.context");
            // The dp value is converted to pixels and truncated to an int.
            widthParams.width = (int) AppUtils.dpToPx(widthContext, width);

            ViewGroup.LayoutParams heightParams = button.getLayoutParams();
            binding = this.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }
            Context heightContext = ((ConstraintLayout) binding.container).getContext();
            Intrinsics.checkNotNullExpressionValue(heightContext, "binding.container.context");
            heightParams.height = (int) AppUtils.dpToPx(heightContext, height);

            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams;
            // The top margin is set only when the params support margins; ConstraintLayout's own
            // params do.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
               marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
               marginParams = null;
            }

            if (marginParams != null) {
               marginParams.topMargin = (int) this.getResources().getDimension(R.dimen.pin_management_vertical_control_spacing);
            }

            // On tablets every button after the first gets a start margin to space out the single
            // row; phones add none.
            if (isTablet && index > 0) {
               ViewGroup.LayoutParams startParams = button.getLayoutParams();
               ViewGroup.MarginLayoutParams startMarginParams;
               if (startParams instanceof ViewGroup.MarginLayoutParams) {
                  startMarginParams = (ViewGroup.MarginLayoutParams) startParams;
               } else {
                  startMarginParams = null;
               }

               if (startMarginParams != null) {
                  startMarginParams.setMarginStart((int) this.getResources().getDimension(R.dimen.pin_rating_button_tablet_margin_start));
               }
            }

            index = nextIndex;
         }

         // clone copies the container's current constraints, including the buttons just added. The
         // connections made below take effect only when applyTo writes the set back.
         ConstraintSet constraintSet = new ConstraintSet();
         binding = this.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         constraintSet.clone((ConstraintLayout) binding.container);
         // endId is one past the last button id: for 4 certifications the ids are 999 to 1002 and
         // endId is 1003.
         int endId = certifications.size() + 999;

         // On phones the views are laid out three per row, on tablets all in one row
         for (int viewId = 999; viewId < endId; viewId++) {
            // On phones positions 0 to 2 form the first row. Position 3 (id 1002) does not, so its
            // anchor is id 999, three ids earlier, the button above it; first-row buttons anchor
            // to the subtitle.
            boolean inFirstRow = isTablet || viewId - 999 < 3;
            int topAnchor;
            if (inFirstRow) {
               binding = this.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
               topAnchor = binding.subtitle.getId();
            } else {
               topAnchor = viewId - 3;
            }

            constraintSet.connect(viewId, 3, topAnchor, 4);
            // startsRow holds for id 999 and, on phones, for every position divisible by 3 (ids
            // 999, 1002, 1005, ...); on tablets only the first button starts a row.
            boolean startsRow = viewId == 999 || (!isTablet && (viewId - 999) % 3 == 0);
            int startAnchor;
            // Lower-row buttons align with the button above. First-row buttons that start a row
            // align with the subtitle, and other first-row buttons follow the previous button,
            // which is why the anchor side passed to connect differs for them.
            if (!inFirstRow) {
               startAnchor = viewId - 3;
            } else if (startsRow) {
               binding = this.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
               startAnchor = binding.subtitle.getId();
            } else {
               startAnchor = viewId - 1;
            }

            constraintSet.connect(viewId, 6, startAnchor, inFirstRow && !startsRow ? 7 : 6);
            // On phones positions 2, 5, 8, ... end a row; for id 1001 the sum 1001 + 1 − 999 = 3
            // is divisible by 3. These buttons get a second connection to the subtitle.
            boolean endsRow = !isTablet && (viewId + 1 - 999) % 3 == 0;
            if (endsRow) {
               binding = this.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
               constraintSet.connect(viewId, 7, binding.subtitle.getId(), 7);
            }

            // Only a phone's middle button that is not the last is true here. Combined with
            // inFirstRow, only position 1 is linked to the next button, and no lower row gets such
            // a link.
            boolean chainsToNext = !isTablet && !startsRow && !endsRow && viewId != certifications.size() + 999 - 1;
            if (inFirstRow && chainsToNext) {
               constraintSet.connect(viewId, 7, viewId + 1, 6);
            }

            // The last button anchors the confirm button, so confirm moves down as rows are added;
            // with 4 certifications on a phone that is id 1002 in the second row.
            if (viewId == certifications.size() + 999 - 1) {
               binding = this.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
               constraintSet.connect(((Button) binding.confirmButton).getId(), 3, viewId, 4);
            }
         }

         binding = this.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         constraintSet.applyTo((ConstraintLayout) binding.container);
      } else {
         // Without certifications, no ConstraintSet is applied and the confirm button keeps its
         // position from the layout.
         Logger.warn("No certifications available for SetPinRatingLevelFragment");
      }
   }

   /**
    * Throws if called before onViewCreated has set the type.
    */
   public final String getSelectionType() {
      String type = this.selectionType;
      if (type == null) {
         Intrinsics.throwUninitializedPropertyAccessException("selectionType");
         throw null;
      }
      return type;
   }
}
