/*
 * Collects a four-digit PIN from four single-character EditText fields and reports it as a
 * four-character string, with "?" for each empty field. The constructor inflates the layout,
 * checks each required child, fills the title and subtitle from XML attributes, then installs one
 * TextWatcher per digit and key listeners on the last three. Each watcher cuts extra input back to
 * one character, moves focus forward (or hides the keyboard after the fourth digit), and calls
 * notifyPinUpdated. notifyPinUpdated rebuilds pinString and passes it to the registered listener.
 * The watchers also read pinString for the previous character at their position, so the rebuild
 * and the watchers share that state.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarator.tve.R;

import bindings.PinEntryViewBinding;
import common.CompareUtils;
import logging.Logger;
import app.menu.PinKeyListener;
import text.StringReplacer;
import app.ui.BackspaceKeyListener;
import app.ui.DigitThreeKeyListener;
import app.util2.AppUtils;

public final class PinEntryView extends ConstraintLayout {

    /**
     * Holds the four digit fields, title and subtitle. It is set once in the constructor before
     * any watcher is attached, so the watchers can always read it.
     */
    public final PinEntryViewBinding binding;

    public static final int DEFAULT_PIN_STATE = 0;

    /**
     * Optional. notifyPinUpdated skips the callback while this is null.
     */
    public PinChangedListener pinChangedListener;

    /**
     * Current PIN as built by notifyPinUpdated, starting as "????". The watchers index positions 0
     * to 3 of it, so any value given through setPinString needs at least four characters, or the
     * next over-long entry throws StringIndexOutOfBoundsException.
     */
    public String pinString;

    public final PinChangedListener getPinChangedListener() {
        return this.pinChangedListener;
    }

    public final void setPinChangedListener(PinChangedListener value) {
        this.pinChangedListener = value;
    }

    public final String getPinString() {
        return this.pinString;
    }

    public final void setPinString(String value) {
        this.pinString = value;
    }

    /**
     * Receives the full four-character PIN, with "?" for empty positions, after every edit to any
     * digit field.
     */
    public interface PinChangedListener {
        void onPinChanged(String pin);
    }

    /**
     * Rebuilds pinString from the fields in order one to four. A field whose text is null or empty
     * contributes "?", and any other field contributes its own text. For example, fields "1",
     * empty, "3", "4" give "1?34". Every digit watcher calls this, so the listener fires on each
     * change, including changes that empty a field.
     */
    public static final void notifyPinUpdated(PinEntryView pinEntryView) {
        // Retrieve the PIN string from the various digit EditTexts
        StringBuilder stringBuilder = new StringBuilder();
        Editable digitOneText = pinEntryView.binding.digitOne.getText();

        boolean digitOneEmpty;
        // A null Editable counts as empty, the same as zero length.
        if (digitOneText == null || digitOneText.length() == 0) {
            digitOneEmpty = true;
        } else {
            digitOneEmpty = false;
        }
        stringBuilder.append(digitOneEmpty ? "?" : pinEntryView.binding.digitOne.getText().toString());
        Editable digitTwoText = pinEntryView.binding.digitTwo.getText();

        boolean digitTwoEmpty;
        if (digitTwoText == null || digitTwoText.length() == 0) {
            digitTwoEmpty = true;
        } else {
            digitTwoEmpty = false;
        }

        stringBuilder.append(digitTwoEmpty ? "?" : pinEntryView.binding.digitTwo.getText().toString());
        Editable digitThreeText = pinEntryView.binding.digitThree.getText();

        boolean digitThreeEmpty;
        if (digitThreeText == null || digitThreeText.length() == 0) {
            digitThreeEmpty = true;
        } else {
            digitThreeEmpty = false;
        }

        stringBuilder.append(digitThreeEmpty ? "?" : pinEntryView.binding.digitThree.getText().toString());
        Editable digitFourText = pinEntryView.binding.digitFour.getText();

        boolean digitFourEmpty;
        if (digitFourText == null || digitFourText.length() == 0) {
            digitFourEmpty = true;
        } else {
            digitFourEmpty = false;
        }
        stringBuilder.append(digitFourEmpty ? "?" : pinEntryView.binding.digitFour.getText().toString());
        // Stored before the listener runs, so the listener and getPinString see the same value.
        pinEntryView.pinString = stringBuilder.toString();

        // Log the new PIN state and notify the listener
        Logger.LogChannel channel = Logger.channel;
        StringBuilder sb = new StringBuilder();
        sb.append("Pin entry updated to ");
        sb.append(pinEntryView.pinString);
        channel.debug(sb.toString());
        // Read into a local once, so the null check and the call use the same listener.
        PinChangedListener listener = pinEntryView.pinChangedListener;
        if (listener != null) {
            listener.onPinChanged(pinEntryView.pinString);
        }
    }

    public PinEntryView(Context context, AttributeSet attr) {
        super(context, attr);
        // Inflated without attaching so the layout root can be added as the only child and passed
        // to the binding.
        View view = LayoutInflater.from(context).inflate(R.layout.pin_entry_view, this, false);
        addView(view);
        // missingId is updated just before each lookup, so a failure reports the first missing
        // child in this order.
        int missingId = R.id.digit_four;
        EditText digitFourView = (EditText) AppUtils.findViewInChildren(view, R.id.digit_four);
        if (digitFourView != null) {
            missingId = R.id.digit_one;
            EditText digitOneView = (EditText) AppUtils.findViewInChildren(view, R.id.digit_one);
            if (digitOneView != null) {
                missingId = R.id.digit_three;
                EditText digitThreeView = (EditText) AppUtils.findViewInChildren(view, R.id.digit_three);
                if (digitThreeView != null) {
                    missingId = R.id.digit_two;
                    EditText digitTwoView = (EditText) AppUtils.findViewInChildren(view, R.id.digit_two);
                    if (digitTwoView != null) {
                        missingId = R.id.subtitle;
                        TextView subtitleView = (TextView) AppUtils.findViewInChildren(view, R.id.subtitle);
                        if (subtitleView != null) {
                            missingId = R.id.title;
                            TextView titleView = (TextView) AppUtils.findViewInChildren(view, R.id.title);
                            if (titleView != null) {
                                this.binding = new PinEntryViewBinding((ConstraintLayout) view, digitFourView, digitOneView,
                                        digitThreeView, digitTwoView, subtitleView, titleView);
                                // Starts with every position unknown, so the watchers' charAt
                                // lookups at 0 to 3 are valid before the first rebuild.
                                this.pinString = "????";
                                // The title comes from index 1 and the subtitle from index 0 of
                                // the attribute array. A failure here is logged rather than
                                // thrown, so the view still builds, and the finally block releases
                                // the TypedArray in every case.
                                TypedArray typedArray = context.obtainStyledAttributes(attr, CompareUtils.pinEntryViewAttrs, 0, 0);
                                try {
                                    titleView.setText(typedArray.getString(1));
                                    subtitleView.setText(typedArray.getString(0));
                                } catch (Exception e) {
                                    Logger.channel.error("Exception obtaining styled attributes for PinEntryView: " + e);
                                } finally {
                                    typedArray.recycle();
                                }

                                EditText digitOne = binding.digitOne;
                                digitOne.addTextChangedListener(new TextWatcher() {

                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                    }

                                    // Runs after each edit of digit one. When the field holds more
                                    // than one character, its text and the character previously
                                    // recorded at position 0 of pinString go through
                                    // StringReplacer.replace, and the result is set back. That
                                    // setText re-enters this watcher, so the nested call also runs
                                    // the focus step and notifies before this call continues.
                                    // Focus moves to digit two only when the field holds exactly
                                    // one character.
                                    public void afterTextChanged(Editable editable) {
                                        if ((editable != null ? editable.length() : 0) > 1) {
                                            EditText digitOne = binding.digitOne;
                                            if (editable == null) {
                                                throw new NullPointerException();
                                            }
                                            digitOne.setText(StringReplacer.replace(editable.toString(), String.valueOf(PinEntryView.this.getPinString().charAt(0))));
                                        }
                                        if (binding.digitOne.getText().length() == 1) {
                                            binding.digitTwo.requestFocus();
                                        }
                                        notifyPinUpdated(PinEntryView.this);
                                    }
                                });

                                EditText digitTwo = binding.digitTwo;
                                digitTwo.addTextChangedListener(new TextWatcher() {

                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                    }

                                    // Same steps as digit one, using position 1 of pinString and
                                    // moving focus on to digit three.
                                    public void afterTextChanged(Editable editable) {
                                        if ((editable != null ? editable.length() : 0) > 1) {
                                            EditText digitTwo = binding.digitTwo;
                                            if (editable == null) {
                                                throw new NullPointerException();
                                            }
                                            digitTwo.setText(StringReplacer.replace(editable.toString(), String.valueOf(PinEntryView.this.getPinString().charAt(1))));
                                        }
                                        if (binding.digitTwo.getText().length() == 1) {
                                            binding.digitThree.requestFocus();
                                        }
                                        notifyPinUpdated(PinEntryView.this);
                                    }
                                });
                                // Digits two to four each get a key listener after their watcher;
                                // digit one has none.
                                digitTwo.setOnKeyListener(new BackspaceKeyListener(this, 1));

                                EditText digitThree = binding.digitThree;
                                digitThree.addTextChangedListener(new TextWatcher() {

                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                    }

                                    // Same steps again, using position 2 of pinString and moving
                                    // focus on to digit four.
                                    public void afterTextChanged(Editable editable) {
                                        if ((editable != null ? editable.length() : 0) > 1) {
                                            EditText digitThree = binding.digitThree;
                                            if (editable == null) {
                                                throw new NullPointerException();
                                            }
                                            digitThree.setText(StringReplacer.replace(editable.toString(), String.valueOf(PinEntryView.this.getPinString().charAt(2))));
                                        }
                                        if (binding.digitThree.getText().length() == 1) {
                                            binding.digitFour.requestFocus();
                                        }
                                        notifyPinUpdated(PinEntryView.this);
                                    }
                                });
                                digitThree.setOnKeyListener(new DigitThreeKeyListener(this, 1));

                                EditText digitFour = binding.digitFour;
                                digitFour.addTextChangedListener(new TextWatcher() {

                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                    }

                                    // The last field has no next field. Once it holds exactly one
                                    // character, the soft keyboard is hidden instead of moving
                                    // focus, after any over-long text has been replaced using
                                    // position 3 of pinString.
                                    public void afterTextChanged(Editable editable) {
                                        if ((editable != null ? editable.length() : 0) > 1) {
                                            EditText digitFour = binding.digitFour;
                                            if (editable == null) {
                                                throw new NullPointerException();
                                            }
                                            digitFour.setText(StringReplacer.replace(editable.toString(), String.valueOf(PinEntryView.this.getPinString().charAt(3))));
                                        }
                                        if (binding.digitFour.getText().length() == 1) {
                                            // "input_method" is the platform's input-method
                                            // service name. The instanceof check yields null
                                            // instead of a ClassCastException if anything else
                                            // comes back, and hiding is then skipped.
                                            Object systemService = context.getSystemService("input_method");
                                            InputMethodManager inputMethodManager = (InputMethodManager) (systemService instanceof InputMethodManager ? systemService : null);
                                            if (inputMethodManager != null) {
                                                inputMethodManager.hideSoftInputFromWindow(PinEntryView.this.getWindowToken(), 0);
                                            }
                                        }
                                        notifyPinUpdated(PinEntryView.this);
                                    }
                                });
                                digitFour.setOnKeyListener(new PinKeyListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name identifies which required
        // child the layout lacked.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
