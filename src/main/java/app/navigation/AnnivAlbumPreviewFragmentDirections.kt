/*
 * Each function wraps one action id in an ActionOnlyNavDirections, which carries no arguments, so
 * a NavController can move to the selection or position-adjusting screen.
 */
package app.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sylavo.tfam.R

/** The anniversary album graph's actions from the preview (res/xml/anniv_album_confirm.xml). */
object AnnivAlbumPreviewFragmentDirections {
    fun toAnnivAlbumSelectionFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAnnivAlbumSelectionFragment)

    fun toAnnivAlbumAdjustPositionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toAnnivAlbumAdjustPositionFragment)
}
