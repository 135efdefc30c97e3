/*
 * Callback that receives the StoreJson.Row whose view was clicked in a feed adapter.
 */
package app.feed

import com.sylavo.tfam.api.structure.StoreJson

interface ItemClickListener {
    fun onItemClick(item: StoreJson.Row)
}
