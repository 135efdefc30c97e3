package app.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sylavo.tfam.R

/** The anniversary album graph's action from position adjusting (res/xml/anniv_album_confirm.xml). */
object AnnivAlbumAdjustPositionFragmentDirections {
    fun toAnnivAlbumCropImageFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAnnivAlbumCropImageFragment)
}
