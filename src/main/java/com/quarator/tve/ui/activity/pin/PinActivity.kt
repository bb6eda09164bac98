/*
 * Runs the PIN flow in one container and reports the outcome to its caller through the activity
 * result. onCreate finishes at once with success when no setup is needed and the PIN is already
 * verified; otherwise it shows the setup fragment or the confirm fragment. The public methods let
 * other code swap fragments in the same container or end the flow with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.quarator.tve.ui.activity.pin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import c4.PinEntryFragment
import com.quarator.tve.R
import d3.BaseActivity
import javax.inject.Inject
import t2.PreferenceStorage
import u3.PinSetupFragment
import v3.PinConfirmFragment
import w3.PinFragment

class PinActivity : BaseActivity() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage
    var pinValue: String? = null
    var confirmPin: String? = null
    var savedPin: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from request code 110 ends this activity with success too; any other result
        // leaves the current fragment shown.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithSuccess()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin)

        // The early return is needed because finish does not stop onCreate, which would otherwise
        // go on to add a fragment.
        if (!preferenceStorage.isPinSetupRequired() && preferenceStorage.isPinVerified()) {
            finishWithSuccess()
            return
        }

        if (preferenceStorage.isPinSetupRequired()) {
            showPinSetupFragment()
        } else {
            showPinEntryFragment()
        }
    }

    fun showPinSetupFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Not added to the back stack, unlike replaceFragment and showPinFragmentWithBackStack, so
        // this is a base screen that back cannot pop.
        transaction.replace(R.id.pinFrame, PinSetupFragment.newInstance())
        transaction.commit()
    }

    fun showDefaultFragment() {
        replaceFragment(PinEntryFragment.newInstance())
    }

    fun showPinEntryFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.pinFrame, PinConfirmFragment.newInstance())
        transaction.commit()
    }

    fun showPinFragmentWithBackStack() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.pinFrame, PinFragment.newInstance())
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.pinFrame, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun cancelPin() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PinActivity::class.java)
        }
    }
}
