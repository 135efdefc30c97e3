/*
 * Builds the sorted form fields for placing a package order. It writes a payment_type, then either
 * a flag to reuse the stored card or the new card's details, then the same packages_addresses[i]
 * address and package entries as the estimate map.
 */
package com.sylavo.tfam.api.fieldmap

import com.sylavo.tfam.api.structure.PackageAddress
import java.util.TreeMap

class PackagesOrderMap : TreeMap<String, String>() {
    data class Payment(val useExistingCard: Boolean, val cardNum: String = "", val securityCode: String = "", val expYear: String = "", val expMonth: String = "")

    companion object {
        fun from(paymentType: Int, payment: Payment, packageAddresses: ArrayList<PackageAddress>): PackagesOrderMap {

            val m = PackagesOrderMap()

            m["payment_type"] = paymentType.toString()


            // Only one of the two payment field sets is ever written.
            if (payment.useExistingCard) {
                m["payment[use_existing_card]"] = "1"
            }
            else {
                m["payment[card_num]"] = payment.cardNum
                m["payment[security_code]"] = payment.securityCode
                // Prefixes 20 to the expiry year, so a two-digit 27 becomes 2027.
                m["payment[exp_year]"] = "20" + payment.expYear
                // toInt drops leading zeros, so 05 becomes 5, and a non-numeric month throws
                // NumberFormatException.
                m["payment[exp_month]"] = payment.expMonth.toInt().toString()
            }

            for ((i, packageAddress) in packageAddresses.withIndex())
            {
                m["packages_addresses[$i][address_id]"] = packageAddress.addressId.toString()
                for ((j, packages) in packageAddress.packages.withIndex()) {
                    m["packages_addresses[$i][packages][$j][package_id]"] = packages.packageId.toString()
                    m["packages_addresses[$i][packages][$j][package_count]"] = packages.packageCount.toString()
                }

            }

            return m
        }
    }
}
