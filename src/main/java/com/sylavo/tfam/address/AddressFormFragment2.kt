/*
 * Fragment that shows an address form for one country, either empty or prefilled from an address
 * passed in its arguments. onCreate reads the optional address and creates the shared
 * CompositeDisposable, onCreateView inflates a layout chosen by the country, and onViewCreated
 * adds a menu and asks the view model for the country's locations. Once a non-null list arrives,
 * populateForm builds the spinners, fills the fields and wires listeners, including a postal-code
 * lookup that fills the region and first address line through RxJava. The host then calls
 * validateForm, collectFormData, hasUnsavedChanges and showError, all of which need the view and,
 * for region data, the adapter that populateForm sets.
 */
package com.sylavo.tfam.address

import app.address.AddressLocationsViewModel
import app.address.LocationSpinnerAdapter
import app.address.ResourceSpinnerAdapter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.AddressData
import com.sylavo.tfam.api.structure.AddressLocation
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.view.CustomTextInputLayout3
import app.address2.Country
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.network.Logger
import util.EditTextUtils as FieldValidator
import app.screens.AddressFormValidator

class AddressFormFragment2 : Fragment() {

    /**
     * Read once on first use; a missing "country_code" argument makes that first access throw
     * IllegalArgumentException.
     */
    private val countryCode by lazy { arguments?.getString("country_code") ?: throw IllegalArgumentException("Country code must be passed.") }
    /**
     * Resolved lazily from countryCode and used for the layout, zip input and formatting, region
     * id mapping and field validation.
     */
    private val countryFormat by lazy { Country.fromCode(countryCode) }
    /**
     * A single watcher instance is shared by the name and both address fields.
     */
    private val newlineWatcher = NewlineStrippingWatcher()
    /**
     * Stays null for a new address; otherwise set in onCreate, and its id is carried into
     * collectFormData.
     */
    private var address: Address? = null
    // Skips the zip code lookup triggered by prefilling the postal code of an existing address.
    private var skipNextZipLookup = false
    /**
     * Assigned only in populateForm, so collectFormData and the zip lookup callback must not run
     * before locations have loaded.
     */
    private lateinit var regionAdapter: LocationSpinnerAdapter
    /**
     * Refreshed from arguments in populateForm; validateForm checks the phone field only while
     * this is true.
     */
    private var showPhoneNumber = true
    /**
     * Created in onCreate and disposed in onDestroyView; it holds the zip lookup subscriptions.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * These view lookups run on first access and are then cached; reading one while the fragment
     * has no view makes the cast throw.
     */
    private val nameEditText by lazy { view?.findViewById<EditText>(R.id.name) as EditText }
    private val nameLayout by lazy { view?.findViewById<CustomTextInputLayout3>(R.id.name_layout) as CustomTextInputLayout3 }
    private val postalCodeEditText by lazy { view?.findViewById<EditText>(R.id.postal_code) as EditText }
    private val postalCodeLayout by lazy { view?.findViewById<CustomTextInputLayout3>(R.id.postal_code_layout) as CustomTextInputLayout3 }
    private val regionSpinner by lazy { view?.findViewById<Spinner>(R.id.locations) as Spinner }
    private val address1EditText by lazy { view?.findViewById<EditText>(R.id.address1) as EditText }
    private val address1Layout by lazy { view?.findViewById<CustomTextInputLayout3>(R.id.address1_layout) as CustomTextInputLayout3 }
    private val address2EditText by lazy { view?.findViewById<EditText>(R.id.address2) as EditText }
    private val address2Layout by lazy { view?.findViewById<CustomTextInputLayout3>(R.id.address2_layout) as CustomTextInputLayout3 }
    private val addressTypeSpinner by lazy { view?.findViewById<Spinner>(R.id.address_type) as Spinner }
    private val phoneEditText by lazy { view?.findViewById<EditText>(R.id.phone) as EditText }
    private val phoneLayout by lazy { view?.findViewById<CustomTextInputLayout3>(R.id.phone_layout) as CustomTextInputLayout3 }
    private val regionLabel by lazy { view?.findViewById<TextView>(R.id.locations_label) as TextView }
    private val regionErrorView by lazy { view?.findViewById<TextView>(R.id.locations_error) as TextView }
    private val helpButton by lazy { view?.findViewById<AppCompatButton>(R.id.button_help) as AppCompatButton }
    /**
     * Falls back to 1 only when arguments are null; Bundle.getLong returns 0 for a missing key,
     * which is the case for newInstanceWithAddress.
     */
    private val addressTypeId by lazy { arguments?.getLong("address_type") ?: 1L }
    /**
     * Built lazily with the activity's application, so the first access needs an attached
     * activity.
     */
    private val viewModel by lazy { AddressLocationsViewModel(requireActivity().application) }

