/*
 * Models a user record that Moshi decodes from JSON by snake_case keys through a generated
 * adapter, and that Android can pass between components as a Parcelable. A Parcel stores no field
 * names, so writeToParcel and CREATOR.createFromParcel must handle all 27 fields in the same order
 * and with the same types. Adding, removing or moving a property means changing both in step.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sylavo.tfam.api.moshi.TimersBoolean

/**
 * Every property is non-null and has no default, so JSON missing any of these keys, or holding
 * null for one, fails to decode instead of giving a partial User.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "family_id") val familyId: Int,
    @Json(name = "family_accept") val familyAccept: Int,
    @Json(name = "email") val email: String,
    @Json(name = "email_name") val emailName: String,
    @Json(name = "email_domain") val emailDomain: String,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "sex") val sex: String,
    @Json(name = "birthday") val birthday: String,
    @Json(name = "thumb_url") val thumbUrl: String,
    @Json(name = "fb_authpass") val fbAuthpass: String,
    @Json(name = "location_id") val locationId: String,
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "language_code") val languageCode: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "status_bits") val statusBits: Int,
    @Json(name = "reg_date") val regDate: Int,
    @Json(name = "is_active") val isActive: Int,
    @Json(name = "bday_day") val bdayDay: String,
    @Json(name = "bday_month") val bdayMonth: String,
    @Json(name = "bday_year") val bdayYear: String,
    @TimersBoolean @Json(name = "is_dummy_email") val isDummyEmail: Boolean,
    @TimersBoolean @Json(name = "is_payment_user") val isPaymentUser: Boolean,
    @Json(name = "user_code") val userCode: String,
    @Json(name = "available_credit_card_payment_type") val availableCreditCardPaymentType: Int
): Parcelable {
    // Writes properties in declaration order, Int ones with writeInt and String ones with
    // writeString; flags goes unused because no field is itself Parcelable.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(userId)
        out.writeInt(familyId)
        out.writeInt(familyAccept)
        out.writeString(email)
        out.writeString(emailName)
        out.writeString(emailDomain)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(nickname)
        out.writeString(sex)
        out.writeString(birthday)
        out.writeString(thumbUrl)
        out.writeString(fbAuthpass)
        out.writeString(locationId)
        out.writeString(countryCode)
        out.writeString(languageCode)
        out.writeString(deviceId)
        out.writeInt(statusBits)
        out.writeInt(regDate)
        out.writeInt(isActive)
        out.writeString(bdayDay)
        out.writeString(bdayMonth)
        out.writeString(bdayYear)
        // Each flag goes out as an Int, 1 for true and 0 for false, and createFromParcel reads it
        // back with != 0.
        out.writeInt(if (isDummyEmail) 1 else 0)
        out.writeInt(if (isPaymentUser) 1 else 0)
        out.writeString(userCode)
        out.writeInt(availableCreditCardPaymentType)
    }

    // Kotlin puts a static field named after the companion on User, so naming it CREATOR gives the
    // framework the factory it looks for.
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel) : User {
            // Arguments follow constructor order, which matches the write order exactly; each
            // readString()!! throws NullPointerException if the parcel yields null, rather than
            // storing null in a non-null field.
            return User(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        /**
         * Used when unparcelling arrays of User; every slot starts as null.
         */
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int = 0
}
