package app.gallery

/**
 * The folder and filter row at the top of the device media list.
 */
data class HeaderItem(override val keyData: UploadKeyData) : KeyDataHolder
