/*
 * Builds and fills the front page of the album preview. create inflates its layout, and bindPage
 * sets the background from the left refill and fills photo slots 1 to 3 from AlbumData.
 */
package app.pelnovo

import android.view.LayoutInflater
import android.view.ViewGroup
import app.album2.AlbumData
import app.album2.AlbumViewHolder
import app.ui.binding.PelnoVoPreviewFrontBinding

class PelnoVoFrontHolder(private val binding: PelnoVoPreviewFrontBinding) :
    AlbumViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): PelnoVoFrontHolder {
            val inflater = LayoutInflater.from(parent.context)
            return PelnoVoFrontHolder(
                PelnoVoPreviewFrontBinding
                    .inflate(inflater, parent, false)
            )
        }
    }

    fun bindPage(data: AlbumData) {
        loadPageBackground(data.leftRefill.url, binding.pageLayout)
        // The front page holds only three slots; the album's remaining photos are bound by the
        // back holder.
        bindPhoto(data.photo1, binding.photo1View, binding.noPhotoText1)
        bindPhoto(data.photo2, binding.photo2View, binding.noPhotoText2)
        bindPhoto(data.photo3, binding.photo3View, binding.noPhotoText3)
    }
}
