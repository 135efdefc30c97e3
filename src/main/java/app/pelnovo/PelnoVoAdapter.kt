/*
 * Shows one AlbumData as two RecyclerView pages, a front and a back. Each page has its own holder
 * type, chosen by its PageSide code. Both pages bind from the same stored data, which setData
 * replaces.
 */
package app.pelnovo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album2.AlbumData
import app.album2.AlbumViewHolder

class PelnoVoAdapter(private val callbacks: AlbumViewHolder.PhotoClickListener) :
    RecyclerView.Adapter<AlbumViewHolder>() {

    private var pageData: AlbumData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        // fromCode throws if viewType matches no PageSide code, so only codes from getItemViewType
        // are expected here.
        val holder = when (PageSide.fromCode(viewType)) {
            PageSide.FRONT -> PelnoVoFrontHolder.create(parent)
            PageSide.BACK -> PelnoVoBackHolder.create(parent)
        }
        holder.setListener(callbacks)
        return holder
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        when (PageSide.fromCode(getItemViewType(position))) {
            // The casts rely on onCreateViewHolder having built the holder for this same view
            // type; with no data set, nothing is bound.
            PageSide.FRONT -> pageData?.let { (holder as PelnoVoFrontHolder).bindPage(it) }
            PageSide.BACK -> pageData?.let { (holder as PelnoVoBackHolder).bindPage(it) }
        }
    }

    // One front page and one back page.
    override fun getItemCount(): Int = 2

    // Position 0 is the front page and position 1 the back page.
    override fun getItemViewType(position: Int): Int = PageSide.values()[position].code

    fun setData(data: AlbumData?) {
        pageData = data
        notifyDataSetChanged()
    }

    companion object;
}
