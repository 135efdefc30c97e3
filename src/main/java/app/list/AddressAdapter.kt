/*
 * Shows a list of Address items in a RecyclerView, one LinearTwoTextBinding row each. Callers fill
 * the adapter's own list through clearAddresses and addAddresses. Each bound row puts the address
 * name in secondText. In firstText it puts both address lines, formatted with the format string
 * resource of the Country looked up from the address's country code.
 */
package app.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.address2.Country
import app.network.Logger
import app.network.Logger as NetworkLogger
import app.ui.binding.LinearTwoTextBinding
import com.sylavo.tfam.api.structure.Address

class AddressAdapter(private val context: Context) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {
    val addresses = ArrayList<Address>()

    fun clearAddresses() {
        addresses.clear()
    }

    fun addAddresses(addresses: ArrayList<Address>) {
        this.addresses.addAll(addresses)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(context, addresses[position])
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    class AddressViewHolder(private val binding: LinearTwoTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Caches the last resolved Country, so consecutive binds with the same country code skip
         * Country.fromCode.
         */
        private var country: Country? = null

        private fun loadCountry(countryCode: String): Country? {
            if (country != null && country?.getCountryCode() == countryCode) {
                return country
            }
            return try {
                Country.fromCode(countryCode).also { country = it }
            } catch (e: IllegalArgumentException) {
                Logger.d(e)
                NetworkLogger.v("failed to get country compat", e)
                null
            }
        }

        fun bind(context: Context, address: Address) {
            binding.secondText.text = address.name
            // A null country skips this block, so firstText is not set for that address.
            loadCountry(address.countryCode)?.let {
                binding.firstText.text =
                    context.getString(it.addressFormatResId, address.address1, address.address2)
            }
        }

        companion object {
            fun create(parent: ViewGroup): AddressViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val item = LinearTwoTextBinding.inflate(inflater, parent, false)
                return AddressViewHolder(item)
            }
        }
    }
}
