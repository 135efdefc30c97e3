/*
 * Declares one no-argument refresh() callback that implementers must provide.
 */
package com.sylavo.tfam.print

interface Refreshable {
    fun refresh()
}
