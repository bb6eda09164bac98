/*
 * Hosts a modal screen whose behavior is chosen by a type string passed through createIntent. The
 * layout is fixed; the type only changes how back is handled and which launch flags the intent
 * gets.
 */
package com.quarator.tve.ui.activity.modal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quarator.tve.R
import d3.BaseActivity

class ModalActivity : BaseActivity() {

    override fun onBackPressed() {
        if (intent?.getStringExtra(MODAL_TYPE_KEY) == MODAL_TYPE_CONFIRMATION_SETTINGS) {
            // For the confirmation-settings type, back sends the whole task to the background
            // instead of finishing, so this modal is not dismissed.
            moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modal)
    }

    companion object {
        private const val MODAL_TYPE_KEY = "modal_type_key"
        private const val MODAL_TYPE_CONFIRMATION_SETTINGS = "confirmation_settings"
        private const val MODAL_TYPE_PLAY_STORE_REQUIRED = "play_store_required"

        fun createIntent(context: Context?, modalType: String?): Intent {
            val intent = Intent(context, ModalActivity::class.java)
            intent.putExtra(MODAL_TYPE_KEY, modalType)

            //If a play store intent is required, make a new activity not from the backstack
            if (modalType == MODAL_TYPE_PLAY_STORE_REQUIRED) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            return intent
        }
    }
}
