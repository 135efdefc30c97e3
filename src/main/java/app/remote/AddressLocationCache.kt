/*
 * Fetches a country's address locations over the API, sorts them by their sort value, and keeps
 * the last sorted list so a repeat request for the same country code skips the network.
 * getAddressLocations checks the cached entry first, then calls loadAddressLocations, sorts the
 * result with SortComparator and stores it only when loading succeeded. The cache sits in the
 * companion object, so every instance shares it, and it holds one country at a time: asking for
 * another country replaces the entry.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.AddressLocation
import java.io.IOException

class AddressLocationCache {
    companion object {
        @Volatile
        private var instance: AddressLocationCache? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AddressLocationCache().also { instance = it }
        }

        // Sorted locations of the last loaded country
        private var cache: CacheData? = null
    }


    fun getAddressLocations(context: Context, countryCode: String): List<AddressLocation>? {
        // Only an exact country code match returns the cached list; a failed load leaves the
        // previous country's entry in place.
        if (cache?.countryCode == countryCode) {
            return cache?.locations
        }
        val list = loadAddressLocations(context, countryCode)
        val mutableList: List<AddressLocation>? = list?.sortedWith(SortComparator())
        if (mutableList != null) {
            cache = CacheData(countryCode, mutableList)
        }
        return mutableList
    }

    /**
     * Returns null on a non-success status, a missing body or any exception; an IOException is
     * swallowed silently, while any other throwable is logged.
     */
    private fun loadAddressLocations(context: Context, countryCode: String): List<AddressLocation>? {
        try {
            val response = ApiClientProvider.getApiService(context).getAddressesLocations(countryCode).execute()
            if (response.isSuccessful) {
                return response.body()?.locations
            }
        } catch (e: IOException) {
        } catch (th: Throwable) {
            Logger.logError("Failed to load address locations", th)
        }
        return null
    }

    private class CacheData(val countryCode: String, val locations: List<AddressLocation>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CacheData) {
                return false
            }
            if (this.countryCode != other.countryCode) {
                return false
            }
            if (this.locations != other.locations) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return (this.countryCode.hashCode() * 31) + this.locations.hashCode()
        }

        override fun toString(): String {
            return "CacheData(countryCode=" + this.countryCode + ", locations=" + this.locations + ")"
        }
    }

    class SortComparator : Comparator<AddressLocation> {
        override fun compare(a: AddressLocation, b: AddressLocation): Int {
            // Orders locations by ascending sort value; sortedWith is stable, so locations with
            // equal sort values keep the order the server sent.
            return compareValues(a.sort, b.sort)
        }
    }
}
