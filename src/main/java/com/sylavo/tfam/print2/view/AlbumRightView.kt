/*
 * Fills the right album page with a background and photo slots 4 to 9, using the same AlbumView
 * helpers and view cache as the left page. The layout is inflated once in init, and bindData can
 * be called again to rebind. Each slot is bound in turn from the matching field of RightPageData.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sylavo.tfam.R

class AlbumRightView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AlbumView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.album_view_right, this)
    }

    /**
     * Each bindPhoto call decides clickability from photoClickListener at that moment, so a
     * listener set after this call does not reach these six images until bindData runs again.
     */
    fun bindData(data: RightPageData) {

        //set background image
        val url = data.background.url
        loadBackground(url, findCachedViewById(R.id.pageLayout) as ConstraintLayout)

        var photoData = data.photo4
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo4View) as ImageView,
            findCachedViewById(R.id.noPhotoText4) as TextView
        )

        photoData = data.photo5
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo5View) as ImageView,
            findCachedViewById(R.id.noPhotoText5) as TextView
        )

        photoData = data.photo6
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo6View) as ImageView,
            findCachedViewById(R.id.noPhotoText6) as TextView
        )

        photoData = data.photo7
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo7View) as ImageView,
            findCachedViewById(R.id.noPhotoText7) as TextView
        )

        photoData = data.photo8
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo8View) as ImageView,
            findCachedViewById(R.id.noPhotoText8) as TextView
        )

        photoData = data.photo9
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo9View) as ImageView,
            findCachedViewById(R.id.noPhotoText9) as TextView
        )
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first lookup of an id goes to findViewById and later ones return the stored view; a null
     * result is retried on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!!.get(id)
        if (cached == null) {
            cached = findViewById(id)
            viewCache!!.put(id, cached)
        }
        return cached
    }
}
