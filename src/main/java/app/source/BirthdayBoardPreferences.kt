/*
 * Keeps the birthday board's photo and child details in public fields and copies them to and from
 * the default shared preferences, for use across sessions, and to and from a Bundle, for saved
 * instance state. Both stores use the same key strings. A null photo id or birthday is written as
 * -1, so after a round trip through either store those fields hold -1 rather than null. Callers
 * fill or read the fields directly and call the load, save or restore methods to move them.
 */
package app.source

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager

/**
 * Saves and restores state to the preferences for the activity so information is not lost across sessions. This class
 * is not threading safe.
 *
 * @constructor Creates the object with the context.
 * @param context The context for accessing the preferences.
 */
class BirthdayBoardPreferences(private val context: Context) {
    /**
     * Looked up on each access rather than cached, so every read and write goes to the default
     * preferences of the context.
     */
    private val preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    var photoId: Int? = null
    var photoUri: String? = null
    var croppedPhotoPath: String? = null

    var infoName: String? = null
    var infoBirthday: Long? = null
    var weight: String? = null
    var weightUnit: String? = null
    var height: String? = null
    var heightUnit: String? = null
    var teethCount: String? = null

    /**
     * Reading this replaces every field with the stored values as a side effect, discarding
     * unsaved edits, and only a stored name counts as saved info.
     */
    val hasSavedInfo: Boolean
        get() {
            loadFromPreferences()
            return (infoName != null)
        }

    /**
     * Missing keys give null strings, while the photo id and birthday fall back to -1, so those
     * two are never null after loading.
     */
    fun loadFromPreferences() {
        photoId = preferences.getInt("pref_key_birthday_board_saved_photo_id", -1)
        photoUri = preferences.getString("pref_key_birthday_board_saved_photo_uri", null)
        croppedPhotoPath = preferences.getString("pref_key_birthday_board_saved_cropped_photo_file_path", null)

        infoName = preferences.getString("pref_key_birthday_board_saved_info_name", null)
        infoBirthday = preferences.getLong("pref_key_birthday_board_saved_info_birthday", -1)
        weight = preferences.getString("pref_key_birthday_board_saved_weight", null)
        weightUnit = preferences.getString("pref_key_birthday_board_saved_info_weight_unit", null)
        height = preferences.getString("pref_key_birthday_board_saved_info_height", null)
        heightUnit = preferences.getString("pref_key_birthday_board_saved_info_height_unit", null)
        teethCount = preferences.getString("pref_key_birthday_board_saved_info_teeth_count", null)
    }

    /**
     * Reads a single value without touching the fields, and an absent photo id comes back as -1.
     */
    fun readPhotoId(): Int? =
        preferences.getInt("pref_key_birthday_board_saved_photo_id", -1)

    fun readPhotoUri(): String? =
        preferences.getString("pref_key_birthday_board_saved_photo_uri", null)

    fun readCroppedPhotoPath(): String? =
        preferences.getString("pref_key_birthday_board_saved_cropped_photo_file_path", null)

    /**
     * Bundle.getInt and getLong return 0 for a missing key, so a bundle lacking the photo id or
     * birthday leaves those fields at 0, not -1 or null.
     */
    fun restoreState(savedInstanceState: Bundle) {
        photoId = savedInstanceState.getInt("pref_key_birthday_board_saved_photo_id")
        photoUri = savedInstanceState.getString("pref_key_birthday_board_saved_photo_uri")
        croppedPhotoPath = savedInstanceState.getString("pref_key_birthday_board_saved_cropped_photo_file_path")

        infoName = savedInstanceState.getString("pref_key_birthday_board_saved_info_name")
        infoBirthday = savedInstanceState.getLong("pref_key_birthday_board_saved_info_birthday")
        weight = savedInstanceState.getString("pref_key_birthday_board_saved_weight")
        weightUnit = savedInstanceState.getString("pref_key_birthday_board_saved_info_weight_unit")
        height = savedInstanceState.getString("pref_key_birthday_board_saved_info_height")
        heightUnit = savedInstanceState.getString("pref_key_birthday_board_saved_info_height_unit")
        teethCount = savedInstanceState.getString("pref_key_birthday_board_saved_info_teeth_count")
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read made right after already sees the new values.
     */
    fun saveToPreferences() {
        preferences.edit()
            .putInt("pref_key_birthday_board_saved_photo_id", photoId ?: -1)
            .putString("pref_key_birthday_board_saved_photo_uri", photoUri)
            .putString("pref_key_birthday_board_saved_cropped_photo_file_path", croppedPhotoPath)

            .putString("pref_key_birthday_board_saved_info_name", infoName)
            .putLong("pref_key_birthday_board_saved_info_birthday", infoBirthday ?: -1)
            .putString("pref_key_birthday_board_saved_weight", weight)
            .putString("pref_key_birthday_board_saved_info_weight_unit", weightUnit)
            .putString("pref_key_birthday_board_saved_info_height", height)
            .putString("pref_key_birthday_board_saved_info_height_unit", heightUnit)
            .putString("pref_key_birthday_board_saved_info_teeth_count", teethCount)
            .apply()
    }

    /**
     * A null bundle makes every put a no-op, so nothing is saved and no error is raised.
     */
    fun saveState(bundle: Bundle?) {
        bundle?.putInt("pref_key_birthday_board_saved_photo_id", photoId ?: -1)
        bundle?.putString("pref_key_birthday_board_saved_photo_uri", photoUri)
        bundle?.putString("pref_key_birthday_board_saved_cropped_photo_file_path", croppedPhotoPath)

        bundle?.putString("pref_key_birthday_board_saved_info_name", infoName)
        bundle?.putLong("pref_key_birthday_board_saved_info_birthday", infoBirthday ?: -1)
        bundle?.putString("pref_key_birthday_board_saved_weight", weight)
        bundle?.putString("pref_key_birthday_board_saved_info_weight_unit", weightUnit)
        bundle?.putString("pref_key_birthday_board_saved_info_height", height)
        bundle?.putString("pref_key_birthday_board_saved_info_height_unit", heightUnit)
        bundle?.putString("pref_key_birthday_board_saved_info_teeth_count", teethCount)
    }

}
