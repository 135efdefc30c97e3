/*
 * Clip data, local state and flags start as null, null and 0, and only this class can change them.
 */
package app.drag

import android.content.ClipData

class DragPayload {
    var clipData: ClipData? = null
        private set

    var localState: Any? = null
        private set

    var flags: Int = 0
        private set
}
