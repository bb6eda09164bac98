/*
 * Runs the forgotten-PIN screen, which shows the stored security question and collects the user's
 * answer. onCreateView inflates the layout, confirms that each required view exists and stores a
 * ForgotPinBinding. onViewCreated then styles the sign-out link, attaches a text watcher, fills in
 * the question from shared preferences and wires the next button. The watcher mirrors the text box
 * into the public answer field, while the click handlers are given the fragment itself.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.content.ViewUtils;
import app.databinding.ErrorMessageBinding;
import app.databinding.ForgotPinBinding;
import app.util.AppPreferences;
import com.quarator.tve.R;

public final class ForgotPinFragment extends Fragment {
   public static final int DEFAULT_VALUE;
   /**
    * Assigned at the end of onCreateView. Every read in onViewCreated and in the watcher treats
    * null as uninitialized and throws.
    */
   public ForgotPinBinding binding;
   /**
    * Last text seen by the watcher. It is null until the user types, and it is also set to null if
    * the watcher receives a null Editable.
    */
   public String answer;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = this.getLayoutInflater().inflate(R.layout.forgot_pin_screen, container, false);
      // Tracks the id about to be looked up, so the exception below names the first missing view
      // rather than the last one checked.
      int missingId = R.id.answer;
      EditText answerText = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.answer);
      if (answerText != null) {
         missingId = R.id.error_message;
         View errorView = app.util2.AppUtils.findViewInChildren(view, R.id.error_message);
         if (errorView != null) {
            // The error area is wrapped in its own ErrorMessageBinding, and the watcher later
            // hides its root.
            ErrorMessageBinding errorMessage = ErrorMessageBinding.bind(errorView);
            missingId = R.id.forgotten_answer_text;
            // forgotten_answer_text, subtitle and title are only required to exist; they are not
            // stored in the binding.
            if ((TextView) app.util2.AppUtils.findViewInChildren(view, R.id.forgotten_answer_text) != null) {
               missingId = R.id.next_button;
               Button nextButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.next_button);
               if (nextButton != null) {
                  missingId = R.id.question;
                  TextView question = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.question);
                  if (question != null) {
                     missingId = R.id.sign_out_link;
                     TextView signOutLink = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sign_out_link);
                     if (signOutLink != null) {
                        missingId = R.id.subtitle;
                        if ((TextView) app.util2.AppUtils.findViewInChildren(view, R.id.subtitle) != null) {
                           missingId = R.id.tab;
                           ImageView tab = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.tab);
                           if (tab != null) {
                              missingId = R.id.title;
                              if ((TextView) app.util2.AppUtils.findViewInChildren(view, R.id.title) != null) {
                                 ConstraintLayout root = (ConstraintLayout) view;
                                 this.binding = new ForgotPinBinding(root, answerText, errorMessage, nextButton, question, signOutLink, tab);
                                 return root;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      ForgotPinBinding current = this.binding;
      if (current != null) {
         TextView signOutLink = current.signOutLink;
         Intrinsics.checkNotNullExpressionValue(signOutLink, "binding.signOutLink");
         // ViewUtils makes the sign-out text clickable in the lightest grey colour, and routes the
         // click to a MultiClickListener that holds this fragment.
         int linkColor = this.getResources().getColor(R.color.lightest_grey);
         ViewUtils.setClickableText(signOutLink, linkColor, new MultiClickListener(this, 5));
         current = this.binding;
         if (current != null) {
            EditText answerText = current.answer;
            answerText.addTextChangedListener(new TextWatcher() {
               @Override
               public void afterTextChanged(Editable s) {
                  ForgotPinBinding watcherBinding = ForgotPinFragment.this.binding;
                  String text = null;
                  if (watcherBinding != null) {
                     // Next is enabled only while the box holds at least one character; a null
                     // Editable counts as length 0.
                     watcherBinding.nextButton.setEnabled((s != null ? s.length() : 0) > 0);
                     watcherBinding = ForgotPinFragment.this.binding;
                     if (watcherBinding != null) {
                        ErrorMessageBinding errorMessage = watcherBinding.errorMessage;
                        ((ConstraintLayout)errorMessage.root).setVisibility(View.GONE);
                        watcherBinding = ForgotPinFragment.this.binding;
                        if (watcherBinding != null) {
                           watcherBinding.tab.setVisibility(View.GONE);
                           if (s != null) {
                              text = s.toString();
                           }

                           ForgotPinFragment.this.answer = text;
                           return;
                        }
                     }
                  }

                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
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
               TextView question = current.question;
               SharedPreferences prefs = AppPreferences.prefs;
               // AppPreferences.prefs must be initialized before this screen is shown. Otherwise
               // the Kotlin helper throws UninitializedPropertyAccessException naming "prefs".
               if (prefs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("prefs");
                  throw null;
               }

               // If no "securityQuestion" is stored, the default null leaves the question text
               // empty.
               question.setText((CharSequence)prefs.getString("securityQuestion", (String)null));
               current = this.binding;
               if (current != null) {
                  // Only the click listener is attached here. The watcher updates Next only after
                  // the first edit, so its initial enabled state comes from the layout.
                  current.nextButton.setOnClickListener(new GenericClickHandler(this, 3));
                  return;
               }
            }
         }
      }

      // Reached when binding is null at any of the checks above. The helper throws, so the
      // following throw never runs.
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
   }
}
