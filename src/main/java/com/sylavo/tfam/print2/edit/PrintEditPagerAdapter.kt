package com.sylavo.tfam.print2.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class PrintEditPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    var clickListener: View.OnClickListener? = null
    /**
     * Holds the fragments made or restored for this adapter. The listener is copied when a
     * fragment is created or its view is, so later changes to clickListener do not reach it.
     */
    private val fragments = arrayOfNulls<PrintEditPhotoFragment>(9)

    init {
        // Fragments restored from saved state skip createFragment, so track them here as well.
        fa.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PrintEditPhotoFragment) {
                    f.placeholderClickListener = clickListener
                    fragments[f.requireArguments().getInt("page")] = f
                }
            }
        }, false)
    }

    override fun getItemCount() = 9

    override fun createFragment(position: Int): Fragment {
        val fragment = PrintEditPhotoFragment.newInstance(position)
        fragment.placeholderClickListener = clickListener
        this.fragments[position] = fragment
        return fragment
    }

    /**
     * Returns null for a page whose fragment was not created or restored yet.
     */
    fun getFragment(position: Int) = this.fragments[position]
}
