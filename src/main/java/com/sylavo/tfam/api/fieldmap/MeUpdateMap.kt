/*
 * Collects profile attribute updates through a builder. Each setter writes one attributes[...]
 * key, so only the fields that were set get sent, and setting a field twice keeps the last value.
 */
package com.sylavo.tfam.api.fieldmap

/**
 * The private constructor means instances come only from Builder.
 */
class MeUpdateMap private constructor() : HashMap<String, String?>() {

    class Builder {
        private val params = MeUpdateMap()

        fun setBirthday(birthday: String): Builder {
            params["attributes[birthday]"] = birthday
            return this
        }

        fun setCountryCode(countryCode: String): Builder {
            params["attributes[country_code]"] = countryCode
            return this
        }

        fun setFirstName(firstName: String): Builder {
            params["attributes[first_name]"] = firstName
            return this
        }

        fun setGender(gender: String): Builder {
            params["attributes[sex]"] = gender
            return this
        }

        fun setLanguageCode(languageCode: String): Builder {
            params["attributes[language_code]"] = languageCode
            return this
        }

        fun setLastName(lastName: String): Builder {
            params["attributes[last_name]"] = lastName
            return this
        }

        fun setNickname(nickname: String): Builder {
            params["attributes[nickname]"] = nickname
            return this
        }

        fun setThumbnailUrl(thumbnailUrl: String): Builder {
            params["attributes[thumb_url]"] = thumbnailUrl
            return this
        }

        /**
         * Returns the builder's own map, not a copy. Calling a setter after build changes the map
         * already returned, and a second build returns the same object.
         */
        fun build(): MeUpdateMap {
            // Fixed device and location values
            params["attributes[device_id]"] = "2"
            params["attributes[location_id]"] = ""

            return params
        }
    }
}
