/*
 * Exposes one shared d_2 value, created once from f_2.a(1.0f, 1.0f) and reachable from Java as a
 * static.
 */
package app.draw

import e0.d_2
import e0.f_2

object DefaultDensity {
    @JvmStatic
    val defaultDensity: d_2 = f_2.a(1.0f, 1.0f)
}
