/*
 * Shows a dialog with a target fragment set, using the target's parent manager. The show is
 * skipped when that manager has saved state or is destroyed.
 */
package app.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.showWithTarget(target: Fragment, requestCode: Int = 0) {
    setTargetFragment(target, requestCode)
    showIfSafe(target.parentFragmentManager)
}

private fun DialogFragment.showIfSafe(manager: FragmentManager) {
    // Showing after state is saved would make the commit throw; here the dialog is simply not
    // shown.
    if (!manager.isStateSaved && !manager.isDestroyed) {
        this.show(manager, null)
    }
}
