/*
 * Shows the sign-in screen, picking its background from a launch extra and its fragment from the
 * stored sign-in state. createIntent encodes how the caller launched it as extras and flags, which
 * onCreate reads back.
 */
package com.quarator.tve.ui.activity.signIn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quarator.tve.R
import d3.BaseActivity
import h4.SignInFragment
import h4.SignInPromptFragment
import s2.SignInState

class SignInActivity : BaseActivity() {

    companion object IntentFactory {
        fun createIntent(
            context: Context?,
            isOnPlayback: Boolean = false,
            fromTransparentLoginScreen :Boolean = false,
        ) = Intent(context, SignInActivity::class.java).apply {
            // From playback the activity joins the current task with an extra set; otherwise the
            // new-task and clear-task flags drop the task's existing activities, so Back cannot
            // return to them.
            if (isOnPlayback) {
                putExtra("is_on_playback_key", isOnPlayback)
            } else {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            putExtra("is_need_to_show_transparent_login_screen", fromTransparentLoginScreen)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        val container =  findViewById<FrameLayout>(R.id.fragment_container)

        // The extra defaults to false, so the hero background is used unless the caller asked for
        // the transparent variant.
        if (!intent.getBooleanExtra("is_need_to_show_transparent_login_screen", false)) {
            container.background = ContextCompat.getDrawable(this, R.drawable.hero_background)
        } else {
            container.background = ContextCompat.getDrawable(this, R.color.black_transparent)
        }

        // SignInPromptFragment is shown when a prompt is required, otherwise the sign-in form
        // appears directly.
        val fragment: Fragment =
            if (SignInState(this).isPromptRequired()) SignInPromptFragment()
            else SignInFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commit()
    }

}
