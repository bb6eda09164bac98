package d3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import base.AppBase

/**
 * Base of the TV activities: its fields are handed in by the application's component before the activity is created.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as AppBase).component.inject(this)
        super.onCreate(savedInstanceState)
    }
}
