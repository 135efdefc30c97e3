/*
 * Inflates a panel that holds a RecyclerView and fills it with folder tiles in a horizontal row.
 * Every bind creates a new FolderAdapter whose date clicks go to the given listener, which may be
 * null. Because each bind makes a new adapter, no selection state carries over from an earlier
 * bind.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerPanelBinding

class FolderListViewHolder(private val binding: RecyclerPanelBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object{
        fun create(parent: ViewGroup): FolderListViewHolder{
            val binding = RecyclerPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderListViewHolder(binding)
        }
    }

    fun bind(data: ArrayList<FolderHolderData>, listener: DateClickListener?) {
        // The wrapper forwards the bucketId and drops it when no listener was given.
        val adapter = FolderAdapter(object : DateClickListener {
            override fun onDateClick(bucketId: String) {
                listener?.onDateClick(bucketId)
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.recyclerView.adapter = adapter
        adapter.setFolders(data)
    }
}
