/*
 * Shows folder entries in a RecyclerView and keeps track of which one is selected. Each bind
 * passes the holder that was last selected, the selected position and onItemClick to
 * PhotoFolderViewHolder.bind. A click reports the folder's bucketId to the listener and records
 * the new holder and position. The holder uses these to clear the old highlight.
 */
package app.gallery

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FolderAdapter(private val listener: DateClickListener?) :
    RecyclerView.Adapter<PhotoFolderViewHolder>() {
    private var folders: ArrayList<FolderHolderData> = arrayListOf()
    /**
     * Holds the holder of the selected item. It is set when item 0 is bound while the selection is
     * still 0, and again on every click.
     */
    private lateinit var currentItemViewHolder: PhotoFolderViewHolder
    private var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: PhotoFolderViewHolder, position: Int) {
        val index = holder.bindingAdapterPosition
        val folderData = folders[index]
        val coverImageUri = folderData.uri ?: Uri.parse("")
        val name = folderData.name ?: ""

        // With the default selection at 0, the first bound item becomes the current holder. A
        // click can then clear its border.
        if (index == 0 && selectedPosition == 0)
            currentItemViewHolder = holder

        holder.bind(folderData, holder, currentItemViewHolder, position, selectedPosition, index,coverImageUri, name, ::onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoFolderViewHolder =
        PhotoFolderViewHolder.create(parent)

    /**
     * Only replaces the list reference. FolderListViewHolder calls this right after attaching the
     * adapter.
     */
    fun setFolders(folders: ArrayList<FolderHolderData>) {
        this.folders = folders
    }

    override fun getItemCount() = folders.size

    private fun onItemClick(view: PhotoFolderViewHolder, folderData: FolderHolderData, position: Int) {
        // A folder without a bucketId is reported as an empty string.
        listener?.onDateClick(folderData.bucketId ?: "")
        currentItemViewHolder = view
        selectedPosition = position
    }
}
