/*
 * Shows a string-array resource in a spinner and converts between spinner positions and address
 * type codes.
 */
package app.address

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.ArrayRes
import com.sylavo.tfam.R

class ResourceSpinnerAdapter(context: Context, @ArrayRes arrayResId: Int) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
    init {
        setDropDownViewResource(R.layout.spinner_text_only)

        val strings =
            context.resources.getStringArray(arrayResId)
        addAll(*strings)
    }

    /**
     * Only positions 0 and 1 map, 0 to 99 and 1 to 1, so the array's first two entries must match
     * that order; any other position throws.
     */
    fun positionToAddressType(position: Int): Int {
        return when (position) {
            0 -> 99
            1 -> 1
            else -> throw IllegalArgumentException("Unknown position: $position")
        }
    }

    /**
     * Exact inverse of positionToAddressType; every other code throws.
     */
    fun addressTypeToPosition(addressType: Int): Int {
        return when (addressType) {
            99 -> 0
            1 -> 1
            else -> throw IllegalArgumentException("Unknown addressType: $addressType")
        }
    }

    companion object
}
