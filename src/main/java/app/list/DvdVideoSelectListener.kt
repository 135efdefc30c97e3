package app.list

import com.sylavo.tfam.api.structure.DvdVideo

/**
 * Handles video item clicks by derived adapters.
 */
fun interface DvdVideoSelectListener {
    /**
     * Receives the video bound to the clicked row; a lambda can implement it.
     */
    fun onVideoSelected(video: DvdVideo)
}
