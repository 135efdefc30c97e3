/*
 * Supplies a ViewPager2 with one preview fragment per photo, in list order, each built from that
 * photo's thumbnail URL.
 */
package com.sylavo.tfam.studiodata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylavo.tfam.api.structure.StudioData

class PhotoPagerAdapter(fa: FragmentActivity, private val photos: ArrayList<StudioData.EventUser.Photo>) :
    FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = photos.size

    override fun createFragment(position: Int): Fragment {
        // The preview shows thumbnailUrl, not the full-size url.
        val imageUrl = photos[position].thumbnailUrl
        return StudioDataPreviewFragment.newInstance(imageUrl)
    }

}
