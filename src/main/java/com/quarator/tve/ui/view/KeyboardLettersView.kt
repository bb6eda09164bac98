/*
 * Provides an on-screen letter keyboard as a ConstraintLayout that inflates its keys from a layout
 * and passes each tap to a single listener. Construction inflates the layout and then wires a
 * click handler to each of the 26 letter keys and to the delete, shift and space keys, finding
 * each key through a small id-to-view cache. A letter key sends whatever text it currently shows.
 * The shift key changes what is sent by rewriting the case of the key labels rather than by
 * keeping a flag. Taps made before setKeyListener is called are dropped, because the listener
 * starts out null.
 */
package com.quarator.tve.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarator.tve.R
import ids.ViewIds

class KeyboardLettersView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle) {

  /**
   * Maps a view id to the child found for it. Only non-null results are stored, so an id that is
   * missing is searched for again on every call.
   */
  private val viewCache = mutableMapOf<Int, View>()
  /**
   * Stays null until setKeyListener is called, and every handler uses a safe call, so taps made
   * before then are ignored.
   */
  private var keyListener: KeyboardLettersListener? = null

  /**
   * onText receives the label of a single key, or one space; onDelete is called for the delete
   * key.
   */
  interface KeyboardLettersListener {
    fun onText(text: String)
    fun onDelete()
  }

  /**
   * Inflation must run before setupKeyListeners, because the lookups need the inflated children to
   * exist.
   */
  init {
    // With attachToRoot set to true, the inflated views are added under this layout.
    // updateLetterCase expects the first 26 direct children to be the letter TextViews.
    LayoutInflater.from(context).inflate(R.layout.layout_keyboard_letter, this, true)
    setupKeyListeners()
  }

  /**
   * Replaces any earlier listener, so only one receives key events at a time.
   */
  fun setKeyListener(listener: KeyboardLettersListener) {
    keyListener = listener
  }

