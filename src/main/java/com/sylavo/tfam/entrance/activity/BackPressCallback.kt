/*
 * Back-press callback, enabled from construction, that ignores every back press.
 */
package com.sylavo.tfam.entrance.activity

import androidx.activity.OnBackPressedCallback

class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Do nothing
    }
}
