/*
 * Shows the splash layout and starts app initialisation. When relaunched with a true
 * force-new-session extra, it starts a diagnostics session whose result is logged.
 */
package com.quarator.tve.ui.activity.splash

import android.content.Intent
import android.os.Bundle
import com.quarator.tve.R
import d3.BaseActivity
import o2.AppInitializer
import org.json.JSONObject
import sc.BranchError
import sc.Diagnostics
import logging.Logger

class SplashActivity : BaseActivity() {

    companion object

    /**
     * Logs the error message when an error is given; otherwise logs the JSON only when it is
     * non-null, so a call with both null logs nothing.
     */
    private fun logBranchResult(obj: JSONObject?, error: BranchError?) {
        if (error != null) {
            Logger.error("BranchSDK_Tester : ${error.message}")
        } else {
            if (obj != null) {
                Logger.debug("BranchSDK_Tester :  $obj")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        AppInitializer.initialize(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this launch's extras rather than
        // the first launch's.
        setIntent(intent)

        // The session starts only when the extra exists and is true.
        if (intent?.hasExtra("branch_force_new_session") == true &&
            intent.getBooleanExtra("branch_force_new_session", false)
        ) {
            Diagnostics.getInstance(this)
                .withCallback { obj: JSONObject?, error: BranchError? -> logBranchResult(obj, error) }
                .start()
        }
    }
}
