/*
 * Backs a two-page pager: page 0 shows the uploaded photos and page 1 the device's photos. The
 * colour and title arrays are indexed by the same position. Selection and hash-list changes reach
 * the pages by finding each fragment through its tag. A page not created yet is found as null and
 * is skipped.
 */
package com.sylavo.tfam.print2.edit.selector

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylavo.tfam.R

class PhotoPagerAdapter(private val fragmentManager: FragmentManager, private val fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Page 0 gets faded_dark and page 1 faded_light; any other position throws out of bounds.
     */
    private val colors by lazy { arrayOf(R.color.faded_dark, R.color.faded_light) }

    /**
     * This count must match the cases in createFragment and the sizes of colors and titles.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> SelectFammPhotosFragment.newInstance()
            1 -> SelectLocalPhotosFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown position: $position")
        }
    }

    // FragmentStateAdapter tags its fragments "f" + item id
    fun getFammFragment() = fragmentManager.findFragmentByTag("f0") as? SelectFammPhotosFragment

    /**
     * Null until page 1 exists, or when the tag holds another type of fragment.
     */
    fun getLocalFragment() = fragmentManager.findFragmentByTag("f1") as? SelectLocalPhotosFragment

    fun clearSelections() {
        getFammFragment()?.clearSelection()
        getLocalFragment()?.clearSelection()
    }

    /**
     * A page created later does not receive this list, and its adapter starts with no checked
     * hashes.
     */
    fun setHashList(hashList: List<String>) {
        getFammFragment()?.setHashList(hashList)
        getLocalFragment()?.setHashList(hashList)
    }

    fun getColorRes(position: Int) = colors[position]

    /** Tab 0 lists the uploaded photos, tab 1 the device's. */
    fun getTabTitle(position: Int): String = fragmentActivity.getString(titles[position])

    private val titles by lazy { arrayOf(R.string.photo_select_tab_uploaded, R.string.photo_select_tab_photo_library) }
}
