/*
 * Provides an on-screen digit keyboard as a ConstraintLayout that inflates its keys and passes
 * each tap to a single listener. Construction inflates the layout and wires ten digit keys and a
 * delete key, finding each one through an id-to-view cache. Digit keys send their displayed label
 * through onText, and delete calls onDelete. Taps made before setKeyListener is called do nothing,
 * since the listener starts out null.
 */
package com.quarator.tve.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarator.tve.R
import ids.ViewIds

class KeyboardNumericView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle) {

  /**
   * Maps a view id to the child found for it. Only non-null results are stored, so a missing id is
   * searched for again on each call.
   */
  private val viewCache = mutableMapOf<Int, View>()
  /**
   * Null until setKeyListener is called; handlers use a safe call, so taps are ignored until then.
   */
  private var keyListener: KeyboardNumericListener? = null

  fun setKeyListener(listener: KeyboardNumericListener) {
    keyListener = listener
  }

  init {
    // Must run before setupKeyListeners, because the key lookups need the inflated children.
    LayoutInflater.from(context).inflate(R.layout.layout_keyboard_numeric, this, true)
    setupKeyListeners()
  }

  /**
   * Has the same two callbacks as KeyboardLettersListener but is a separate type, so an object
   * serving both keyboards has to implement both interfaces.
   */
  interface KeyboardNumericListener {
    fun onText(text: String)
    fun onDelete()
  }

  // Looks up a child view by id once and keeps it for later calls
  @Suppress("UNCHECKED_CAST")
  private fun <T : View> findViewCached(id: Int): T? {
    var view = viewCache[id]
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    // The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's use of
    // the result.
    return view as T?
  }

  /**
   * Each !! throws during construction if the layout lacks that id. This keyboard has no shift or
   * space key.
   */
  private fun setupKeyListeners() {
    findViewCached<AppCompatTextView>(ViewIds.digitKey1)!!.setOnClickListener(this::onDigitKey1)
    findViewCached<AppCompatTextView>(ViewIds.digitKey2)!!.setOnClickListener(this::onDigitKey2)
    findViewCached<AppCompatTextView>(ViewIds.digitKey3)!!.setOnClickListener(this::onDigitKey3)
    findViewCached<AppCompatTextView>(ViewIds.digitKey4)!!.setOnClickListener(this::onDigitKey4)
    findViewCached<AppCompatTextView>(ViewIds.digitKey5)!!.setOnClickListener(this::onDigitKey5)
    findViewCached<AppCompatTextView>(ViewIds.digitKey6)!!.setOnClickListener(this::onDigitKey6)
    findViewCached<AppCompatTextView>(ViewIds.digitKey7)!!.setOnClickListener(this::onDigitKey7)
    findViewCached<AppCompatTextView>(ViewIds.digitKey8)!!.setOnClickListener(this::onDigitKey8)
    findViewCached<AppCompatTextView>(ViewIds.digitKey9)!!.setOnClickListener(this::onDigitKey9)
    findViewCached<AppCompatTextView>(ViewIds.digitKey10)!!.setOnClickListener(this::onDigitKey10)
    findViewCached<AppCompatTextView>(ViewIds.deleteKey)!!.setOnClickListener(this::onDeleteClick)
  }


  /**
   * Sends whatever label the key shows. The view parameter is ignored and the key is fetched from
   * the cache.
   */
  private fun onDigitKey1(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey1)!!.text.toString())
  }

  private fun onDigitKey2(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey2)!!.text.toString())
  }

  private fun onDigitKey3(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey3)!!.text.toString())
  }

  private fun onDigitKey4(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey4)!!.text.toString())
  }

  private fun onDigitKey5(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey5)!!.text.toString())
  }

  private fun onDigitKey6(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey6)!!.text.toString())
  }

  private fun onDigitKey7(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey7)!!.text.toString())
  }

  private fun onDigitKey8(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey8)!!.text.toString())
  }

  private fun onDigitKey9(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey9)!!.text.toString())
  }

  /**
   * Like the other nine keys, it sends only the label text of its key, so changing what a key
   * enters means editing the layout, not this code.
   */
  private fun onDigitKey10(view: View) {
    keyListener?.onText(findViewCached<AppCompatTextView>(ViewIds.digitKey10)!!.text.toString())
  }

  /**
   * Sends no text; the listener decides what deleting means.
   */
  private fun onDeleteClick(view: View) {
    keyListener?.onDelete()
  }

}
