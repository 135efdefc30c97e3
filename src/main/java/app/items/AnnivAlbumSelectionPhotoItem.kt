/*
 * Builds a list item that loads one selectable photo through Glide from a request built on its
 * uri. A stroke marks the photo when it is selected. A click reports the photo together with the
 * selection state it should move to.
 */
package app.items

import android.view.View
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.ImageDividerBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.annivalbum.AnnivAlbumDataSource.AnnivAlbumSelectionPhoto
import app.base.BaseItem

class AnnivAlbumSelectionPhotoItem(
    private val annivAlbumSelectionPhoto: AnnivAlbumSelectionPhoto,
    private val selected: Boolean,
    private val onSelectionPhotoClickListener: (AnnivAlbumSelectionPhoto, Boolean) -> Unit
) : BaseItem<ImageDividerBinding>() {
    override fun getLayoutRes(): Int = R.layout.image_divider

    override fun getId(): Long = annivAlbumSelectionPhoto.photoId.toLong()

    override fun bindView(view: View): ImageDividerBinding = ImageDividerBinding.bind(view)
    override fun bind(viewBinding: ImageDividerBinding, position: Int) {
        val context = viewBinding.root.context
        // centerCrop fills the image view, the placeholder shows while loading, and the
        // transparent drawable shows on failure.
        Glide.with(context)
            .load(PhotoRequests.createRequest(context, annivAlbumSelectionPhoto.uri))
            .centerCrop()
            .placeholder(R.drawable.placeholder_img_error)
            .error(R.drawable.transparent_img_error)
            .into(viewBinding.image)
        viewBinding.stroke.visibility = if (selected) View.VISIBLE else View.GONE
        viewBinding.root.setOnClickListener(::onSelectionClicked)
    }

    private fun onSelectionClicked(v: View) {
        // Passes the negated flag, so a selected photo asks to be deselected and vice versa.
        onSelectionPhotoClickListener(annivAlbumSelectionPhoto, !selected)
    }

    /**
     * Span size depends only on position, and spanCount is not used; position 10 gives 2.
     */
    override fun getSpanSize(position: Int, spanCount: Int): Int = position/4
}
