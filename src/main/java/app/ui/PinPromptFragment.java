/*
 * Runs a four-digit PIN entry dialog. Four one-character fields feed a single string, pin, which
 * holds one character per position and "?" for each empty field. onCreateView finds the required
 * views in order and stores them in a binding, which onViewCreated relies on when it attaches a
 * text watcher to each field. Each watcher trims over-long input using the digit stored for its
 * position, moves focus to the next field (or hides the keyboard after the fourth), then calls
 * refreshPin. refreshPin rebuilds pin from all fields and enables the next button only when no "?"
 * is left. Button clicks and key presses go to listener objects given this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;

import app.activity.ActionClickListener;
import app.activity.DialogClickListener;
import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.databinding.ErrorMessageBinding;
import app.databinding.PinDialogBinding;
import logging.Logger;
import text.StringChecks;
import text.StringReplacer;

import com.quarator.tve.R;

public final class PinPromptFragment extends DialogFragment {
    /**
     * Starts as four "?" so that charAt(0) to charAt(3) in the watchers are valid before any
     * input. refreshPin overwrites it after every edit.
     */
    public String pin = "????";
    /**
     * Set in onCreateView. Any later access throws UninitializedPropertyAccessException while it
     * is still null.
     */
    public PinDialogBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing container lets the root's layout attributes resolve against the dialog's parent;
        // attachToRoot is false, so the view is not attached to it here.
        View view = getLayoutInflater().inflate(R.layout.pin_prompt_overlay, container, false);
        // close, closeIconHitArea, modalBackground and modalBottomGuideline are optional. They are
        // looked up without a null check and may be null in the binding, which is why
        // onViewCreated guards the two close views.
        ImageView close = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.close);
        View closeIconHitArea = app.util2.AppUtils.findViewInChildren(view, R.id.close_icon_hit_area);
        // id tracks the required view currently being looked up, so the exception at the end names
        // the first one that was missing.
        int id = R.id.digit_four;
        EditText digitFour = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.digit_four);
        if (digitFour != null) {
            id = R.id.digit_one;
            EditText digitOne = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.digit_one);
            if (digitOne != null) {
                id = R.id.digit_three;
                EditText digitThree = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.digit_three);
                if (digitThree != null) {
                    id = R.id.digit_two;
                    EditText digitTwo = (EditText) app.util2.AppUtils.findViewInChildren(view, R.id.digit_two);
                    if (digitTwo != null) {
                        id = R.id.error_message;
                        View errorMessageView = app.util2.AppUtils.findViewInChildren(view, R.id.error_message);
                        if (errorMessageView != null) {
                            // The error message child is itself a layout and is wrapped in its own
                            // binding.
                            ErrorMessageBinding errorMessage = ErrorMessageBinding.bind(errorMessageView);
                            id = R.id.forgot_pin_button;
                            Button forgotPinButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.forgot_pin_button);
                            if (forgotPinButton != null) {
                                id = R.id.header;
                                // The header must exist, but it is only checked and not stored in
                                // the binding.
                                if (app.util2.AppUtils.findViewInChildren(view, R.id.header) != null) {
                                    View modalBackground = app.util2.AppUtils.findViewInChildren(view, R.id.modal_background);
                                    View modalBottomGuideline = app.util2.AppUtils.findViewInChildren(view,
                                            R.id.modal_bottom_guideline);
                                    id = R.id.next_button;
                                    Button nextButton = (Button) app.util2.AppUtils.findViewInChildren(view, R.id.next_button);
                                    if (nextButton != null) {
                                        id = R.id.tab;
                                        ImageView tab = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.tab);
                                        if (tab != null) {
                                            // The layout root must be a ConstraintLayout, or this
                                            // cast throws.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new PinDialogBinding(root, close, closeIconHitArea, digitFour,
                                                    digitOne, digitThree, digitTwo, errorMessage, forgotPinButton,
                                                    modalBackground, modalBottomGuideline, nextButton, tab);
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
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        PinDialogBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The four watchers share one pattern. Each differs only in its field, the pin position it
        // reads and the field that gets focus next.
        binding.digitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding more than one character is rewritten. For example, typing 7 into
                // a field that already held 4, while pin position 0 is '4', gives "47".
                // StringReplacer.replace then gets "47" and '4' as a string, and its result
                // becomes the field's text.
                if ((s != null ? s.length() : 0) > 1) {
                    PinDialogBinding binding = PinPromptFragment.this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView = binding.digitOne;
                    Intrinsics.checkNotNull(s);
                    // setText fires this same watcher again. The nested call runs the length
                    // check, the focus step and refreshPin on the new text before this call
                    // continues.
                    textView.setText(StringReplacer.replace(s.toString(),
                            String.valueOf(PinPromptFragment.this.pin.charAt(DEFAULT_INDEX))));
                }
                PinDialogBinding binding2 = PinPromptFragment.this.binding;
                if (binding2 != null) {
                    // Focus moves on only when the field holds exactly one character. A field that
                    // was just emptied keeps focus, and refreshPin still runs, so that position
                    // turns back into "?".
                    if (binding2.digitOne.getText().length() == 1) {
                        PinDialogBinding binding3 = PinPromptFragment.this.binding;
                        if (binding3 != null) {
                            binding3.digitTwo.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    // Runs on every change, deletions included, so pin and the next button's
                    // enabled state match the fields after each edit.
                    PinPromptFragment.refreshPin(PinPromptFragment.this);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        });
        PinDialogBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.digitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if ((s != null ? s.length() : 0) > 1) {
                    PinDialogBinding binding = PinPromptFragment.this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView = binding.digitTwo;
                    Intrinsics.checkNotNull(s);
                    textView.setText(StringReplacer.replace(s.toString(),
                            String.valueOf(PinPromptFragment.this.pin.charAt(1))));
                }
                PinDialogBinding binding2 = PinPromptFragment.this.binding;
                if (binding2 != null) {
                    if (binding2.digitTwo.getText().length() == 1) {
                        PinDialogBinding binding3 = PinPromptFragment.this.binding;
                        if (binding3 != null) {
                            binding3.digitThree.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    PinPromptFragment.refreshPin(PinPromptFragment.this);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        });
        PinDialogBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Only the second, third and fourth fields get key listeners; the first has none.
        binding3.digitTwo.setOnKeyListener(new SecondDigitKeyListener(this));
        PinDialogBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding4.digitThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the first field, using pin position 2.
                if ((s != null ? s.length() : 0) > 1) {
                    PinDialogBinding binding = PinPromptFragment.this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView = binding.digitThree;
                    Intrinsics.checkNotNull(s);
                    textView.setText(StringReplacer.replace(s.toString(),
                            String.valueOf(PinPromptFragment.this.pin.charAt(2))));
                }
                PinDialogBinding binding2 = PinPromptFragment.this.binding;
                if (binding2 != null) {
                    if (binding2.digitThree.getText().length() == 1) {
                        PinDialogBinding binding3 = PinPromptFragment.this.binding;
                        if (binding3 != null) {
                            binding3.digitFour.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    PinPromptFragment.refreshPin(PinPromptFragment.this);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        });
        PinDialogBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding5.digitThree.setOnKeyListener(new BackspaceKeyListener(this, 0));
        PinDialogBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding6.digitFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming, using pin position 3. The fourth field has no next field to
                // focus.
                if ((s != null ? s.length() : 0) > 1) {
                    PinDialogBinding binding = PinPromptFragment.this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView = binding.digitFour;
                    Intrinsics.checkNotNull(s);
                    textView.setText(StringReplacer.replace(s.toString(),
                            String.valueOf(PinPromptFragment.this.pin.charAt(3))));
                }
                PinDialogBinding binding2 = PinPromptFragment.this.binding;
                if (binding2 != null) {
                    if (binding2.digitFour.getText().length() == 1) {
                        // Last digit entered: hide the keyboard
                        Object systemService = view.getContext().getSystemService("input_method");
                        // The instanceof check turns any unexpected service object into null, so
                        // the hide is skipped instead of throwing a ClassCastException.
                        InputMethodManager imm = systemService instanceof InputMethodManager
                                ? (InputMethodManager) systemService
                                : null;
                        if (imm != null) {
                            // view is the root passed to onViewCreated, so its window token
                            // identifies the dialog's window.
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    PinPromptFragment.refreshPin(PinPromptFragment.this);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        });
        PinDialogBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding7.digitFour.setOnKeyListener(new DigitThreeKeyListener(this, 0));
        PinDialogBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding8.nextButton.setOnClickListener(new DialogClickListener(this, 7));
        PinDialogBinding binding9 = this.binding;
        if (binding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding9.forgotPinButton.setOnClickListener(new MultiClickListener(this, 8));
        PinDialogBinding binding10 = this.binding;
        if (binding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View view2 = binding10.close;
        // close is optional in the layout, so its listener is attached only when the view exists.
        // The hit area below is handled the same way.
        if (view2 != null) {
            view2.setOnClickListener(new GenericClickHandler(this, 6));
        }
        PinDialogBinding binding11 = this.binding;
        if (binding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View view3 = binding11.closeIconHitArea;
        if (view3 != null) {
            // The larger hit area around the close icon gets its own listener.
            view3.setOnClickListener(new ActionClickListener(this, 6));
        }
    }

    /**
     * Position in pin that the first field's watcher reads.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Static helper called by each watcher with the enclosing fragment. It rebuilds pin from the
     * current field text and updates the next button.
     */
    public static final void refreshPin(PinPromptFragment pinPromptFragment) {
        // Each field adds its whole text to pin. pin therefore has exactly four characters only
        // when every non-empty field holds a single character.
        PinDialogBinding binding = pinPromptFragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Empty digit fields are represented by "?"
        pinPromptFragment.pin = new StringBuilder()
                .append(TextUtils.isEmpty(binding.digitOne.getText())
                        ? "?"
                        : binding.digitOne.getText().toString())
                .append(TextUtils.isEmpty(binding.digitTwo.getText())
                        ? "?"
                        : binding.digitTwo.getText().toString())
                .append(TextUtils.isEmpty(binding.digitThree.getText())
                        ? "?"
                        : binding.digitThree.getText().toString())
                .append(TextUtils.isEmpty(binding.digitFour.getText())
                        ? "?"
                        : binding.digitFour.getText().toString())
                .toString();
        Logger logger = Logger.INSTANCE;
        // The logged message is fixed and contains none of the digits.
        logger.log("Pin entry updated");
        // Example: fields "1", "", "7", "4" give pin "1?74", so the button stays disabled. Fields
        // "1", "2", "7", "4" give "1274" and enable it. A field that holds a literal "?" also
        // keeps the button disabled.
        binding.nextButton.setEnabled(!StringChecks.contains(pinPromptFragment.pin, "?"));
    }
}
