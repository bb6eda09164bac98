/*
 * Shows four security-question buttons and a Next button. onCreateView inflates the layout, checks
 * that all five buttons and the title exist, and stores them in a ButtonBinding. onViewCreated
 * then gives the four question buttons one shared DialogClickListener and gives Next a separate
 * MultiClickListener; both listeners hold this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.activity.DialogClickListener;
import app.activity.MultiClickListener;
import app.databinding.ButtonBinding;
import com.quarator.tve.R;

public final class SelectSecurityQuestionFragment extends Fragment {
   public static final int DEFAULT_VALUE;
   /**
    * Null until onCreateView completes; each read in onViewCreated throws
    * UninitializedPropertyAccessException if it is still null.
    */
   public ButtonBinding binding;
   public Button button;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = this.getLayoutInflater().inflate(R.layout.select_security_question, container, false);
      // missingId follows the lookups, so a layout lacking only question_two reports that id. The
      // title is checked last.
      int missingId = R.id.next_button;
      Button nextButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.next_button);
      if (nextButton != null) {
         missingId = R.id.question_four;
         Button questionFour = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.question_four);
         if (questionFour != null) {
            missingId = R.id.question_one;
            Button questionOne = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.question_one);
            if (questionOne != null) {
               missingId = R.id.question_three;
               Button questionThree = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.question_three);
               if (questionThree != null) {
                  missingId = R.id.question_two;
                  Button questionTwo = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.question_two);
                  if (questionTwo != null) {
                     missingId = R.id.title;
                     TextView title = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.title);
                     if (title != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        // The constructor arguments follow the lookup order: next, four, one,
                        // three, two, then title.
                        this.binding = new ButtonBinding(root, nextButton, questionFour, questionOne, questionThree, questionTwo, title);
                        return root;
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
      // one listener shared by all four question buttons
      DialogClickListener questionListener = new DialogClickListener(this, 8);
      ButtonBinding current = this.binding;
      if (current != null) {
         Button target = (Button)current.questionOne;
         target.setOnClickListener(questionListener);
         current = this.binding;
         if (current != null) {
            target = (Button)current.questionTwo;
            target.setOnClickListener(questionListener);
            current = this.binding;
            if (current != null) {
               target = (Button)current.questionThree;
               target.setOnClickListener(questionListener);
               current = this.binding;
               if (current != null) {
                  target = (Button)current.questionFour;
                  target.setOnClickListener(questionListener);
                  current = this.binding;
                  if (current != null) {
                     target = (Button)current.nextButton;
                     // Nothing here disables Next until a question is chosen, so its initial state
                     // depends on the layout and on the listeners.
                     target.setOnClickListener(new MultiClickListener(this, 9));
                     return;
                  }
               }
            }
         }
      }

      // Reached only if binding is null at one of the checks above. The helper throws, so the next
      // line never runs.
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
   }
}
