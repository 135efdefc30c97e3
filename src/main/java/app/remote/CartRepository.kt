/*
 * Wraps the cart and order-history endpoints of the API service in blocking calls that return the
 * parsed response body, or null when the request fails with an IOException or the server sends no
 * body. A caller first gets a session hash from createCart. It then passes that hash to one of the
 * postCart variants to add items, and to fetchProductsCart to read the cart back. Each call runs
 * synchronously on the calling thread, so callers must invoke these methods off the main thread.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.source.BirthdayBoardPreferences
import com.sylavo.tfam.annivalbum.AnnivAlbumPhotoEntity
import com.sylavo.tfam.api.fieldmap.AnnivAlbumCartAddMap
import com.sylavo.tfam.api.fieldmap.BirthdayBoardCartAddMap
import com.sylavo.tfam.api.fieldmap.PastPhotoAlbumCartAddMap
import com.sylavo.tfam.api.structure.OrderHistories
import com.sylavo.tfam.api.structure.PrintItemPhotos
import com.sylavo.tfam.api.structure.ProductsCart
import com.sylavo.tfam.api.structure.SessionHash
import java.io.IOException

class CartRepository {

    companion object {
        /**
         * Volatile makes a fully built instance visible to every thread that reads it outside the
         * lock.
         */
        @Volatile
        private var instance: CartRepository? = null

        fun getInstance(): CartRepository {
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock so that two threads that both saw null do not
                    // each create an instance.
                    if (instance == null) {
                        instance = CartRepository()
                    }
                }
            }
            return instance as CartRepository
        }
    }

    fun createCart(context: Context): SessionHash? {
        try {
            val call = ApiClientProvider.getApiService(context).createCart()
            val response = call.execute()
            // Retrofit gives a null body for non-2xx responses, so a server error and a network
            // failure both reach the caller as null.
            return response.body()
        } catch (ex: IOException) {
            // Only IOException is caught here; any other exception thrown while building or
            // running the call propagates to the caller.
            return null
        }
    }

    /**
     * selectedPhotos go to AnnivAlbumCartAddMap.from unchanged. All
     * the postCart variants share one endpoint and differ only in the map they send.
     */
    fun postCartFromAnnivAlbum(context: Context, sessionHash: String, selectedPhotos: List<AnnivAlbumPhotoEntity>): SessionHash? {
        try {
            val map = AnnivAlbumCartAddMap.from(sessionHash, selectedPhotos)
            val call = ApiClientProvider.getApiService(context).postCart(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    fun postCartFromBirthdayBoard(context: Context, sessionHash: String): SessionHash? {
        try {
            val birthdayBoardPref = BirthdayBoardPreferences(context)
            // Loaded before the map is built so that BirthdayBoardCartAddMap.from receives the
            // stored board values rather than a freshly constructed object.
            birthdayBoardPref.loadFromPreferences()
            val map = BirthdayBoardCartAddMap.from(sessionHash, birthdayBoardPref)

            val call = ApiClientProvider.getApiService(context).postCart(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    fun postCartFromPastPhoto(context: Context, sessionHash: String, printItemPhoto: PrintItemPhotos.PrintItemPhoto): SessionHash? {
        try {
            val map = PastPhotoAlbumCartAddMap.from(sessionHash, printItemPhoto)
            val call = ApiClientProvider.getApiService(context).postCart(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    fun fetchOrderHistories(context: Context): OrderHistories? {
        try {
            val call = ApiClientProvider.getApiService(context).getOrderHistories()
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    /**
     * Reads back the cart for a session hash, as created by createCart and filled by the postCart
     * variants.
     */
    fun fetchProductsCart(context: Context, sessionHash: String): ProductsCart? {
        try {
            val call = ApiClientProvider.getApiService(context).getProductsCarts(sessionHash)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }
}
