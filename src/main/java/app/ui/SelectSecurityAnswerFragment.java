/*
 * Shows the screen where the user types an answer to the chosen security question. onCreateView
 * inflates the layout, checks that the answer box, next button, subtitle and title exist, and
 * stores a SecurityAnswerBinding. onViewCreated then fills the prompt with the user name from the
 * host activity. It also attaches a watcher that mirrors the text into answer and toggles Next,
 * and wires Next to an ActionClickListener that holds this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.ActionClickListener;
import app.databinding.SecurityAnswerBinding;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.tve.R;

public final class SelectSecurityAnswerFragment extends Fragment {
   public static final int DEFAULT_VALUE;
   /**
    * Non-null only after onCreateView succeeds; every later use throws
    * UninitializedPropertyAccessException while it is null.
    */
   public SecurityAnswerBinding binding;
   /**
    * Holds the last non-empty text. Clearing the box disables Next but leaves this value
    * unchanged.
    */
   public String answer;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = this.getLayoutInflater().inflate(R.layout.select_security_answer, container, false);
      // Each id is stored before its lookup, so the exception below names the first view the
      // layout lacks.
      int missingId = R.id.answer;
      EditText answerText = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.answer);
      if (answerText != null) {
         missingId = R.id.next_button;
         Button nextButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.next_button);
         if (nextButton != null) {
            missingId = R.id.subtitle;
            TextView subtitle = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.subtitle);
            if (subtitle != null) {
               missingId = R.id.title;
               TextView title = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.title);
               if (title != null) {
                  ConstraintLayout root = (ConstraintLayout) view;
                  this.binding = new SecurityAnswerBinding(root, answerText, nextButton, subtitle, title);
                  return root;
               }
            }
         }
      }

      // getResourceName turns the numeric id into its full resource name for the message.
      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      SecurityAnswerBinding current = this.binding;
      if (current != null) {
         TextView prompt = (TextView)current.subtitle;
         Object[] formatArgs = new Object[1];
         FragmentActivity activity = this.getActivity();
         SettingsActivity settingsActivity;
         // Only a SettingsActivity host supplies a user name. Under any other activity, or when
         // getActivity returns null, the format argument is null.
         if (activity instanceof SettingsActivity) {
            settingsActivity = (SettingsActivity)activity;
         } else {
            settingsActivity = null;
         }

         formatArgs[0] = settingsActivity != null ? settingsActivity.userName : null;
         // The prompt string resource is formatted with that single argument.
         prompt.setText(this.getString(R.string.select_security_answer_prompt, formatArgs));
         current = this.binding;
         if (current != null) {
            EditText answerText = (EditText)current.answer;
            answerText.addTextChangedListener(new TextWatcher() {
               @Override
               public void afterTextChanged(Editable s) {
                  boolean hasText;
                  SecurityAnswerBinding watcherBinding;
                  Button nextButton;
                  // A null Editable counts as empty, so hasText is false and s is never
                  // dereferenced in that case.
                  if ((s != null ? s.length() : 0) > 0) {
                     hasText = true;
                  } else {
                     hasText = false;
                  }

                  if (hasText) {
                     // The answer is stored before Next is enabled, so it already holds the text
                     // when the button becomes clickable.
                     SelectSecurityAnswerFragment.this.answer = s.toString();
                     watcherBinding = SelectSecurityAnswerFragment.this.binding;
                     if (watcherBinding != null) {
                        nextButton = (Button)watcherBinding.nextButton;
                        nextButton.setEnabled(true);
                        return;
                     }

                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  } else {
                     watcherBinding = SelectSecurityAnswerFragment.this.binding;
                     if (watcherBinding != null) {
                        nextButton = (Button)watcherBinding.nextButton;
                        nextButton.setEnabled(false);
                        return;
                     }

                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
               }

               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
               }
            });
            current = this.binding;
            if (current != null) {
               Button nextButton = (Button)current.nextButton;
               // Next's enabled state is changed only by the watcher, so before any edit it keeps
               // whatever the layout sets.
               nextButton.setOnClickListener(new ActionClickListener(this, 9));
               return;
            }
         }
      }

      // Reached when binding is null at either check above. The Kotlin helper throws, so the throw
      // after it never runs.
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
   }
}
