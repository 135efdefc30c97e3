/*
 * Serves print data for an item date and keeps the last fetched PrintV4, so that repeated reads
 * for the same date skip the network. It also performs the actions that change that print: placing
 * package orders, setting photos and resuming payment. Each successful change drops the cached
 * print, so the next fetchPrintV4 call goes to the server even without sync. The other methods
 * fetch estimates, top contents and last month's trial state, or redeem coupons, with blocking
 * calls that return null or false on failure. setPrintPhoto also reports its failed requests to
 * analytics.
 */
package app.remote

import android.content.Context
import android.os.Bundle
import app.cloud.FamilyManager
import app.network.Analytics
import app.network.ApiClientProvider
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import com.sylavo.tfam.api.fieldmap.PackagesOrderMap
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PackagesEstimateV4
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.api.structure.PrintCouponIssue
import com.sylavo.tfam.api.structure.PrintTopContents
import com.sylavo.tfam.api.structure.Result
import com.sylavo.tfam.api.structure.printv4.PrintV4
import com.sylavo.tfam.api.structure.printv4.TriedLastMonth
import org.json.JSONObject
import java.io.IOException

class PrintRepository {
    // Cleared whenever an order, photo or payment change succeeds
    private var cachedPrint: PrintV4? = null
    /**
     * The item date that cachedPrint was fetched for; a request for any other date fetches again
     * even when a print is cached.
     */
    private var cachedPrintDate: String? = null

