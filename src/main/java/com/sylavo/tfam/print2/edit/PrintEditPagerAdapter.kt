package com.sylavo.tfam.print2.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PrintEditPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    var clickListener: View.OnClickListener? = null
    /**
     * Holds only fragments made by this adapter instance. The listener is copied when a fragment
     * is created, so later changes to clickListener do not reach it.
     */
    private val fragments = arrayOfNulls<PrintEditPhotoFragment>(9)

    override fun getItemCount() = 9

    override fun createFragment(position: Int): Fragment {
        val fragment = PrintEditPhotoFragment.newInstance(position)
        fragment.placeholderClickListener = clickListener
        this.fragments[position] = fragment
        return fragment
    }

    /**
     * Returns null for a page whose fragment was not created here.
     */
    fun getFragment(position: Int) = this.fragments[position]
}
