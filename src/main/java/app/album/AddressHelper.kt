package app.album

import android.content.Context
import app.screens.WebUrlProvider
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.Location
import java.util.Locale

/**
 * Helper class for addresses and the studio URL.
 */

class AddressHelper(private val context: Context) {

    /**
     * Build the studio URL for the given location.
     */
    fun buildStudioUrl(location: Location): String {
        return formatStudioUrl(WebUrlProvider.getExtUrl(context), location)
    }

    fun formatStudioUrl(extUrl: String, location: Location): String {
        // Locale.US keeps the output independent of the device locale.
        return String.format(
            Locale.US,
            "%1\$s/studio?request_country=%2\$s&request_region=%3\$s",
            extUrl, location.country, location.region
        )
    }

    /**
     * Filter a list of addresses, keeping only those of address type 1.
     */
    fun filterStandardAddresses(list: List<Address>?): List<Address>? {
        // A null list comes back as null, not empty; otherwise a new list holding only type-1
        // addresses is returned.
        if (list != null) {
            val standardAddresses = ArrayList<Address>()
            for (address in list) {
                if (address.addressType == 1) {
                    standardAddresses.add(address)
                }
            }
            return standardAddresses
        }
        return list
    }

    /**
     * Return the address with the lowest id.
     *
     * @return the original object. Null if not available.
     */
    fun getEarliestAddress(list: List<Address>?): Address? {
        if (list != null && !list.isEmpty()) {
            // sortedWith returns a sorted copy, so the caller's list is untouched. Its stable sort
            // means the first of several equal lowest ids wins.
            return list.sortedWith(Comparator { o1, o2 -> o1.id - o2.id })[0]
        }
        return null
    }

    companion object

}
