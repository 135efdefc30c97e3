package app.draw

import e0.d_2

/**
 * Interface extending [d_2] without adding members.
 */
interface DrawDensity : d_2
