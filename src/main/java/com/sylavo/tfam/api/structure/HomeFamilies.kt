/*
 * Holds a list of family entries, each with an icon type, a name, and an optional description and
 * user id, decoded from JSON by Moshi and passed between Android components as a Parcelable. The
 * outer object writes the list size and then each entry's fields inline. Its creator reads that
 * count and calls HomeFamily's creator that many times, so writer and reader must keep the same
 * field order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
data class HomeFamilies(
        @Json(name = "families") val families: List<HomeFamily>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the creator knows how many entries follow, and an empty list is
        // written as just 0.
        out.writeInt(families.size)
        for (family in families) {
            family.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeFamilies> {
            override fun createFromParcel(parcel: Parcel): HomeFamilies {
                val size = parcel.readInt()
                val list = mutableListOf<HomeFamily>()
                for (x in 0 until size) {
                    list.add(HomeFamily.CREATOR.createFromParcel(parcel))
                }
                return HomeFamilies(list)
            }

            override fun newArray(size: Int): Array<HomeFamilies?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(
            generateAdapter = true
    )
    data class HomeFamily(
            @Json(name = "icon_type") val iconType: Int,
            @Json(name = "name") val name: String,
            @Json(name = "description") val description: String?,
            @Json(name = "user_id") val userId: Int?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(iconType)
            out.writeString(name)
            // The description may be null, and the creator reads it back without !! so it stays
            // nullable, unlike name.
            out.writeString(description)
            // A null user id is written as a single 0; otherwise a 1 marker precedes the value
            out.writeInt(if(userId == null) 0 else run {
                out.writeInt(1)
                userId!!
            })
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<HomeFamily> {
                override fun createFromParcel(parcel: Parcel): HomeFamily {
                    // The last argument reads the marker first: 0 gives null, and anything else
                    // means the id follows. A non-null id of 0 is written as 1 then 0 and read
                    // back as 0, not null.
                    return HomeFamily(
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString(),
                            if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<HomeFamily?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
