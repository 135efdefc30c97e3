package com.sylavo.tfam.home

import android.view.MotionEvent
import android.view.View

// Consumes every touch so the views underneath stay unreachable.
internal class DisableCountryTouchBlocker : View.OnTouchListener {
    companion object {
        /**
         * It keeps no state, so one shared instance can serve any view.
         */
        val instance = DisableCountryTouchBlocker()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
