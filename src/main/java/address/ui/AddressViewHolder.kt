/*
 * Fills a two-text row from one Address: the first text shows the name, and the second shows a
 * text built from the country's address format, a home or company label and an optional phone
 * line. The listeners are set again on every bind, so a recycled row reports the address it
 * currently shows.
 */
package address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.address2.Country
import app.ui.binding.LinearTwoTextBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Address

class AddressViewHolder(private val binding: LinearTwoTextBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        address: Address,
        onClickListener: (Address) -> Unit,
        onLongClickListener: (Address) -> Unit
    ) {
        binding.container.setOnClickListener { onClickListener(address) }
        // Returning true marks the long click as handled, so a plain click is not also fired when
        // it ends.
        binding.container.setOnLongClickListener {
            onLongClickListener(address)
            true
        }
        binding.firstText.text = address.name
        binding.secondText.text = buildAddressText(binding.root.context, address)
    }

    private fun buildAddressText(context: Context, address: Address): String {
        val sb = StringBuilder()
        // The country's format resource gets address1 and address2 as its two format arguments.
        val country = Country.fromCode(address.countryCode)
        sb.append(
            context.getString(
                country.addressFormatResId, address.address1,
                address.address2
            )
        )
        // Only addressType 1 gets the home label; every other value, including 0, gets the company
        // label.
        val addressType = if (address.addressType == 1)
            context.getString(R.string.home_addresses)
        else
            context.getString(R.string.company_addresses)
        // The label is appended directly in parentheses with no space before it, and it is skipped
        // if the resource is empty.
        if (addressType.isNotEmpty()) {
            sb.append("($addressType)")
        }
        // The phone number goes on its own line and only when it is non-empty.
        if (address.phoneNumber.isNotEmpty()) {
            sb.append("\n").append(address.phoneNumber)
        }
        return sb.toString()
    }

    companion object {
        fun create(parent: ViewGroup): AddressViewHolder {
            val binding =
                LinearTwoTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AddressViewHolder(binding)
        }
    }
}
