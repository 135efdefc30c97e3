/*
 * Shows and manages a country-aware address entry form. Once the view exists, it requests family
 * info, reduces it to a country code and then configures the zip field, labels, region spinner and
 * newline filters from an AddressFormatter for that country. Zip lookups fill in the region and
 * first address line. collectFormData and validateForm read the same widgets, and showApiError
 * maps server error codes back onto them. countryCode, addressFormatter and regionAdapter start
 * empty and are only filled by that startup path, so the form-reading methods depend on it having
 * finished first.
 */
package com.sylavo.tfam.address

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import c.a.a_2
import com.sylavo.tfam.R
import com.sylavo.tfam.address.format.AddressFormatter
import com.sylavo.tfam.api.structure.AddressData
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.apiservice.ApiResponse
import com.sylavo.tfam.feature.ComponentLocator

import kotlinx.android.synthetic.main.fragment_address_form3.*

import rx.b.e
import rx.f_2

class EntranceRegisterAddressFormBFragment : Fragment() {

    companion object {
        /**
         * Stores addressType in the arguments Bundle under "address_type", which is the key the
         * addressType getter reads back.
         */
        fun newInstance(addressType: Int): EntranceRegisterAddressFormBFragment {
            val f = EntranceRegisterAddressFormBFragment()
            val args = Bundle().apply {
                putInt("address_type", addressType)
            }
            f.g(args)
            return f
        }
    }

    /**
     * Lateinit: it is created in the first a override, must exist before the subscription in
     * onViewCreated-style setup is added, and b() is called on it in k().
     */
    lateinit private var subscriptions: rx.i.b_2

    /**
     * entryId is private and is always null when built by collectFormData.
     */
    class AddressFormData(
        private val entryId: Int?,
        val addressType: Int,
        val name: String,
        val countryCode: String,
        val regionId: Int,
        val zipCode: String,
        val address1: String,
        val address2: String)

    /**
     * isValid is true only when message is empty.
     */
    class ValidationResult(
        val isValid: Boolean,
        val message: String)

    /**
     * Stays null until the family info stream delivers a non-empty code, and collectFormData
     * returns null while it is null.
     */
    private var countryCode: String? = null
    /**
     * Stays null until lookupAddressFromZip runs; while null, validateForm reports invalid with an
     * empty message.
     */
    private var addressFormatter: AddressFormatter? = null

    lateinit private var regionAdapter: RegionAdapter
    /**
     * When true, it swallows exactly one zip lookup callback and then resets itself.
     */
    private var skipZipLookup = false

    /**
     * regionId is the adapter position of the selected spinner label, as resolved by positionOf.
     */
    fun collectFormData(): AddressFormData? {
        return countryCode?.let {
            val type = addressType
            val name = nameEditText.text.toString()
            val regionId = regionAdapter.positionOf(regionSpinner.selectedItem as String)
            val zipCode = zipCodeEditText.text.toString()
            val address1 = address1EditText.text.toString()
            val address2 = address2EditText.text.toString()

            AddressFormData(
                entryId = null,
                addressType = type,
                name = name,
                countryCode = it,
                regionId = regionId,
                zipCode = zipCode,
                address1 = address1,
                address2 = address2)
        }
    }

    /**
     * Falls back to 1 only when n() yields null; a Bundle with no "address_type" key gives 0 from
     * getInt.
     */
    private val addressType: Int
        get() {
            return n()?.getInt("address_type") ?: 1
        }

    /**
     * One watcher instance is shared by three fields, which works because it keeps no state.
     */
    private val newlineWatcher = NewlineStripWatcher()

