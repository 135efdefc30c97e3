package util

import android.app.Activity
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Shows and hides the home screen's upload button, with the button's own scale animation. */
class FabAnimator(activity: Activity, private val fab: FloatingActionButton) {

    /** The host of the button: content that scrolls asks it to show (true) or hide (false) it. */
    interface Callback {
        fun setFabAnimating(animating: Boolean)
    }

    fun show() = fab.show()

    fun hide() = fab.hide()
}
