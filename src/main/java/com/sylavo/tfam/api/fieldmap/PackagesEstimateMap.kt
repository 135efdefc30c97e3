/*
 * Flattens package addresses into bracket-indexed string form fields, or copies an existing map,
 * into a TreeMap so the keys stay sorted. The list form writes one address_id for each address and
 * a package_id and package_count pair for each of its packages, all under packages_addresses[i].
 * toHashMap copies the entries back out unsorted.
 */
package com.sylavo.tfam.api.fieldmap

import com.sylavo.tfam.api.structure.PackageAddress
import java.util.TreeMap

class PackagesEstimateMap : TreeMap<String, String>() {
    companion object {
        fun from(packageAddresses: List<PackageAddress>): PackagesEstimateMap {

            val m = PackagesEstimateMap()

            for ((i, packageAddress) in packageAddresses.withIndex())
            {
                // Prefix for address i, so the second package of the first address gets
                // packages_addresses[0][packages][1][package_id].
                val paSTR = "packages_addresses[$i]"

                m["${paSTR}[address_id]"] = packageAddress.addressId.toString()
                for ((j, packages) in packageAddress.packages.withIndex()) {
                    m["${paSTR}[packages][$j][package_id]"] = packages.packageId.toString()
                    m["${paSTR}[packages][$j][package_count]"] = packages.packageCount.toString()
                }

            }

            return m
        }

        /**
         * Keys and values go through toString on a nullable type, so a null key or value is stored
         * as the text null.
         */
        fun from(hashMap: HashMap<*, *>): PackagesEstimateMap = PackagesEstimateMap().run {

            for ( i in hashMap ) {
                put(i.key.toString(), i.value.toString())
            }
            return@run this
        }
    }

    fun toHashMap(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        with (this){
            for (i in entries) {
                hashMap[ i.key ] = i.value
            }
        }

        return hashMap
    }


}
