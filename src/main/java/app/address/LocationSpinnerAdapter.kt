/*
 * Fills a spinner with a prompt entry followed by one entry per location name, and maps between
 * names, location ids and spinner positions, which are shifted by one for the prompt.
 */
package app.address

import android.content.Context
import android.widget.ArrayAdapter
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.AddressLocation

class LocationSpinnerAdapter(context: Context, private val locations: List<AddressLocation>) :
    ArrayAdapter<String?>(context, android.R.layout.simple_spinner_item) {
    init {
        setDropDownViewResource(R.layout.spinner_text_only)

        add(context.getString(R.string.select_location))
        for (location in locations) {
            add(location.name)
        }
    }

    fun getLocationIdByName(name: String): Int {
        val location =
            locations.firstOrNull { location -> location.name == name }
        // An unknown name gives 0, and so does the prompt text unless a location has the same
        // name.
        return if (location == null) 0 else location.locationId
    }

    fun getPositionById(locationId: Int): Int {
        val position = locations.indexOfFirst { location -> location.locationId == locationId }
        // Example: the location at list index 2 sits at spinner position 3, and an unknown id
        // gives 0, the prompt.
        return if (position == -1) 0 else position + 1
    }
}
