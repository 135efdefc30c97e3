/*
 * Lists print menu entries and gives each a display rank that shifts when the print feature switch
 * is off.
 */
package app.screens

import app.cloud.SwitchFeatureCache

enum class PrintMenuItem {
    UNKNOWN,
    ALBUM,
    SUBSCRIPTION,
    STORE,
    NOTIFICATION,
    OTHERS;

    fun isPrintAvailable(): Boolean {
        val features = SwitchFeatureCache.getInstance().features
        // A null features object is treated as print being unavailable.
        return features != null && features.isPrintAvailable
    }
    
    /**
     * When print is off, SUBSCRIPTION drops to -1 like UNKNOWN, and the later items each move up
     * by one. For example, STORE ranks 2 with print on and 1 with it off.
     */
    fun rank(): Int = when (this) {
        UNKNOWN -> -1
        ALBUM -> 0
        SUBSCRIPTION -> if (isPrintAvailable()) 1 else -1
        STORE -> if (isPrintAvailable()) 2 else 1
        NOTIFICATION -> if (isPrintAvailable()) 3 else 2
        OTHERS -> if (isPrintAvailable()) 4 else 3
    }
}
