/*
 * Reads the graph's start arguments from a Bundle into a typed holder; fromBundle rejects a Bundle
 * without a usable kidAlbum.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.sylavo.tfam.annivalbum.AnnivAlbumKidAlbumEntity

/**
 * The anniversary album graph's start arguments, as AnnivAlbumConfirmActivity puts them:
 * "kidAlbum" and "annivPhotoCount".
 */
data class KidAlbumArgs(val kidAlbum: AnnivAlbumKidAlbumEntity, val photoCount: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KidAlbumArgs {
            bundle.classLoader = KidAlbumArgs::class.java.classLoader
            // A missing key or a value of another type both give null, so requireNotNull throws
            // IllegalArgumentException; a missing annivPhotoCount reads as 0.
            val kidAlbum = requireNotNull(bundle.getSerializable("kidAlbum") as? AnnivAlbumKidAlbumEntity) {
                "kidAlbum is missing"
            }
            return KidAlbumArgs(kidAlbum, bundle.getInt("annivPhotoCount"))
        }
    }
}
