package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R

/**
 * Spaces the photo and video grids (DVD lists, relatives mode tabs and feed media): each item gets the same padding on every side, and a row
 * that spans the whole grid (the header) gets none.
 */
class GridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.grid_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as? GridLayoutManager
        if (params != null && layoutManager != null && params.spanSize == layoutManager.spanCount) {
            outRect.setEmpty()
        } else {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
