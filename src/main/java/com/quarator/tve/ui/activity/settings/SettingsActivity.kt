/*
 * Hosts the settings screen: a list of labelled sections beside a frame that shows the chosen
 * section's fragment. onCreate inflates the binding and calls setupViews. setupViews builds the
 * item list, creates the adapter with a selection listener and hands it the items. Selecting a row
 * replaces the frame content, except the sign-in row, which opens SignInActivity. The items list
 * is shared state that findItemIndex and the row-refresh code read by label.
 */
package com.quarator.tve.ui.activity.settings

import a4.AvSettingsFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import c4.PinEntryFragment
import com.quarator.tve.R
import com.quarator.tve.ui.activity.signIn.SignInActivity
import d3.BaseActivity
import g4.SignOutFragment
import k2.ActivitySettingsBinding
import q4.SettingsAdapter
import s2.SignInState
import z3.ScreenFragment

class SettingsActivity : BaseActivity() {

    /**
     * Builds the launch intent; sectionSelected is stored under "section_selected_key" and read
     * back in setupViews as the adapter's initially selected index, defaulting to 0, the first
     * item.
     */
    companion object IntentFactory {
        fun createIntent(context: Context, sectionSelected:Int = 0) =
            Intent(context, SettingsActivity::class.java).apply {
                putExtra("section_selected_key", sectionSelected)
            }
    }


    private lateinit var binding: ActivitySettingsBinding
    private lateinit var settingsAdapter: SettingsAdapter
    var headerTitle: String? = null
    var section: String? = null
    var subtitle: String? = null
    /**
     * Kept in the order buildItems adds them, so positions here match adapter rows; refreshed rows
     * are looked up in this list by label.
     */
    private val items = ArrayList<SettingsAdapter.Item>()


    /**
     * Clears the list first so repeated calls never duplicate rows; the order is fixed as AV
     * settings, PIN management, sign-in or sign-out, about, help, terms, and the third row depends
     * on the sign-in state at the moment this runs.
     */
    private fun buildItems() {
        items.clear()

        items.add(
            SettingsAdapter.Item(
                getString(R.string.av_settings_title),
                AvSettingsFragment.newInstance()
            )
        )

        items.add(
            SettingsAdapter.Item(
                getString(R.string.pin_management_title),
                PinEntryFragment.newInstance()
            )
        )

        if (SignInState(this).isSignedIn()) {
            items.add(
                SettingsAdapter.Item(
                    getString(R.string.sign_out_title),
                    SignOutFragment.newInstance()
                )
            )
        } else {
            // This row's fragment is never displayed, because the listener starts SignInActivity
            // whenever this label is selected.
            items.add(SettingsAdapter.Item(getString(R.string.sign_in_title), Fragment()))
        }

        items.add(SettingsAdapter.Item(getString(R.string.about_title), ScreenFragment.create("about_screen"),))
        items.add(SettingsAdapter.Item(getString(R.string.help_title), ScreenFragment.create("faq_screen"),))
        items.add(SettingsAdapter.Item(getString(R.string.tc_title), ScreenFragment.create("tc_screen"),))
    }

    /**
     * Linear search returning the position of the first item whose label equals itemLabel, or -1
     * when nothing matches; labels come from string resources, so a match needs the same getString
     * text used in buildItems.
     */
    private fun findItemIndex(itemLabel: String): Int {
        items.forEachIndexed { index, item ->
            if (item.label == itemLabel) {
                return index
            }
        }
        return -1
    }

    private fun setupViews() {
        buildItems()

        // Sign-in is recognised by comparing the section title with the resource string, not by
        // row position.
        settingsAdapter = SettingsAdapter(object : SettingsAdapter.Listener {
            override fun onItemSelected(titleSection: String, fragment: Fragment) {
                if (titleSection == getString(R.string.sign_in_title)) {
                    startActivity(SignInActivity.createIntent(this@SettingsActivity))
                } else {
                    binding.sectionTitle.text = titleSection
                    showFragment(fragment)
                }
            }
        }, intent?.getIntExtra("section_selected_key", 0) )

        binding.settingsList.adapter = settingsAdapter
        settingsAdapter.setItems(items)

        binding.backButton.setOnClickListener { onBackButtonClick(it) }
    }

    /**
     * Replaces the frame without a back stack entry, so Back does not return to the previous
     * section.
     */
    fun showFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.settingsFrame, fragment)
        transaction.commit()
    }

    /**
     * Same replacement but recorded on the back stack, so onBackPressed pops it instead of leaving
     * the screen.
     */
    fun pushFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.settingsFrame, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Asks the adapter to redraw the sign-out row with its current label and content, found by its
     * label.
     */
    fun refreshSignOutItem() {
        val label = getString(R.string.sign_out_title)
        val itemIndex = findItemIndex(label)
        settingsAdapter.updateItem(itemIndex, items[itemIndex].label , items[itemIndex].content)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request code 110 triggers this; a fresh PIN entry fragment then
        // replaces whatever the frame shows.
        if (requestCode == 110 &&
            resultCode == Activity.RESULT_OK
        ) {
            showFragment(PinEntryFragment.newInstance())
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val backStackCount = fragmentManager.backStackEntryCount
        // With nothing pushed, the first Back moves focus to the back button, and only a second
        // Back while it has focus closes the activity.
        if (backStackCount == 0) {
            if (binding.backButton.isFocused) {
                super.onBackPressed()
            }
            else {
                binding.backButton.requestFocus()
            }
        } else {
            // A null name with the inclusive flag pops every entry, so one Back returns from any
            // depth of pushed fragments.
            fragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )

            // Refresh pin management Item
            val label = getString(R.string.pin_management_title)
            val itemIndex = findItemIndex(label)
            settingsAdapter.updateItem(itemIndex, items[itemIndex].label , items[itemIndex].content)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()

    }

    /**
     * Routes the button click through onBackPressed so it follows the same back-stack and focus
     * rules as the Back key.
     */
    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }
}
