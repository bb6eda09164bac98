/*
 * Shows a dialog-style error screen whose message and button label come from the fragment's
 * arguments. Factory.newInstance puts both strings into the arguments Bundle under
 * "extraMessageText" and "extraButtonText". onCreateView inflates the layout and builds the
 * binding. onViewCreated, which the framework calls after it, reads the arguments back into the
 * views and wires the button. The binding field is the state shared between the two callbacks, so
 * onViewCreated depends on onCreateView having returned normally.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.ErrorScreenBinding;
import com.quarator.tve.R;

public final class ErrorFragment extends androidx.fragment.app.DialogFragment {
   public static final ErrorFragment.Factory FACTORY = new ErrorFragment.Factory();
   /**
    * Set only when all the required views exist, and read back by onViewCreated.
    */
   public ErrorScreenBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = this.getLayoutInflater().inflate(R.layout.error_screen, container, false);
      // missingId is advanced before each lookup, so on failure it names the first view that was
      // absent. For example, a layout lacking R.id.message reports that id even though the button
      // was found.
      int missingId = R.id.button;
      Button button = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.button);
      if (button != null) {
         missingId = R.id.message;
         TextView message = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.message);
         if (message != null) {
            missingId = R.id.warning_icon;
            // The warning icon is checked for presence only and is not kept in the binding.
            if ((ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.warning_icon) != null) {
               return (this.binding = new ErrorScreenBinding((ConstraintLayout) view, button, message)).getRoot();
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Without arguments, as when the fragment is built without the factory, both texts stay
      // null.
      Bundle arguments = this.getArguments();
      String buttonText = null;
      String messageText;
      if (arguments != null) {
         messageText = arguments.getString("extraMessageText");
      } else {
         messageText = null;
      }

      ErrorScreenBinding screenBinding = this.binding;
      if (screenBinding != null) {
         screenBinding.message.setText((CharSequence)messageText);
         screenBinding = this.binding;
         if (screenBinding != null) {
            Button button = (Button)screenBinding.button;
            arguments = this.getArguments();
            if (arguments != null) {
               buttonText = arguments.getString("extraButtonText");
            }

            button.setText((CharSequence)buttonText);
            screenBinding = this.binding;
            if (screenBinding != null) {
               button = (Button)screenBinding.button;
               // The listener receives the fragment together with the message text.
               button.setOnClickListener(new ActionClickListener(this, messageText, 0));
               return;
            }

            // This Kotlin helper throws UninitializedPropertyAccessException itself, so the next
            // line is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
      }

      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
   }

   public static final class Factory {
      public final ErrorFragment newInstance(String messageText, String buttonText) {
         Bundle arguments = new Bundle();
         arguments.putString("extraMessageText", messageText);
         arguments.putString("extraButtonText", buttonText);
         ErrorFragment fragment = new ErrorFragment();
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
