package app.photos

import android.content.Context

class MediaStorePagingSourceFactory(
    private val context: Context
) : V1.d_2.a_2<PhotoKey, PhotoKeyed>() {
    override fun a() = MediaStorePagingSource(context)
}
