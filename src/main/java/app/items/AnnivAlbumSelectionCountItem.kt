/*
 * Builds a list item with two texts. One shows the taken year and month of the map's first photo,
 * and the other shows how many photos are marked true.
 */
package app.items

import android.view.View
import app.ui.binding.TwoTextItemBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.annivalbum.AnnivAlbumDataSource.AnnivAlbumSelectionPhoto
import app.base.BaseItem

class AnnivAlbumSelectionCountItem(
    private val uploadedPhotoMap: Map<AnnivAlbumSelectionPhoto, Boolean>
): BaseItem<TwoTextItemBinding>() {
    override fun getLayoutRes(): Int = R.layout.two_text_item

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): TwoTextItemBinding = TwoTextItemBinding.bind(view)
    override fun bind(viewBinding: TwoTextItemBinding, position: Int) {
        val context = viewBinding.root.context
        // With an empty map, bind returns before either text is set.
        val annivAlbum = uploadedPhotoMap.toList().firstOrNull() ?: return
        val albumInfo = annivAlbum.first ?: return
        val takenYear = albumInfo.takenYear?.toString()
        val takenMonth = albumInfo.takenMonth?.toString()
        // Year and month come from the first map entry only, even if later photos differ.
        viewBinding.secondText.text = context.getString(
            R.string.taken_year_month_item_title,
            takenYear,
            takenMonth
        )
        // Only entries whose value is true count; for example, {a: true, b: false, c: true} gives
        // 2.
        val selectedAnnivAlbumPhotos = uploadedPhotoMap.filter {
            it.value
        }

        viewBinding.firstText.text = context.getString(
            R.string.summary_selection,
            selectedAnnivAlbumPhotos.size.toString()
        )
    }
}
