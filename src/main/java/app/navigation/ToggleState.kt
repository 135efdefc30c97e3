/*
 * Holds a checked flag that callers can read and write, and a read-only enabled flag.
 */
package app.navigation

class ToggleState {
    private var checkedState = false
    private var enabledState = false

    val enabled: Boolean
        get() = enabledState

    var checked: Boolean
        get() = checkedState
        set(value) {
            checkedState = value
        }
}
