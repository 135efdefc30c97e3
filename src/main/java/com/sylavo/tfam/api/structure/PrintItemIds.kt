/*
 * Carries a list of integer ids, read from the JSON key print_item_ids. In a Parcel the list is
 * flattened into a count followed by each element in order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintItemIds (
        @Json(name = "print_item_ids")
        val printItemIds: List<Int>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many ints to read. An empty list
        // writes only 0.
        out.writeInt(printItemIds.size)
        printItemIds.forEach { out.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<PrintItemIds> {
        override fun createFromParcel(parcel: Parcel): PrintItemIds {
            val size = parcel.readInt()
            val printItemIds = ArrayList<Int>(size)
            for (i in 0 until size) {
                // Inserting at index i appends, because i always equals the list's current size.
                printItemIds.add(i, parcel.readInt())
            }
            return PrintItemIds(printItemIds)
        }

        override fun newArray(size: Int): Array<PrintItemIds?> {
            return arrayOfNulls(size)
        }
    }
}
