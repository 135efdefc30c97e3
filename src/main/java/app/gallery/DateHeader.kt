package app.gallery

/**
 * A day's section row in the device media list; keyData.dateTaken is the end of that day.
 */
data class DateHeader(override val keyData: UploadKeyData) : KeyDataHolder
