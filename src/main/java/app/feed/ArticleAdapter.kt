/*
 * Shows a list of Row items in a RecyclerView, each as a title text plus an image loaded with
 * Glide. setArticles replaces the backing list and setCallback stores the click listener.
 * onCreateViewHolder inflates ImageTextLinearBinding, and onBindViewHolder maps the position
 * through rowIndex to a row, binds it and wires a click that passes that row to the listener.
 * setArticles sends no change notification, so VerticalListViewHolder fills the adapter before
 * handing it to the RecyclerView.
 */
package app.feed

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson.Row
import app.ui.binding.ImageTextLinearBinding

class ArticleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list whose indices are the adapter positions; setArticles clears and refills it in
     * place.
     */
    private val articles = ArrayList<Row>()
    private var callback: ItemClickListener? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // rowIndex returns its argument unchanged, so position 3 reads articles[3].
        val article = this.articles[rowIndex(position)]
        (viewHolder as ArticleViewHolder).bind(article)
        // The listener is set again on every bind so a recycled view reports the row it now shows;
        // with no callback set, a tap does nothing.
        viewHolder.itemView.setOnClickListener { this.callback?.onItemClick(article) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ImageTextLinearBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ArticleViewHolder(binding)
    }

    fun setArticles(articles: List<Row>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }

    fun setCallback(callback: ItemClickListener) {
        this.callback = callback
    }

    override fun getItemCount(): Int {
        return this.articles.size
    }

    private fun rowIndex(index: Int): Int {
        return index
    }

    inner class ArticleViewHolder(
        private val binding: ImageTextLinearBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: Row) {
            val title = row.title
            val image = row.imageUrl
            val context = binding.root.context

            // VISIBLE is set explicitly because a recycled holder may still be hidden from an
            // earlier row with no title.
            if (title.isNullOrEmpty()) {
                binding.text.visibility = View.GONE
            } else {
                binding.text.visibility = View.VISIBLE
                binding.text.text = title
            }

            // With no URL, the pending Glide request is cleared so an earlier load for a recycled
            // view cannot land late, and the old drawable is removed.
            if (image.isNotEmpty()) {
                loadImage(context, image)
            } else {
                Glide.with(context).clear(binding.icon)
                binding.icon.setImageDrawable(null)
            }
        }

        private fun loadImage(context: Context, url: String) {
            // Crops to fill the view, keeps the transformed image in Glide's disk cache and shows
            // the placeholder until loading finishes.
            val options = RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.famm_photo_placeholder) // placeholder drawable
            Glide.with(context)
                .load(url)
                .apply(options)
                .into(binding.icon)
        }
    }
}