    override fun a(savedInstanceState: Bundle?) {
        super.a(savedInstanceState)
        subscriptions = rx.i.b_2()
    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address_form3, container, false)
    }

    override fun k() {
        subscriptions.b()
        super.k()
    }

    override fun a(view: View, savedInstanceState: Bundle?) {
        super.a(view, savedInstanceState)

        // The API response is mapped to a country code by CountryCodeMapper. A null or empty code,
        // or any error in the stream, shows the server error dialog instead of building the form.
        subscriptions.a(
            ComponentLocator.instance().familyInfo(q())
            .d(CountryCodeMapper)
            .b(rx.g.a_2.a())
            .a(rx.a.b.a_2.a())
            .a(object: rx.b.b_2<String?> {
                override fun a(ccode: String?) {
                    if (!TextUtils.isEmpty(ccode)) {
                        countryCode = ccode
                        // countryCode has to be assigned before this call, because the formatter
                        // is chosen from it.
                        lookupAddressFromZip()
                    }
                    else {
                        showServerErrorDialog()
                    }
                }
            }, object : rx.b.b_2<Throwable?> {
                override fun a(e: Throwable?) {
                    showServerErrorDialog()
                }
            })
        )
    }

    /**
     * The OK button calls finish() on whatever r() returns, if that is non-null.
     */
    private fun showServerErrorDialog() {
        p()?.let {
            android.support.v7.app.b_2.a_2(it)
                .b(R.string.error_server_internal)
                .a(android.R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        r()?.finish()
                    }
                })
                .c()
        }
    }

    /**
     * Builds the whole form for countryCode. It does nothing if p() or countryCode is null, and in
     * that case regionAdapter stays uninitialised.
     */
    private fun lookupAddressFromZip() {
        p()?.let { context ->
            countryCode?.let { locale ->
                addressFormatter = AddressFormatter.forCountry(locale)
                addressFormatter?.let {formatter ->
                    formatter.bindZip(zipCodeEditText, object : AddressFormatter.FormatterCallback {
                        override fun onError(errorMessage: String) {
                            zipCodeLayout.setError(errorMessage)
                        }

                        override fun onClear() {
                            zipCodeLayout.setError(null)
                        }

                        override fun onLookup(zipCode: String) {
                            // Consumes the skip flag so that only the next lookup is ignored.
                            if (skipZipLookup) {
                                skipZipLookup = false
                                return
                            }
                            subscriptions.a(formatter.lookupAddress(context, zipCode)
                                .b(rx.g.a_2.a())
                                .a(rx.a.b.a_2.a())
                                .a(object : f_2<AddressData?> {
                                    override fun c() {
                                    }

                                    // The region is matched by address.address1 through
                                    // positionOf. The first address field gets address2 and
                                    // address3 joined with no separator, so "X" and "Y" give "XY".
                                    // The second address field is left untouched.
                                    override fun a_(address: AddressData?) {
                                        if (address != null) {
                                            val regionPos = regionAdapter.positionOf(address.address1)
                                            regionSpinner.setSelection(regionPos)

                                            with (address) {
                                                val a1 = address2 + address3
                                                address1EditText.setText(a1)
                                            }
                                        }
                                    }

                                    override fun a(e: Throwable) {
                                        a_2.b(e)
                                    }
                                })
                            )
                        }
                    })

                    formatter.bindLabels(
                        regionTitle,
                        address1Title,
                        address2Layout
                    )
                    // Selection starts at position 0, which validateForm treats as no region
                    // chosen.
                    regionAdapter = RegionAdapter(context, formatter.regions())
                    regionSpinner.adapter = regionAdapter
                    regionSpinner.setSelection(0)
                    // Any selection event clears the region error, including a return to position
                    // 0.
                    regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            regionErrorMessage.text = null
                            regionErrorMessage.visibility = View.GONE
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                            regionErrorMessage.text = null
                            regionErrorMessage.visibility = View.GONE
                        }
                    }
                    // The watchers are attached every time this method runs.
                    nameEditText.addTextChangedListener(newlineWatcher)
                    address1EditText.addTextChangedListener(newlineWatcher)
                    address2EditText.addTextChangedListener(newlineWatcher)
                }
            }
        }
    }

    /**
     * Returns null when either the response body or its family is null.
     */
    private object CountryCodeMapper : e<ApiResponse<FamilyManagerInfo>, String?> {
        override fun a(resp: ApiResponse<FamilyManagerInfo>): String? {
            return resp.body()?.let { it.family?.countryCode }
        }
    }

    /**
     * Validates every field, even after an earlier one fails, setting or clearing each field's
     * error. The labels of failing fields are joined with newlines, so a missing name and zip give
     * "name label\nzip label". Because address1 requests focus after name, focus ends on address1
     * when both are empty.
     */
    fun validateForm(): ValidationResult {

        p()?.let { context ->
            addressFormatter?.let { formatter ->
                var invalidItems = ArrayList<String>()
                // Only an empty field fails here; whitespace-only text passes.
                val nm = nameEditText.length()
                if (nm == 0) {
                    val msg = a(R.string.print_address_edit_name_label)
                    invalidItems.add(msg)
                    nameLayout.setError(a(R.string.input_form_hint))
                    nameLayout.requestFocus()
                }
                else {
                    nameLayout.setError(null)
                }

                val zipErrMsg = formatter.validateZipCode(context, zipCodeEditText.text)
                if (!TextUtils.isEmpty(zipErrMsg)) {
                    invalidItems.add(a(R.string.print_address_edit_zip_code_label))
                    zipCodeLayout.error = zipErrMsg
                }
                else {
                    zipCodeLayout.error = null
                }

                // Position 0 and -1 (nothing selected) both count as missing.
                if (regionSpinner.selectedItemPosition <= 0) {
                    invalidItems.add(regionTitle.text.toString())
                    regionErrorMessage.text = a(R.string.empty_selector)
                    regionErrorMessage.visibility = View.VISIBLE
                }
                else {
                    regionErrorMessage.text = null
                    regionErrorMessage.visibility = View.GONE
                }

                val al1 = address1EditText.length()
                if (al1 == 0) {
                    invalidItems.add(address1Title.text.toString())
                    address1InputLayout.error = a(R.string.input_form_hint)
                    address1EditText.requestFocus()
                }
                else {
                    address1InputLayout.error = null
                }

                // Unlike the other checks, the formatter's message itself is added to the list
                // rather than a field label.
                val addr2ErrMsg = formatter.validateAddress2(q(), address2InputLayout, address2EditText)
                if (!TextUtils.isEmpty(addr2ErrMsg)) {
                    invalidItems.add(addr2ErrMsg)
                }

                val msg = TextUtils.join("\n", invalidItems.toTypedArray())
                // An empty list joins to an empty string, which marks the result valid.
                return ValidationResult(TextUtils.isEmpty(msg), msg)
            }
        }
        return ValidationResult(false, "")
    }

    // Removes line breaks typed or pasted into single-line fields
    private class NewlineStripWatcher : TextWatcher {
        /**
         * Replaces the whole content with the text minus line breaks, so "ab\ncd" becomes "abcd".
         * The replace fires this callback again, but the text then contains no "\n", so it stops.
         */
        override fun afterTextChanged(s: Editable) {
            if (s.toString().contains("\n")) {
                val pos = s.length
                val r = s.toString().replace("\n", "")
                s.replace(0,pos, SpannableStringBuilder(r))
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Codes 230006, 230007 and 230008 each put a formatted error on the name, address1 or address2
     * field and reuse that text for the dialog. Any other code uses a generic message.
     */
    fun showApiError(error: Error) {
        val msg = when(error.code) {
            230006 -> {
                with(a(R.string.print_address_edit_name_label)) {
                    val s = a(R.string.error_print_address_edit_cannot_use_char, this)
                    nameLayout.error = s
                    s
                }
            }

            230007 -> {
                with(a(R.string.print_address_edit_address_1_label_jp)) {
                    val s = a(R.string.error_print_address_edit_cannot_use_char, this)
                    address1InputLayout.error = s
                    s
                }
            }

            230008 -> {
                with(a(R.string.print_address_edit_address_2_label)) {
                    val s = a(R.string.error_print_address_edit_cannot_use_char, this)
                    address2InputLayout.error = s
                    s
                }
            }

            else -> a(R.string.error_print_address_edit)
        }

        // The dialog is skipped when p() is null, but the field error set above still shows.
        p()?.let { context ->
            android.support.v7.app.b_2.a_2(context)
                .b(msg)
                .a(android.R.string.ok, null)
                .c()
        }
    }

}
