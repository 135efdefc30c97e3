/*
 * Reads, creates and updates print item photos through blocking API calls, returning the response
 * body, or null on an IOException or a missing body. The two list-based calls encode their date
 * and type lists through the same PrintItemsPhotosMap and differ only in the endpoint they call.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.fieldmap.PrintItemsPhotosMap
import com.sylavo.tfam.api.structure.PrintItemId
import com.sylavo.tfam.api.structure.PrintItemIds
import com.sylavo.tfam.api.structure.PrintItemPhotos
import java.io.IOException

class PrintItemRepository {
    companion object {
        @Volatile
        private var instance: PrintItemRepository? = null

        fun getInstance(): PrintItemRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PrintItemRepository()
                    }
                }
            }
            return instance as PrintItemRepository
        }
    }

    fun fetchPrintItemPhotos(context: Context, itemsDates: List<String>, itemsTypes: List<Int>): PrintItemPhotos? {
        try {
            val map = PrintItemsPhotosMap.from(itemsDates, itemsTypes)
            val call = ApiClientProvider.getApiService(context).getPrintItemPhotos(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    fun fetchPrintItemIds(context: Context, itemsDates: List<String>, itemsTypes: List<Int>): PrintItemIds? {
        try {
            val map = PrintItemsPhotosMap.from(itemsDates, itemsTypes)
            // Builds the same map as fetchPrintItemPhotos but sends it to createPrintItemPhotos,
            // whose reply is parsed as PrintItemIds instead of photos.
            val call = ApiClientProvider.getApiService(context).createPrintItemPhotos(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    /**
     * photoIds, clippedImageUrls and clippedBounds arrive as already-encoded strings and are
     * forwarded unchanged; PrintRepository.setPrintPhoto shows one way such strings are built from
     * maps.
     */
    fun postPrintItemPhoto(context: Context, itemDate: String, itemId: Int, itemType: Int, photoIds: String, clippedImageUrls: String, clippedBounds: String, quantity: Int): PrintItemId? {
        try {
            val call = ApiClientProvider.getApiService(context).postPrintItemPhoto(itemDate, itemId, itemType, photoIds, clippedImageUrls, clippedBounds, quantity)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }
}
