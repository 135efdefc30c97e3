/*
 * Handles a click by doing nothing, so the view absorbs the tap.
 */
package com.sylavo.tfam.print2

import android.view.View

class NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    // do nothing
  }
}
