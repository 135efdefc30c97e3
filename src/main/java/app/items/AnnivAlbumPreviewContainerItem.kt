/*
 * Builds one list item that hands the whole photo list to the preview container view and forwards
 * its photo clicks to the callback. The id is the layout resource value, so two of these items in
 * one list would share an id.
 */
package app.items

import android.view.View
import app.ui.binding.AnnivAlbumPreviewBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.annivalbum.AnnivAlbumDataSource.AnnivAlbumPhoto
import app.base.BaseItem

/**
 * Being a data class, equality compares both the photo list and the listener.
 */
data class AnnivAlbumPreviewContainerItem(
    val annivAlbumPhotos: List<AnnivAlbumPhoto>,
    private val onPhotoClickListener: (AnnivAlbumPhoto) -> Unit
) : BaseItem<AnnivAlbumPreviewBinding>() {
    override fun getLayoutRes(): Int = R.layout.anniv_album_preview

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): AnnivAlbumPreviewBinding = AnnivAlbumPreviewBinding.bind(view)
    override fun bind(viewBinding: AnnivAlbumPreviewBinding, position: Int) {
        viewBinding.previewContainer.annivAlbumPhotos = annivAlbumPhotos
        viewBinding.previewContainer.setOnPhotoClickListener {
            onPhotoClickListener(it)
        }
    }
}
