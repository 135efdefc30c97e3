/*
 * Holds an address entry whose checked flag can change after it is created, and it does not
 * implement OrderItem.
 */
package order

data class OrderSelectAddressesItem(val id: Int, val name: String, val address: String, var checked: Boolean)