    /**
     * Requires populateForm to have run, since it reads regionAdapter. A selected type item id of
     * 1 gives type 1 and any other id, for example 0, gives 99. The region spinner's selected name
     * is mapped to a location id by the adapter and then passed through the country's
     * resolveRegionId.
     */
    fun collectFormData(): AddressFormData {
        val typeId = when (addressTypeSpinner.selectedItemId) {
            1L -> 1
            else -> 99
        }
        val name = nameEditText.text.toString()
        val country = countryCode
        val selectedLoc = regionSpinner.selectedItem as String
        val selectedLocationId = countryFormat.resolveRegionId(regionAdapter.getLocationIdByName(selectedLoc))
        val postalCode = postalCodeEditText.text.toString()
        val address1 = address1EditText.text.toString()
        val address2 = address2EditText.text.toString()
        val phoneNumber = phoneEditText.text.toString()
        return AddressFormData(address?.id, typeId, name, country, selectedLocationId, postalCode, address1, address2, phoneNumber)
    }

    /**
     * Run from the lookup menu item; it passes the current form fields to AddressFormValidator
     * together with the country code.
     */
    private fun lookupAddress() {
        AddressFormValidator().validate(
            requireContext(),
            countryCode,
            nameEditText,
            postalCodeEditText,
            regionSpinner,
            address1EditText,
            address2EditText
        )
    }

