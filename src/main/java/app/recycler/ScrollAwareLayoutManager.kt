package app.recycler

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

class ScrollAwareLayoutManager(context: Context) : LinearSmoothScroller(context) {

    /**
     * Returns -1 (SNAP_TO_START) unconditionally; updateActionForInterimTarget jumps the action to the
     * target position unchanged.
     */
    override fun getVerticalSnapPreference(): Int {
        return -1
    }

    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        action.jumpTo(targetPosition)
    }
}
