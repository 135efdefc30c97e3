package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a 1dp gap on every side of each grid cell, so neighbouring cells are 2dp apart.
 */
class GridSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = (context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
