/*
 * Builds a vertical side menu with one focusable TextView per MenuItem: the navigation items come
 * first, then the menu resource's entries. Each entry uses its item id as its view id and keeps
 * the MenuItem in its tag, and updateEntries reads both. The open flag picks full titles or first
 * letters; focusing any entry sets it, and collapse clears it. selectedId picks the highlighted
 * entry and decides whether a click counts as a selection or a reselection. No entries exist until
 * inflateMenu runs. Listeners are read when an event fires, so they can be set at any time.
 */
package q4

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import com.quarator.tve.R
import com.quarator.tve.domain.model.NavigationItem

/**
 * The main screen's side menu: one entry per navigation item (ids 1, 2, ... in order, titled by the item's name)
 * followed by the entries of a menu resource (settings). It opens (shows the titles) when it takes the focus and
 * closes (shows initials) on [collapse]; choosing an entry reports it as selected, or reselected when it already was.
 */
class NavigationMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * A MenuBuilder used only as a store of MenuItems; it is never shown as a system menu.
     */
    private val menu: Menu = MenuBuilder(context)
    /**
     * NO_ID matches no entry, so nothing is highlighted until the first choice.
     */
    private var selectedId: Int = View.NO_ID
    private var open = false
    private var onItemSelected: (MenuItem) -> Boolean = { false }
    private var onItemReselected: (MenuItem) -> Boolean = { false }
    private var onOpen: () -> Unit = {}
    private var onClose: () -> Unit = {}

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        // Lets an entry take the focus before the layout itself, so focusing the menu lands on a
        // TextView.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    fun setOnItemSelectedListener(listener: (MenuItem) -> Boolean) {
        onItemSelected = listener
    }

    fun setOnItemReselectedListener(listener: (MenuItem) -> Boolean) {
        onItemReselected = listener
    }

    fun setOnOpenListener(listener: () -> Unit) {
        onOpen = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun isOpen(): Boolean = open

    fun inflateMenu(menuRes: Int, navigationItems: List<NavigationItem>) {
        menu.clear()
        removeAllViews()
        // The ids start at 1 and the order follows the list: three items get ids 1, 2 and 3, at
        // positions 0, 1 and 2. The resource entries are added after them.
        navigationItems.forEachIndexed { index, item -> menu.add(Menu.NONE, index + 1, index, item.itemName) }
        MenuInflater(context).inflate(menuRes, menu)
        for (i in 0 until menu.size()) {
            addView(entryView(menu.getItem(i)))
        }
        updateEntries()
    }

    /** Closes the menu, if open. */
    fun collapse() {
        if (open) {
            open = false
            updateEntries()
            onClose()
        }
    }

    /** Puts the highlight back on the selected entry. */
    fun resetSelection() {
        updateEntries()
    }

    /**
     * Returning to the menu puts the focus on the selected entry. With no selection, findViewById
     * finds nothing and the default search runs.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean {
        val selected = findViewById<View>(selectedId)
        return selected?.requestFocus() ?: super.requestFocus(direction, previouslyFocusedRect)
    }

    private fun entryView(item: MenuItem) = TextView(context).apply {
        id = item.itemId
        tag = item
        isFocusable = true
        isClickable = true
        setPadding(24, 16, 24, 16)
        setTextColor(ContextCompat.getColor(context, R.color.tv_text))
        // Any entry gaining focus opens a closed menu. Focus moving between entries of an open
        // menu does nothing more.
        setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !open) open() }
        setOnClickListener { choose(item) }
    }

    private fun open() {
        open = true
        updateEntries()
        onOpen()
    }

    private fun choose(item: MenuItem) {
        // A second click on the selected entry keeps selectedId and reports a reselection instead.
        if (item.itemId == selectedId) {
            onItemReselected(item)
        } else {
            selectedId = item.itemId
            onItemSelected(item)
        }
        updateEntries()
    }

    private fun updateEntries() {
        for (i in 0 until childCount) {
            val entry = getChildAt(i) as TextView
            val title = (entry.tag as MenuItem).title.toString()
            // take(1) shows the initial when the menu is closed: "Settings" becomes "S", and an
            // empty title stays empty.
            entry.text = if (open) title else title.take(1)
            entry.isSelected = entry.id == selectedId
            entry.setBackgroundColor(
                ContextCompat.getColor(context, if (entry.isSelected) R.color.colorAccent else android.R.color.transparent)
            )
        }
    }
}
