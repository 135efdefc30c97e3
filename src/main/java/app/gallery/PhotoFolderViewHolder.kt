/*
 * Draws one folder tile. Glide loads the cover Uri fit-centered into the icon, with placeholder
 * and error drawables, and the folder name goes into the title. The checked border shows only when
 * the adapter position equals the selected position. A click shows this tile's border, hides the
 * border of the previously selected holder, and then calls the callback so the adapter records the
 * new selection.
 */
package app.gallery

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R

class PhotoFolderViewHolder(private val binding: ItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): PhotoFolderViewHolder {
            val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PhotoFolderViewHolder(binding)
        }
    }

    fun bind(
        item: FolderHolderData,
        holder: PhotoFolderViewHolder,
        currentItemViewHolder: PhotoFolderViewHolder,
        position: Int,
        checkItemPosition: Int,
        index: Int,
        thumbnailPath: Uri,
        folderName: String,
        onItemClickListener: (PhotoFolderViewHolder, FolderHolderData, Int) -> Unit
    ) {
        val requestOptions = RequestOptions()
            .fitCenter()
            .placeholder(R.drawable.image_default)
            .error(R.drawable.image_corrupt)
        Glide.with(binding.root.context)
            .load(thumbnailPath)
            .apply(requestOptions)
            .into(binding.icon)
        binding.title.text = folderName

        if (index == 0 && checkItemPosition == 0)
            holder.binding.checkedBorder.visibility = View.VISIBLE

        // This assignment decides the final visibility. For example, position 3 with selection 3
        // is VISIBLE, and position 2 is GONE, since holders are reused.
        holder.binding.checkedBorder.visibility =
            if (position != checkItemPosition) View.GONE else View.VISIBLE
        // The listener is replaced on each bind, so it always captures this bind's item, index and
        // previous holder.
        binding.root.setOnClickListener {
            holder.binding.checkedBorder.visibility = View.VISIBLE
            currentItemViewHolder.binding.checkedBorder.visibility = View.GONE
            // The index passed here becomes the adapter's selected position for later binds.
            onItemClickListener(holder, item, index)
        }
    }
}
