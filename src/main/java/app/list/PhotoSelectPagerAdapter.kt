/*
 * Backs a two-page ViewPager2 with photo-picking fragments: page 0 shows uploaded photos and page
 * 1 the device's photo library. getTabId gives the string resource for each tab title, in the same
 * order as the pages. The two getters find the pages' live fragments in the given FragmentManager.
 */
package app.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylavo.tfam.R
import com.sylavo.tfam.collage.camera.MediaStorePhotoSelectFragment
import com.sylavo.tfam.collage.camera.UploadedPhotoSelectFragment

class PhotoSelectPagerAdapter(
    private val fm: FragmentManager,
    private val fa: FragmentActivity
) :
    FragmentStateAdapter(fa) {


    private val tabIds: Array<Int> by lazy {
        arrayOf(
            R.string.photo_select_tab_uploaded,
            R.string.photo_select_tab_photo_library
        )
    }

    fun getTabId(position: Int): Int {
        return tabIds[position]
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> UploadedPhotoSelectFragment.newInstance()
            1 -> MediaStorePhotoSelectFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown position: $position")
        }
    }

    fun getUploadedFragment(): UploadedPhotoSelectFragment? {
        // FragmentStateAdapter tags each fragment with "f" plus its item id, and with the default
        // ids the id equals the position, so this finds page 0; it returns null before that page
        // is created.
        return fm.findFragmentByTag("f0") as? UploadedPhotoSelectFragment
    }

    fun getMediaStoreFragment(): MediaStorePhotoSelectFragment? {
        return fm.findFragmentByTag("f1") as? MediaStorePhotoSelectFragment
    }

    companion object
}
