/*
 * Shows collections as RecyclerView cards, each with a Glide-loaded preview, a title, and an image
 * that is dimmed when CollectionStore reports the id as saved. The adapter keeps its own list,
 * which setCollections replaces as a whole. It hands its click listener to each view holder only
 * when that holder is created, so setClickListener has to run before the first layout, or existing
 * holders keep the older listener. Every bind also logs a view event through Analytics.
 */
package com.sylavo.tfam.collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Collection
import app.ui.binding.CardItemBinding
import app.network.Analytics
import com.sylavo.tfam.kindred.PhotoRequests
import resources.CollectionClickListener

class CollectionAdapter : RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>() {
    /**
     * Separate from the caller's list: setCollections clears this one and refills it, so later
     * changes to the passed list are not shown until it is set again.
     */
    private val collections = ArrayList<Collection>()
    /**
     * Read only in onCreateViewHolder, so changing it later reaches only holders created after the
     * change.
     */
    private var listener: CollectionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val vh = CollectionViewHolder.create(parent)
        vh.setListener(listener)
        return vh
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // Holders are recycled, so bind must overwrite every piece of per-item state, including
        // the click handler.
        holder.bind(collections[position])
    }

    override fun getItemCount(): Int {
        return collections.count()
    }

    /**
     * Redraws every row with no item animations; an empty list clears the view.
     */
    fun setCollections(items: List<Collection>) {
        collections.clear()
        collections.addAll(items)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: CollectionClickListener?) {
        this.listener = listener
    }

    class CollectionViewHolder(private val itemViewBinding: CardItemBinding) :
        RecyclerView.ViewHolder(itemViewBinding.root) {
        private var listener: CollectionClickListener? = null

        /**
         * Alpha is set in both branches so a recycled card that was dimmed for a saved collection
         * comes back to full opacity for an unsaved one.
         */
        fun bind(collection: Collection) {
            val context = itemView.context
            // Dim the preview of stored collections
            itemViewBinding.image.alpha =
                if (CollectionStore.isCollectionSaved(context, collection.id)) 0.6f else 1f
            // Replaced on each bind so the lambda captures the collection now shown, not the one
            // the recycled view last held.
            itemViewBinding.root.setOnClickListener { handleClick(this, collection, it) }
            Glide.with(itemViewBinding.root.context)
                .load(PhotoRequests.createRequest(itemViewBinding.root.context, collection.previewImageUrl))
                .centerCrop()
                .placeholder(R.drawable.take_photo)
                .into(itemViewBinding.image)
            itemViewBinding.label.text = collection.title
            // Runs on every bind, so a card that scrolls back into view logs collection_view
            // again.
            Analytics.logEvent(
                itemViewBinding.root.context,
                "t_view",
                Analytics.EventBuilder(itemViewBinding.root.context)
                    .setEventGroupId(collection.categoryId.toString())
                    .setEventName("collection_view")
                    .build()
            )
        }

        fun setListener(listener: CollectionClickListener?) {
            this.listener = listener
        }

        private fun handleClick(vh: CollectionViewHolder, collection: Collection, view: View) {
            // Reads the holder's listener when the click happens, not when bind runs, so a later
            // setListener on this holder still takes effect.
            vh.listener?.onCollectionClick(collection)
        }

        companion object {
            fun create(parent: ViewGroup): CollectionViewHolder {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val binding = CardItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return CollectionViewHolder(binding)
            }
        }
    }
}
