/*
 * Builds a list item that shows one album photo's bitmap. The selection flags decide which
 * decorations show. In selection mode a selected photo gets the stroke, and an unselected one gets
 * the overlay. Outside selection mode both are hidden. A click on the row hands the photo to the
 * supplied callback.
 */
package app.items

import android.view.View
import app.ui.binding.ConstraintImageViewsBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.annivalbum.AnnivAlbumDataSource.AnnivAlbumPhoto
import app.base.BaseItem

class AnnivAlbumPhotoItem(
    private val photo: AnnivAlbumPhoto,
    private val selected: Boolean,
    private val selectionMode: Boolean,
    private val onPhotoClickListener: (AnnivAlbumPhoto) -> Unit
) : BaseItem<ConstraintImageViewsBinding>() {
    override fun getLayoutRes(): Int = R.layout.constraint_image_views

    /**
     * The item id comes from the photo id, so each photo keeps a stable id across rebinds.
     */
    override fun getId(): Long = photo.photoId.toLong()

    override fun bindView(view: View): ConstraintImageViewsBinding = ConstraintImageViewsBinding.bind(view)
    override fun bind(viewBinding: ConstraintImageViewsBinding, position: Int) {
        // Both views are set on every branch, so a recycled view never keeps a previous item's
        // state.
        if (selectionMode) {
            viewBinding.stroke.visibility = if (selected) View.VISIBLE else View.GONE
            viewBinding.overlay.visibility = if (!selected) View.VISIBLE else View.GONE
        } else {
            viewBinding.stroke.visibility = View.GONE
            viewBinding.overlay.visibility = View.GONE
        }
        viewBinding.image.setImageBitmap(photo.image)
        viewBinding.root.setOnClickListener(::onPhotoClicked)
    }

    private fun onPhotoClicked(v: View) {
        onPhotoClickListener(photo)
    }
}
