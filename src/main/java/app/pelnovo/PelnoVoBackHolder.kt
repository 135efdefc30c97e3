/*
 * Builds and fills the back page of the album preview. create inflates its layout, and bindPage
 * sets the page background from the right refill and fills six photo slots from the same
 * AlbumData.
 */
package app.pelnovo

import android.view.LayoutInflater
import android.view.ViewGroup
import app.album2.AlbumData
import app.album2.AlbumViewHolder
import app.ui.binding.PelnoVoPreviewBackBinding

class PelnoVoBackHolder(private val binding: PelnoVoPreviewBackBinding) :
    AlbumViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): PelnoVoBackHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inflates without attaching to parent, since RecyclerView adds the item view itself.
            return PelnoVoBackHolder(
                PelnoVoPreviewBackBinding.inflate(
                    inflater, parent, false
                )
            )
        }
    }

    fun bindPage(data: AlbumData) {
        loadPageBackground(data.rightRefill.url, binding.pageLayout)

        // Each call pairs an AlbumData photo with its image view and its no-photo text view, for
        // slots 4 to 9.
        bindPhoto(data.photo4, binding.photo4View, binding.noPhotoText4)
        bindPhoto(data.photo5, binding.photo5View, binding.noPhotoText5)
        bindPhoto(data.photo6, binding.photo6View, binding.noPhotoText6)
        bindPhoto(data.photo7, binding.photo7View, binding.noPhotoText7)
        bindPhoto(data.photo8, binding.photo8View, binding.noPhotoText8)
        bindPhoto(data.photo9, binding.photo9View, binding.noPhotoText9)
    }
}
