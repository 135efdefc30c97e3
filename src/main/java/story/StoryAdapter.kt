/*
 * Shows a collection's story as full-size, center-cropped pages, one image per page, loaded with
 * Glide from each content's URL. setStories replaces the whole list and redraws every page.
 */
package story

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sylavo.tfam.api.structure.Collection

/**
 * The pages of a collection's story, one photo each.
 */
class StoryAdapter : RecyclerView.Adapter<StoryAdapter.PageHolder>() {
    private val stories = ArrayList<Collection.Detail.Content>()

    fun setStories(items: List<Collection.Detail.Content>) {
        // Clearing first makes repeated calls replace the pages instead of appending to them. The
        // adapter keeps its own list, so later changes to the caller's list are not seen.
        stories.clear()
        stories.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Gives the same count as getItemCount.
     */
    fun getCount(): Int = stories.size

    override fun getItemCount(): Int = stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        Glide.with(holder.image).load(stories[position].url).into(holder.image)
    }

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
