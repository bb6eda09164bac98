/*
 * Shows a spinner over an error view for a fixed delay, then reveals the error. onCreate sets the
 * layout and calls showFragments, which adds both fragments to one container and schedules
 * hideSpinnerFragment on a handler; onDestroy drops that pending call.
 */
package com.quarator.tve.ui.activity.error

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.quarator.tve.R
import i4.SpinnerFragment
import p3.ErrorFragment

class BrowseErrorActivity : FragmentActivity() {

    private lateinit var errorFragment: ErrorFragment
    private lateinit var spinnerFragment: SpinnerFragment
    private val handler = Handler()

    private fun showFragments() {
        errorFragment = ErrorFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.main_browse_fragment, errorFragment).commit()

        // Added after the error fragment into the same container, so its view sits on top until
        // hideSpinnerFragment removes it.
        spinnerFragment = SpinnerFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.main_browse_fragment, spinnerFragment).commit()

        //show error after 3 seconds
        handler.postDelayed(this::hideSpinnerFragment, errorDelayMillis)
    }


    /**
     * Runs once, errorDelayMillis (3000 ms) after showFragments, unless the activity is destroyed
     * first; a stopped activity still takes it. It relies on both fragments having been assigned there.
     */
    private fun hideSpinnerFragment() {
        supportFragmentManager
            .beginTransaction()
            .remove(spinnerFragment).commitAllowingStateLoss()

        errorFragment.showError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_error)

        showFragments()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, so the
        // scheduled spinner removal cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private val errorDelayMillis: Long = 3000
    }
}
