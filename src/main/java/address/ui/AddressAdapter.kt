/*
 * Shows each entry of addresses.addresses as one row, builds holders through
 * AddressViewHolder.create, and passes both click callbacks to every holder it binds.
 */
package address.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.Addresses

class AddressAdapter(
    private val addresses: Addresses,
    private val onClickListener: (Address) -> Unit,
    private val onLongClickListener: (Address) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Row count and binding both read addresses.addresses, so a position is used directly as a
        // list index.
        val address = addresses.addresses[position]
        holder.bind(address, onClickListener, onLongClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return addresses.addresses.size
    }
}
