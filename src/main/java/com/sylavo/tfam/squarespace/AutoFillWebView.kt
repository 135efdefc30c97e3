/*
 * WebView that, when asked, injects a script built from the user's id, email and address into
 * pages whose URL starts with one of the known form prefixes. fillForm is the entry point, and
 * lookupRegionName turns the address's country code and location id into a region name for that
 * script.
 */
package com.sylavo.tfam.squarespace

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.address2.Country
import app.network.Logger
import autofill.AutofillScriptBuilder
import com.sylavo.tfam.api.structure.Address

class AutoFillWebView : WebView {

    companion object {

        private val formUrls: ArrayList<String> = arrayListOf(
            "https://studio-website.example/ja/studio/app/form/",
            "https://studio.example/form/"
        )
    }

    data class FormData(
        val userId: String?,
        val email: String?,
        val address: Address?
    )

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

    }

    /**
     * Parses the country's extra resource into a map and returns the entry whose key equals the
     * location id as text, so id 13 matches key "13"; null input, no match or any logged exception
     * gives null.
     */
    private fun lookupRegionName(countryCode: String?, locationId: Int?): String? {
        if (countryCode == null) return null
        if (locationId == null) return null

        val resource = Country.fromCode(countryCode).getExtraResId()
        return try {
            val map = Logger.createMapByParsingResource(resources, resource)
            for (key in map.keys) {
                if (key == locationId.toString()) {
                    return map[key]
                }
            }
            null
        } catch (e: Throwable) {
            Logger.d(e)
            null
        }
    }

    fun fillForm(formData: FormData?) {
        if (formData == null) {
            return
        }
        // Does nothing before a URL is loaded or when no prefix matches.
        val currentUrl = url ?: return
        val foundUrl = formUrls.filter { currentUrl.startsWith(it) }.firstOrNull()
        if (foundUrl != null) {
            val script = AutofillScriptBuilder()
                .setUserId(formData.userId)
                .setEmail(formData.email)
                .setPhoneNumber(formData.address?.phoneNumber)
                .setRegion(
                    lookupRegionName(
                        countryCode = formData.address?.countryCode,
                        locationId = formData.address?.locationId
                    )
                )
                .setAddress1(formData.address?.address1)
                .buildScript()

            loadUrl(script)
        }
    }
}
