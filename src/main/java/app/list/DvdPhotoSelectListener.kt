/*
 * Single-method callback that receives the DvdPhoto chosen from a list.
 */
package app.list

import com.sylavo.tfam.api.structure.DvdPhoto

interface DvdPhotoSelectListener {
    fun onPhotoSelected(dvdPhoto: DvdPhoto)
}
