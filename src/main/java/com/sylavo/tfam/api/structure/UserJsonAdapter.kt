/*
 * Converts a 27-key JSON object to and from User. Three delegate adapters are resolved once in the
 * constructor and reused in both directions: one for the seven int keys, one for the eighteen
 * string keys and a qualified one for the two boolean keys. fromJson accepts keys in any order and
 * skips unknown ones, but builds a User only after every key has been read with a non-null value.
 * toJson writes all 27 keys back in the options order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.sylavo.tfam.api.moshi.TimersBoolean

/**
 * Reads and writes User. Every key is required and non-null; is_dummy_email and is_payment_user
 * go through TimersBooleanAdapter, so 0/1 and "0"/"1" read as booleans.
 */
internal class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * A name's position in this list is the index selectName returns, and the when branches in
     * fromJson rely on it: "family_id" is position 1, so its value lands in familyId. Inserting or
     * reordering a name shifts every later index, so the list and the branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "family_id", "family_accept", "email", "email_name", "email_domain", "first_name", "last_name", "nickname", "sex", "birthday", "thumb_url", "fb_authpass", "location_id", "country_code", "language_code", "device_id", "status_bits", "reg_date", "is_active", "bday_day", "bday_month", "bday_year", "is_dummy_email", "is_payment_user", "user_code", "available_credit_card_payment_type")

    /**
     * Built from the primitive int type and shared by all seven int keys, from user_id to
     * available_credit_card_payment_type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "userId")

    /**
     * Shared by all eighteen string keys; the callers turn any null it returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * The qualifier sits on the backing field so Types.getFieldJsonQualifierAnnotations can find
     * it by reflection through the field name passed as a string; renaming the property without
     * changing that string breaks the lookup. Both boolean keys, is_dummy_email and
     * is_payment_user, are read and written through the adapter Moshi returns for this qualifier.
     */
    @field:TimersBoolean
    private val booleanAtTimersBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        Types.getFieldJsonQualifierAnnotations(javaClass, "booleanAtTimersBooleanAdapter"), "isDummyEmail")

    override fun toString(): String = "GeneratedJsonAdapter(User)"

    /**
     * Works in two passes: the loop fills one nullable local per key as names arrive, then the
     * User constructor call checks that each local was set.
     */
    override fun fromJson(reader: JsonReader): User {
        // null means "not seen yet"; a key that is present can never leave its local null, because
        // a null value throws at once inside the loop.
        var userId: Int? = null
        var familyId: Int? = null
        var familyAccept: Int? = null
        var email: String? = null
        var emailName: String? = null
        var emailDomain: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var nickname: String? = null
        var sex: String? = null
        var birthday: String? = null
        var thumbUrl: String? = null
        var fbAuthpass: String? = null
        var locationId: String? = null
        var countryCode: String? = null
        var languageCode: String? = null
        var deviceId: String? = null
        var statusBits: Int? = null
        var regDate: Int? = null
        var isActive: Int? = null
        var bdayDay: String? = null
        var bdayMonth: String? = null
        var bdayYear: String? = null
        var isDummyEmail: Boolean? = null
        var isPaymentUser: Boolean? = null
        var userCode: String? = null
        var availableCreditCardPaymentType: Int? = null
        reader.beginObject()
        // Keys may come in any order; if a key repeats, the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each key has two failure paths. A key present with the value null throws
                // unexpectedNull here, naming both userId and user_id. A key never present throws
                // missingProperty, but only after the loop. For {"user_id": null} the first one
                // fires.
                0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                1 -> familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId", "family_id", reader)
                2 -> familyAccept = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyAccept", "family_accept", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                4 -> emailName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailName", "email_name", reader)
                5 -> emailDomain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailDomain", "email_domain", reader)
                6 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                7 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                8 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname", "nickname", reader)
                9 -> sex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
                10 -> birthday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthday", "birthday", reader)
                11 -> thumbUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbUrl", "thumb_url", reader)
                12 -> fbAuthpass = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fbAuthpass", "fb_authpass", reader)
                13 -> locationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId", "location_id", reader)
                14 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode", "country_code", reader)
                15 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languageCode", "language_code", reader)
                16 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                17 -> statusBits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBits", "status_bits", reader)
                18 -> regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate", "reg_date", reader)
                19 -> isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                20 -> bdayDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bdayDay", "bday_day", reader)
                21 -> bdayMonth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bdayMonth", "bday_month", reader)
                22 -> bdayYear = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bdayYear", "bday_year", reader)
                // These two branches use the qualified boolean adapter, so that adapter, not this
                // class, decides what counts as true or false for is_dummy_email and
                // is_payment_user.
                23 -> isDummyEmail = booleanAtTimersBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDummyEmail", "is_dummy_email", reader)
                24 -> isPaymentUser = booleanAtTimersBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaymentUser", "is_payment_user", reader)
                25 -> userCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userCode", "user_code", reader)
                26 -> availableCreditCardPaymentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableCreditCardPaymentType", "available_credit_card_payment_type", reader)
                -1 -> {
                    // Unknown name: skip the name and its value.
                    reader.skipName()
                    // skipValue drops the whole value, including any nested object or array, so
                    // the reader ends up at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; hasNext returned false, so the object has no names left.
        reader.endObject()
        // Every key is required and has no default: a body with 26 keys but no user_code fills
        // every other local and then throws missingProperty for userCode here, so a partly filled
        // User is never built.
        return User(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            familyAccept = familyAccept ?: throw Util.missingProperty("familyAccept", "family_accept", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            emailName = emailName ?: throw Util.missingProperty("emailName", "email_name", reader),
            emailDomain = emailDomain ?: throw Util.missingProperty("emailDomain", "email_domain", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
            sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
            birthday = birthday ?: throw Util.missingProperty("birthday", "birthday", reader),
            thumbUrl = thumbUrl ?: throw Util.missingProperty("thumbUrl", "thumb_url", reader),
            fbAuthpass = fbAuthpass ?: throw Util.missingProperty("fbAuthpass", "fb_authpass", reader),
            locationId = locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code", reader),
            languageCode = languageCode ?: throw Util.missingProperty("languageCode", "language_code", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            statusBits = statusBits ?: throw Util.missingProperty("statusBits", "status_bits", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            bdayDay = bdayDay ?: throw Util.missingProperty("bdayDay", "bday_day", reader),
            bdayMonth = bdayMonth ?: throw Util.missingProperty("bdayMonth", "bday_month", reader),
            bdayYear = bdayYear ?: throw Util.missingProperty("bdayYear", "bday_year", reader),
            isDummyEmail = isDummyEmail ?: throw Util.missingProperty("isDummyEmail", "is_dummy_email", reader),
            isPaymentUser = isPaymentUser ?: throw Util.missingProperty("isPaymentUser", "is_payment_user", reader),
            userCode = userCode ?: throw Util.missingProperty("userCode", "user_code", reader),
            availableCreditCardPaymentType = availableCreditCardPaymentType ?: throw Util.missingProperty("availableCreditCardPaymentType", "available_credit_card_payment_type", reader)
        )
    }

    /**
     * Writes all 27 keys on every call, in the same order as options, through the same delegate
     * adapters fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // This beginObject and the endObject at the end must stay paired, and each name call below
        // must be followed by exactly one value write, or JsonWriter throws.
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("family_id")
        intAdapter.toJson(writer, value.familyId)
        writer.name("family_accept")
        intAdapter.toJson(writer, value.familyAccept)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("email_name")
        stringAdapter.toJson(writer, value.emailName)
        writer.name("email_domain")
        stringAdapter.toJson(writer, value.emailDomain)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("sex")
        stringAdapter.toJson(writer, value.sex)
        writer.name("birthday")
        stringAdapter.toJson(writer, value.birthday)
        writer.name("thumb_url")
        stringAdapter.toJson(writer, value.thumbUrl)
        writer.name("fb_authpass")
        stringAdapter.toJson(writer, value.fbAuthpass)
        writer.name("location_id")
        stringAdapter.toJson(writer, value.locationId)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("language_code")
        stringAdapter.toJson(writer, value.languageCode)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("status_bits")
        intAdapter.toJson(writer, value.statusBits)
        writer.name("reg_date")
        intAdapter.toJson(writer, value.regDate)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.name("bday_day")
        stringAdapter.toJson(writer, value.bdayDay)
        writer.name("bday_month")
        stringAdapter.toJson(writer, value.bdayMonth)
        writer.name("bday_year")
        stringAdapter.toJson(writer, value.bdayYear)
        writer.name("is_dummy_email")
        // Booleans go out through the qualified adapter, so their JSON form is that adapter's
        // choice, the same adapter fromJson reads them with.
        booleanAtTimersBooleanAdapter.toJson(writer, value.isDummyEmail)
        writer.name("is_payment_user")
        booleanAtTimersBooleanAdapter.toJson(writer, value.isPaymentUser)
        writer.name("user_code")
        stringAdapter.toJson(writer, value.userCode)
        writer.name("available_credit_card_payment_type")
        intAdapter.toJson(writer, value.availableCreditCardPaymentType)
        writer.endObject()
    }
}
