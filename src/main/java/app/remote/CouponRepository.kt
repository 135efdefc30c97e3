package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.OrderCoupons
import java.io.IOException

class CouponRepository {
    companion object {
        @Volatile
        private var instance: CouponRepository? = null

        fun getInstance() : CouponRepository {
            return instance ?: synchronized(this) {
                instance ?: CouponRepository().also { instance = it }
            }
        }
    }

    /**
     * Posts the coupon code to the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param sessionHash An instance of [String].
     * @param couponCode An instance of [String].
     * @return Returns An instance of [OrderCoupons], or null when the request was not successful.
     */
    @Throws(IOException::class)
    fun postGeneralCoupon(context: Context, sessionHash: String, couponCode: String): OrderCoupons? {
        // Blocks the calling thread, and IOException reaches the caller uncaught.
        val orderCouponsResponse = ApiClientProvider.getApiService(context).postGeneralCoupon(sessionHash, couponCode).execute()
        // A failed request and a successful one with no body both give null.
        return if (orderCouponsResponse.isSuccessful) orderCouponsResponse.body() else null
    }
}
