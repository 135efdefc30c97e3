package app.recycler

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.m_2

class ScrollAwareLayoutManager(context: Context) : m_2(context) {

    /**
     * Returns -1 unconditionally; C forwards f() to the action unchanged.
     */
    override fun B(): Int {
        return -1
    }

    override fun C(action: RecyclerView.z_2.a_2) {
        action.b(f())
    }
}
