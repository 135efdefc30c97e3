/*
 * Runs code once a view has a nonzero measured size, and pads a view by the system bar insets plus
 * fixed extras. afterMeasured keeps its layout listener and runs on every global layout with a
 * positive size. afterMeasuredOnce removes its listener on the first such pass.
 */
@file:JvmName("ViewExtensionsKt")

package app.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun <T : View> T.afterMeasured(function: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener {
        // Layout passes where either dimension is still zero are ignored.
        if (measuredWidth > 0 && measuredHeight > 0) {
            function()
        }
    }
}

fun <T : View> T.afterMeasuredOnce(function: T.() -> Unit) {
    viewTreeObserver
        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // The listener is removed before the block runs, so a layout triggered inside
                    // the block cannot run it again.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function()
                }
            }
        })
}


fun View.setInsetPadding(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val insetter = WindowInsetsCompat.Type.systemBars()
        val systemInsets = insets.getInsets(insetter)
        // Padding is recomputed on every inset dispatch, for example a 24px status bar with top =
        // 8 gives top padding 32. The insets are returned unchanged.
        v.setPadding(
            systemInsets.left + left,
            systemInsets.top + top,
            systemInsets.right + right,
            systemInsets.bottom + bottom
        )
        insets
    }
}
