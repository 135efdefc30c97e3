/*
 * Single-method callback that a PhotoViewHolder runs when its cell is tapped.
 */
package com.sylavo.tfam.collage.camera

interface ItemClickListener {
    fun onClick()
}