    companion object {
        @Volatile
        private var instance: PrintRepository? = null

        fun getInstance(): PrintRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = PrintRepository()
                }
            }
            return instance!!
        }
    }

    // Returns the cached print unless a refresh is requested or nothing is cached yet for itemDate
    fun fetchPrintV4(context: Context, itemDate: String, sync: Boolean = false): PrintV4? {
        try {
            // For example, calling fetchPrintV4(ctx, d) twice hits the network once. A later call
            // with another date e, or with sync = true, fetches again.
            if (sync || cachedPrint == null || cachedPrintDate != itemDate) {
                // A non-2xx response stores a null body here, so the next call fetches again
                // instead of serving an empty cached value.
                cachedPrint = ApiClientProvider.getApiService(context).getPrintV4Sync(itemDate)
                    .execute().body()
                cachedPrintDate = itemDate
            }
            return cachedPrint
        } catch (ex: IOException) {
            // Clearing the cache on failure makes the next call retry. cachedPrintDate keeps its
            // old value, but it has no effect while cachedPrint is null.
            cachedPrint = null
        }
        return null
    }

    fun fetchPackagesEstimate(context: Context, map: PackagesEstimateMap): PackagesEstimateV4? {
        try {
            val call = ApiClientProvider.getApiService(context).getPackagesEstimateV4(map)
            val response = call.execute()
            // A non-2xx response is turned into null explicitly, whatever body the response
            // carries.
            return if (response.isSuccessful) response.body() else null
        } catch (ex: IOException) {
            return null
        }
    }

    fun fetchPrintTopContents(context: Context): PrintTopContents? {
        try {
            val call = ApiClientProvider.getApiService(context).getPrintsTopContents()
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    fun fetchTriedLastMonth(context: Context): TriedLastMonth? {
        try {
            val call = ApiClientProvider.getApiService(context).getTriedLastMonth()
            val response = call.execute()
            return if (response.isSuccessful) response.body() else null
        } catch (ex: IOException) {
            return null
        }
    }

    fun postPackagesOrder(context: Context, params: PackagesOrderMap): Result? {
        try {
            val call = ApiClientProvider.getApiService(context).postPackagesOrder(params)
            val response = call.execute()
            if (response.isSuccessful) {
                // The cache is dropped only after a 2xx response; an IOException or a failed
                // response leaves it untouched and returns null.
                cachedPrint = null
                return response.body()
            }
        } catch (ex: IOException) {
        }
        return null
    }

    fun setPrintPhoto(
        context: Context,
        itemId: Int,
        itemType: Int,
        itemDate: String,
        photoIds: HashMap<String, Int>,
        clippedImageUrls: HashMap<String, String>,
        clippedBounds: HashMap<String, PhotoClippedBound>
    ): Boolean {
        try {
            val call = ApiClientProvider.getApiService(context).setPrintPhotoSync(
                itemId,
                itemType,
                itemType,
                itemDate,
                JSONObject(photoIds as Map<*, *>).toString(),
                JSONObject(clippedImageUrls as Map<*, *>).toString(),
                PhotoClippedBound.toJsonString(clippedBounds)
            )
            val response = call.execute()
            if (response.isSuccessful) {
                cachedPrint = null
                return true
            } else {
                // A non-2xx response is logged with the raw error body text, which can be read
                // only once, together with the request values.
                logPostPrintPhotoError(
                    context,
                    itemId,
                    itemType,
                    itemDate,
                    photoIds,
                    clippedImageUrls,
                    clippedBounds,
                    response.errorBody()?.string()
                )
            }
        } catch (ex: IOException) {
            // A network failure goes to the same analytics event, with the exception's string in
            // place of the error body.
            logPostPrintPhotoError(
                context,
                itemId,
                itemType,
                itemDate,
                photoIds,
                clippedImageUrls,
                clippedBounds,
                ex.toString()
            )
        }
        return false
    }

    /**
     * Returns the coupon issue on success, or the parsed error on failure; both sides are null
     * when a failed response has no error body. Nothing is caught here, so an IOException from
     * execute reaches the caller.
     */
    fun postCoupon(context: Context, couponCode: String): Pair<PrintCouponIssue?, Error?> {
        val call = ApiClientProvider.getApiService(context).postCoupon(couponCode)
        val response = call.execute()
        return if (response.isSuccessful) {
            Pair<PrintCouponIssue?, Error?>(response.body(), null)
        } else {
            val body = response.errorBody()
            Pair<PrintCouponIssue?, Error?>(null, if (body != null) ApiClientProvider.parseError(context, body) else null)
        }
    }

    fun resumePrintPayment(context: Context): Boolean {
        try {
            // blockingSingle waits on the calling thread until the family info observable emits
            // its single item, so this method must not run on the main thread.
            val family =
                FamilyManager.getInstance().getInfoOrFetch(context).blockingSingle().get()
            val paymentType =
                family?.user?.availableCreditCardPaymentType ?: return false
            val call =
                ApiClientProvider.getApiService(context).resumePrintPaymentStatusSync(
                    paymentType
                )
            val response = call.execute()

            if (response.isSuccessful) {
                cachedPrint = null
                return true
            }
        } catch (ex: IOException) {
        }
        return false
    }

    /**
     * Records a failed setPrintPhoto as a t_debug analytics event. The maps are written in their
     * toString form, not as the JSON strings that were sent to the server.
     */
    private fun logPostPrintPhotoError(context: Context, itemId: Int, itemType: Int, date: String?,
        ids: HashMap<String, Int>, urls: HashMap<String, String>, bounds: HashMap<String, PhotoClippedBound>,
        error: String?) {
        val bundle = Bundle()
        bundle.putString("t_d_event_id", "post_print_photo")
        bundle.putInt("t_d_photo_item_id", itemId)
        bundle.putInt("t_d_photo_item_type", itemType)
        bundle.putString("t_d_photo_item_date", date)
        bundle.putString("t_d_photo_ids", ids.toString())
        bundle.putString("t_d_photo_clipped_image_urls", urls.toString())
        bundle.putString("t_d_photo_clipped_bounds", bounds.toString())
        bundle.putString("t_d_post_print_photo_error_log", error)
        Analytics.logEvent(context, "t_debug", Analytics.EventBuilder(context).addParams(bundle).build())
    }
}
