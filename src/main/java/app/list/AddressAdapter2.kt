package app.list

import android.content.Context
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.address2.Country
import app.network.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Address

/**
 * Displays selectable addresses in a RecyclerView.
 */
internal class AddressAdapter2(
    private val context: Context,
    private val addresses: ArrayList<Address>,
    private val checkedAddressIds: SparseBooleanArray
) : RecyclerView.Adapter<AddressViewHolder>() {
    /**
     * Stays null until setListener is called, and checkbox changes are not reported while it is
     * null.
     */
    private var listener: AddressSelectListener? = null

    /**
     * Returns a human-readable address string from an Address object.
     * @param proxyAddress the address to format.
     * @return A formatted, pretty address string.
     */
    private fun formatAddress(proxyAddress: Address): String {
        // Builds location name, address1 plus a space, address2, type label in parentheses, then
        // the phone on a new line. For example, "1 Main St" with type 1 and no other fields gives
        // "1 Main St (shipping-and-billing label)".
        val text = StringBuilder()
        val locationName = getLocationName(proxyAddress.countryCode, proxyAddress.locationId)
        if (!locationName.isNullOrEmpty()) {
            text.append(locationName)
        }
        if (!TextUtils.isEmpty(proxyAddress.address1)) {
            text.append(proxyAddress.address1).append(" ")
        }
        if (!TextUtils.isEmpty(proxyAddress.address2)) {
            text.append(proxyAddress.address2)
        }
        val addressType = getAddressTypeLabel(proxyAddress.addressType)
        if (!TextUtils.isEmpty(addressType)) {
            text.append("($addressType)")
        }
        val phoneNumber = proxyAddress.phoneNumber
        if (!TextUtils.isEmpty(phoneNumber)) {
            text.append("\n").append(phoneNumber)
        }
        return text.toString()
    }

    /**
     * Safe retrieval of country by code.
     * @param code The country code.
     * @return A Country object or null if it could not be found.
     */
    private fun findCountry(code: String): Country? {
        // Catches any Throwable, so an unknown or malformed code only drops the location name and
        // never fails the bind.
        return try {
            Country.fromCode(code)
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            Logger.log("failed to get country compat", t)
            null
        }
    }

    /**
     * Only 1 maps to shipping-and-billing. Every other value, including 0, gets the shipping
     * label, so the label is never empty.
     */
    private fun getAddressTypeLabel(addressType: Int): String {
        return if (addressType == 1) {
            context.getString(R.string.proxy_address_type_shipping_and_billing)
        } else {
            context.getString(R.string.proxy_address_type_shipping)
        }
    }

    private fun getLocationName(countryCode: String, locationId: Int): String? {
        val country = findCountry(countryCode) ?: return null
        // The locations resource is parsed again on every call, which means once per bound row. A
        // country with no locations resource makes the parse throw, which drops the location name.
        val locations = try {
            Logger.createMapByParsingResource(context.resources, country.getExtraResId())
        } catch (e: Throwable) {
            Logger.d(e)
            return null
        }
        for (key in locations.keys) {
            // Keys are matched as the decimal string of locationId, so 7 matches "7" but not "07".
            if (key == locationId.toString()) {
                return locations[key]
            }
        }
        return null
    }

    /**
     * Adds an address to the adapter.
     * @param address The address to add.
     */
    fun addAddress(address: Address) {
        addresses.add(address)
        // A newly added address starts out checked.
        checkedAddressIds.put(address.id, true)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        // Row taps go through the checkbox so both paths update checkedAddressIds the same way.
        holder.itemView.setOnClickListener { holder.binding.checkBox.performClick() }
        // Ids missing from the SparseBooleanArray read as false, so they show unchecked.
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.binding.checkBox.isChecked = checkedAddressIds[address.id]
        // Listeners are reattached on every bind because recycled holders otherwise keep the
        // previous row's address.
        holder.binding.checkBox.setOnClickListener { v ->
            val checkBox = v as AppCompatCheckBox
            checkedAddressIds.put(address.id, checkBox.isChecked)
        }
        // Reports only the address; the caller reads the checked state from checkedAddressIds.
        holder.binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onAddressSelected(address)
        }
        holder.binding.title.text = address.name
        holder.binding.subtitle.text = formatAddress(address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder.create(parent)
    }

    /**
     * Specifies callback when an address is selected from the list.
     * @param listener The listener to notify.
     */
    fun setListener(listener: AddressSelectListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

}
