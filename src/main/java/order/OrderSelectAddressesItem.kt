package order

/**
 * Mutable isChecked is part of equals and hashCode, so toggling changes equality.
 */
data class OrderSelectAddressesItem(val addressId: Int, val name: String, val address: String, var isChecked: Boolean)