    /**
     * Called once the locations list is loaded; it returns without doing anything if the fragment
     * is no longer attached to a context.
     */
    private fun populateForm(locations: List<AddressLocation>) {
        val ctx = context ?: return

        val addressTypeAdapter = ResourceSpinnerAdapter(ctx, R.array.address_book_address_types_entry_values)
        addressTypeSpinner.adapter = addressTypeAdapter
        addressTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                addressTypeAdapter.getItem(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Example: addressTypeId 1 gives 1, while the 0 read when the key is missing gives 99; an
        // existing address's own type takes priority on the next line.
        val defaultAddressType = when (addressTypeId) {
            1L -> 1
            else -> 99
        }
        val addressType = address?.addressType ?: defaultAddressType
        // Type 1 selects position 1; every other type selects position 0.
        addressTypeSpinner.setSelection(
            when (addressType) {
                1 -> 1
                else -> 0
            }
        )

        // A missing key or missing arguments both leave the phone field shown.
        showPhoneNumber = arguments?.getBoolean("show_phone_number", true) ?: true

        if (showPhoneNumber) {
            phoneLayout.setVisibility(View.VISIBLE)
            if (address != null) {
                phoneEditText.setText(address!!.phoneNumber)
            }
        } else {
            phoneLayout.setVisibility(View.GONE)
        }

        nameEditText.setText(address?.name ?: "")
        // Installed before the postal code is prefilled below, so the skip flag set in onCreate is
        // meant to be used up by that prefill rather than by the user's first entry.
        countryFormat.setupZipInput(postalCodeEditText, object : Country.ZipFormatListener {
            override fun onZipCodeEntered(zipCode: String) {
                // The flag is cleared on first use, so only one lookup is skipped.
                if (skipNextZipLookup) {
                    skipNextZipLookup = false
                    return
                }
                // A null result means the country offers no lookup for this code, and nothing
                // further happens.
                val singleLiveData = countryFormat.lookupAddress(ctx, zipCode) ?: return
                // Waits for the first emission on the calling thread; an EMPTY result ends here
                // without subscribing for the UI update.
                val addressData = singleLiveData.blockingSingle()
                if (addressData != AddressData.EMPTY) {
                    val subscription = singleLiveData
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<AddressData>() {
                            override fun onNext(result: AddressData) {
                                // The result's address1 is used as the region name to find the
                                // spinner position, and address2 and address3 are joined with no
                                // separator into the first address line.
                                val pos = regionAdapter.getPosition(result.address1)
                                regionSpinner.setSelection(pos)
                                val address = result.address2 + result.address3
                                address1EditText.setText(address)
                            }
                            override fun onComplete() {}
                            override fun onError(error: Throwable) {
                                Logger.d(error)
                            }
                        })
                    // Added so that onDestroyView disposes a lookup still in flight.
                    disposable.add(subscription)
                }
            }
            // Shows the country formatter's message on the postal code layout; onZipCodeCleared
            // below removes it.
            override fun onZipCodeError(errorMessage: String) {
                postalCodeLayout.setError(errorMessage)
            }
            override fun onZipCodeCleared() {
                postalCodeLayout.setError(null)
            }
        })
        postalCodeEditText.setText(address?.postalCode ?: "")

        // Stored in regionAdapter before anything else reads it. A new address uses location id 0
        // for the initial selection.
        val locationsAdapter = LocationSpinnerAdapter(ctx, locations)
        regionAdapter = locationsAdapter
        regionSpinner.adapter = locationsAdapter
        regionSpinner.setSelection(
            locationsAdapter.getPositionById(
                address?.locationId ?: 0
            )
        )

        address1EditText.setText(address?.address1 ?: "")
        address2EditText.setText(address?.address2 ?: "")
        // Any region selection or loss of selection hides the region error that validateForm may
        // have shown.
        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                regionErrorView.setText(null as CharSequence?)
                regionErrorView.setVisibility(View.GONE)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                regionErrorView.setText(null as CharSequence?)
                regionErrorView.setVisibility(View.GONE)
            }
        }
        // The watcher is added after the prefilled values are set, so those prefills are not
        // passed through it.
        nameEditText.addTextChangedListener(newlineWatcher)
        address1EditText.addTextChangedListener(newlineWatcher)
        address2EditText.addTextChangedListener(newlineWatcher)
        // The help button opens the privacy policy screen given by WebViewActivity.
        helpButton.setOnClickListener {
            val intent = WebViewActivity.createPrivacyPolicyIntent(requireActivity())
            startActivity(intent)
        }
    }

    /**
     * Returns false only when every field still looks untouched. For example, typing one character
     * into address2 makes the combined address text non-empty and the result true.
     */
    fun hasUnsavedChanges(): Boolean {
        val emptyName = TextUtils.isEmpty(nameEditText.text.toString())
        val emptyPostalCode = TextUtils.isEmpty(postalCodeEditText.text.toString())
        val selectedItemId = regionSpinner.selectedItemId
        // True when the selected region's item id is non-zero, which counts as a change.
        val defaultPos = selectedItemId != 0L
        val address1Val = address1EditText.text
        val address2Val = address2EditText.text
        // Concatenating both lines means the address counts as empty only when both fields are
        // empty.
        val combinedAddressVal = "" + address1Val + address2Val
        val emptyAddress = TextUtils.isEmpty(combinedAddressVal)
        val addressType = address?.addressType ?: 1
        val addressTypeValue = when (addressTypeSpinner.selectedItemId) {
            1L -> 1
            else -> 99
        }
        val addressTypeChanged = addressType != addressTypeValue
        return !(emptyName && !defaultPos && emptyPostalCode && emptyAddress && !addressTypeChanged)
    }

    /**
     * The default message is the generic required-field text. Codes 230006, 230007 and 230008 set
     * an error on the name, address1 and address2 layouts respectively, using the layout's hint in
     * the message. A null hint leaves the default message and no field error. A dialog follows for
     * every code, including unknown ones.
     */
    fun showError(error: Error) {
        var errorMessage = getString(R.string.registration_field_required)

        when (error.code) {
            230006 -> {
                if (nameLayout.getHint() != null) {
                    errorMessage = getString(R.string.address_field_value_required, nameLayout.getHint()?.toString())
                    nameLayout.setError(errorMessage)
                }
            }
            230007 -> {
                if (address1Layout.getHint() != null) {
                    errorMessage = getString(R.string.address_field_value_required, address1Layout.getHint()?.toString())
                    address1Layout.setError(errorMessage)
                }
            }
            230008 -> {
                if (address2Layout.getHint() != null) {
                    errorMessage = getString(R.string.address_field_value_required, address2Layout.getHint()?.toString())
                    address2Layout.setError(errorMessage)
                }
            }
        }

        // If the fragment is detached, field errors may already be set but no dialog is shown.
        val context = context ?: return
        AlertDialog.Builder(context)
            .setMessage(errorMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * From API 33 the typed getParcelable is used; on older versions the untyped result is cast
     * with as?, so a parcelable of another type gives null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposable = CompositeDisposable()
        val address = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("address_info", Address::class.java)
        } else {
            val bundle = arguments?.getParcelable<android.os.Parcelable>("address_info")
            bundle as? Address
        }
        if (address != null) {
            this.address = address
        }
        // The zip lookup is skipped once only when an existing address will prefill the postal
        // code.
        this.skipNextZipLookup = address != null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The form layout is chosen by the country.
        return inflater.inflate(countryFormat.getLayoutResId(), container, false)
    }

    override fun onDestroyView() {
        // Disposes zip lookups still running so their callbacks do not touch views after the view
        // is gone.
        disposable.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is tied to the view lifecycle and shown only while the fragment is resumed.
        // Every item is reported as handled, and only menu_lookup triggers an action.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.address_form_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_lookup) {
                    lookupAddress()
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // The first non-null list fills the form; null emissions are ignored.
        viewModel.locations.observe(viewLifecycleOwner) { locations ->
            if (locations != null) {
                populateForm(locations)
                viewModel.locations.removeObservers(this)
            }
        }
        // Fetching starts after the observer is registered, so the result is delivered through it.
        viewModel.fetchLocations(countryCode)
    }

    /**
     * Collects a label for each failing field, shows the matching field errors, and joins the
     * labels with newlines. The result is valid only when that text is empty. For example, an
     * empty name and address1 give "name label\naddress1 hint" and valid false. Each failure
     * requests focus, so the last failing field keeps it. When the fragment is detached, the
     * result is invalid with an empty message.
     */
    fun validateForm(): ValidationResult {
        val errors = mutableListOf<String>()
        val ctx = context ?: return ValidationResult(false, "")

        if (FieldValidator.isEmpty(nameEditText)) {
            errors.add(getString(R.string.name))
            nameLayout.error = getString(R.string.field_required)
            nameLayout.requestFocus()
        } else {
            nameLayout.error = null
        }

        // An empty or null return means the postal code is accepted.
        val postalError = countryFormat.validateZipCode(ctx, postalCodeEditText.text)
        if (!TextUtils.isEmpty(postalError)) {
            postalCodeLayout.hint?.let { errors.add(it.toString()) }
            postalCodeLayout.error = postalError
        } else {
            postalCodeLayout.error = null
        }

        // The region is checked by spinner position, not by location id.
        val regionError = countryFormat.validateRegionId(requireContext(), regionSpinner.selectedItemPosition)
        if (!TextUtils.isEmpty(regionError)) {
            errors.add(regionLabel.getText().toString())
            regionErrorView.text = getString(R.string.country_required)
            regionErrorView.visibility = View.VISIBLE
        } else {
            regionErrorView.setText(null as CharSequence?)
            regionErrorView.visibility = View.GONE
        }

        if (FieldValidator.isEmpty(address1EditText)) {
            address1Layout.hint?.let { errors.add(it.toString()) }
            address1Layout.error = getString(R.string.field_required)
            address1EditText.requestFocus()
        } else {
            address1Layout.error = null
        }

        // When the country check returns a message, that message is listed and the empty-field
        // check below is skipped.
        val address2Error = countryFormat.validateAddress2Field(requireContext(), address2Layout, address2EditText)
        if (!TextUtils.isEmpty(address2Error)) {
            errors.add(address2Error)
        } else if (FieldValidator.isEmpty(address2EditText)) {
            address2Layout.hint?.let { errors.add(it.toString()) }
            address2Layout.error = getString(R.string.field_required)
            address2EditText.requestFocus()
        } else {
            address2Layout.error = null
        }

        if (showPhoneNumber) {
            // This checks raw length, so text made only of spaces counts as filled in.
            if (phoneEditText.length() == 0) {
                phoneLayout.hint?.let { errors.add(it.toString()) }
                phoneLayout.error = getString(R.string.field_required)
                phoneEditText.requestFocus()
            } else {
                phoneLayout.error = null
            }
        }

        val errorMessage = TextUtils.join("\n", errors.toTypedArray())
        return ValidationResult(TextUtils.isEmpty(errorMessage), errorMessage)
    }

    /**
     * Pairs the valid flag with the newline-joined labels of the failing fields.
     */
    class ValidationResult(val valid: Boolean, val message: String?)

    // Strips line breaks typed or pasted into the text fields.
    private class NewlineStrippingWatcher : TextWatcher {
        /**
         * Never changes from 0, so each replacement covers the whole text.
         */
        private var start = 0
        private val LINE_BREAK = "\n"
        private val SPACE = ""

        /**
         * Example: "a\nb" of length 3 is replaced by "ab". That edit runs this method again, and
         * since no line break is left, the second pass makes no change.
         */
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().contains(LINE_BREAK)) {
                val oldLength = editable.length
                val newString = editable.toString().replace(LINE_BREAK, SPACE)
                editable.replace(start, oldLength, SpannableStringBuilder(newString))
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * The addressId is null for a new address; the region id is already resolved by the country.
     */
    class AddressFormData(
        val addressId: Int?,
        val addressType: Int,
        val name: String,
        val countryCode: String,
        val regionId: Int,
        val zipCode: String,
        val address1: String,
        val address2: String,
        val phoneNumber: String
    )

    companion object {
        /**
         * Stores the arguments the lazy properties read; the address type defaults to 1.
         */
        fun newInstance(
            countryCode: String,
            showPhoneNumber: Boolean = true,
            addressTypeId: Long = 1L
        ): AddressFormFragment2 {
            return AddressFormFragment2().apply {
                arguments = Bundle().apply {
                    putString("country_code", countryCode)
                    putBoolean("show_phone_number", showPhoneNumber)
                    putLong("address_type", addressTypeId)
                }
            }
        }

        /**
         * No "address_type" is stored here, so addressTypeId reads 0, which falls back to type 99
         * whenever the address has no type of its own.
         */
        fun newInstanceWithAddress(
            countryCode: String,
            address: Address,
            showPhoneNumber: Boolean
        ): AddressFormFragment2 {
            return AddressFormFragment2().apply {
                arguments = Bundle().apply {
                    putString("country_code", countryCode)
                    putParcelable("address_info", address)
                    putBoolean("show_phone_number", showPhoneNumber)
                }
            }
        }
    }
}