  // Looks up a child view by id once and keeps it for later calls
  @Suppress("UNCHECKED_CAST")
  private fun <T : View> findViewCached(id: Int): T? {
    var view = viewCache[id]
    if (view == null) {
      // findViewById searches this view's hierarchy and returns null when the id is absent.
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    // The cast is unchecked, so a wrong T fails with a ClassCastException where the result is used
    // by the caller, not here.
    return view as T?
  }

  /**
   * Runs once, from init. Each !! makes a key id that is missing from the layout throw during
   * construction.
   */
  private fun setupKeyListeners() {
    findViewCached<AppCompatTextView>(ViewIds.letterKey1)!!.setOnClickListener(this::onLetterKey1)
    findViewCached<AppCompatTextView>(ViewIds.letterKey2)!!.setOnClickListener(this::onLetterKey2)
    findViewCached<AppCompatTextView>(ViewIds.letterKey3)!!.setOnClickListener(this::onLetterKey3)
    findViewCached<AppCompatTextView>(ViewIds.letterKey4)!!.setOnClickListener(this::onLetterKey4)
    findViewCached<AppCompatTextView>(ViewIds.letterKey5)!!.setOnClickListener(this::onLetterKey5)
    findViewCached<AppCompatTextView>(ViewIds.letterKey6)!!.setOnClickListener(this::onLetterKey6)
    findViewCached<AppCompatTextView>(ViewIds.letterKey7)!!.setOnClickListener(this::onLetterKey7)
    findViewCached<AppCompatTextView>(ViewIds.letterKey8)!!.setOnClickListener(this::onLetterKey8)
    findViewCached<AppCompatTextView>(ViewIds.letterKey9)!!.setOnClickListener(this::onLetterKey9)
    findViewCached<AppCompatTextView>(ViewIds.letterKey10)!!.setOnClickListener(this::onLetterKey10)
    findViewCached<AppCompatTextView>(ViewIds.letterKey11)!!.setOnClickListener(this::onLetterKey11)
    findViewCached<AppCompatTextView>(ViewIds.letterKey12)!!.setOnClickListener(this::onLetterKey12)
    findViewCached<AppCompatTextView>(ViewIds.letterKey13)!!.setOnClickListener(this::onLetterKey13)
    findViewCached<AppCompatTextView>(ViewIds.letterKey14)!!.setOnClickListener(this::onLetterKey14)
    findViewCached<AppCompatTextView>(ViewIds.letterKey15)!!.setOnClickListener(this::onLetterKey15)
    findViewCached<AppCompatTextView>(ViewIds.letterKey16)!!.setOnClickListener(this::onLetterKey16)
    findViewCached<AppCompatTextView>(ViewIds.letterKey17)!!.setOnClickListener(this::onLetterKey17)
    findViewCached<AppCompatTextView>(ViewIds.letterKey18)!!.setOnClickListener(this::onLetterKey18)
    findViewCached<AppCompatTextView>(ViewIds.letterKey19)!!.setOnClickListener(this::onLetterKey19)
    findViewCached<AppCompatTextView>(ViewIds.letterKey20)!!.setOnClickListener(this::onLetterKey20)
    findViewCached<AppCompatTextView>(ViewIds.letterKey21)!!.setOnClickListener(this::onLetterKey21)
    findViewCached<AppCompatTextView>(ViewIds.letterKey22)!!.setOnClickListener(this::onLetterKey22)
    findViewCached<AppCompatTextView>(ViewIds.letterKey23)!!.setOnClickListener(this::onLetterKey23)
    findViewCached<AppCompatTextView>(ViewIds.letterKey24)!!.setOnClickListener(this::onLetterKey24)
    findViewCached<AppCompatTextView>(ViewIds.letterKey25)!!.setOnClickListener(this::onLetterKey25)
    findViewCached<AppCompatTextView>(ViewIds.letterKey26)!!.setOnClickListener(this::onLetterKey26)
    findViewCached<AppCompatTextView>(ViewIds.deleteKey)!!.setOnClickListener(this::onDeleteClick)
    // Shift never calls onText; it only changes the case of the letter labels.
    findViewCached<AppCompatTextView>(ViewIds.shiftKey)!!.setOnClickListener(this::toggleShift)
    findViewCached<AppCompatTextView>(ViewIds.spaceKey)!!.setOnClickListener(this::onSpaceClick)
  }

  /**
   * Always sends a lowercase-independent single space, whatever the shift state.
   */
  private fun onSpaceClick(view: View) {
    keyListener?.onText(" ")
  }

  /**
   * Sends the label the key shows at that moment, so its case follows the last shift toggle. The
   * view argument is ignored and the key is fetched again from the cache.
   */
  private fun onLetterKey1(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey1)!!.text.toString())
  }
  /**
   * This handler and the ones that follow repeat the same pattern and differ only in the id they
   * read.
   */
  private fun onLetterKey2(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey2)!!.text.toString())
  }
  private fun onLetterKey3(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey3)!!.text.toString())
  }
  private fun onLetterKey4(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey4)!!.text.toString())
  }
  private fun onLetterKey5(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey5)!!.text.toString())
  }
  private fun onLetterKey6(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey6)!!.text.toString())
  }
  private fun onLetterKey7(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey7)!!.text.toString())
  }
  private fun onLetterKey8(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey8)!!.text.toString())
  }
  private fun onLetterKey9(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey9)!!.text.toString())
  }
  private fun onLetterKey10(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey10)!!.text.toString())
  }
  private fun onLetterKey11(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey11)!!.text.toString())
  }
  private fun onLetterKey12(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey12)!!.text.toString())
  }
  private fun onLetterKey13(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey13)!!.text.toString())
  }
  private fun onLetterKey14(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey14)!!.text.toString())
  }
  private fun onLetterKey15(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey15)!!.text.toString())
  }
  private fun onLetterKey16(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey16)!!.text.toString())
  }
  private fun onLetterKey17(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey17)!!.text.toString())
  }
  private fun onLetterKey18(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey18)!!.text.toString())
  }
  private fun onLetterKey19(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey19)!!.text.toString())
  }
  private fun onLetterKey20(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey20)!!.text.toString())
  }
  private fun onLetterKey21(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey21)!!.text.toString())
  }
  private fun onLetterKey22(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey22)!!.text.toString())
  }
  private fun onLetterKey23(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey23)!!.text.toString())
  }
  private fun onLetterKey24(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey24)!!.text.toString())
  }
  private fun onLetterKey25(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey25)!!.text.toString())
  }
  /**
   * The last letter handler works like the others: the text sent is the label text, not a value
   * fixed in this code.
   */
  private fun onLetterKey26(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.letterKey26)!!.text.toString())
  }
  /**
   * Sends no text; the listener decides what deleting means.
   */
  private fun onDeleteClick(view: View) {
    keyListener?.onDelete()
  }

  /**
   * Flips the activated state of the shift key and applies the new state to the labels. For
   * example, the first tap sets activated to true and turns the label "a" into "A"; a second tap
   * sets it back to false and returns the label to "a".
   */
  private fun toggleShift(view: View) {
    findViewCached<AppCompatTextView>(ViewIds.shiftKey)!!.isActivated = !findViewCached<AppCompatTextView>(ViewIds.shiftKey)!!.isActivated
    updateLetterCase(findViewCached<AppCompatTextView>(ViewIds.shiftKey)!!.isActivated)
  }

  // The first 26 children of the layout are the letter keys
  private fun updateLetterCase(upperCase: Boolean) {
    // Works on children by index, not by key id, so the child order in the layout decides which
    // views change. In Kotlin, uppercase() and lowercase() do not depend on locale, so the labels
    // change the same way on every device. A cast throws if any of the first 26 children is not a
    // TextView.
    for (i in 0..25) {
      (getChildAt(i) as TextView).text = if (upperCase) {
        (getChildAt(i) as TextView).text.toString().uppercase()
      } else {
        (getChildAt(i) as TextView).text.toString().lowercase()
      }
    }
  }

}
