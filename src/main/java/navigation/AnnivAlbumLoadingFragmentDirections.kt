package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sylavo.tfam.R

/** The anniversary album graph's action from the loading screen (res/xml/anniv_album_confirm.xml). */
object AnnivAlbumLoadingFragmentDirections {
    fun toAnnivAlbumPreviewFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAnnivAlbumPreviewFragment)
}
