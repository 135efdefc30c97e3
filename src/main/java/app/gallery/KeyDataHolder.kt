/*
 * Lets gallery items expose their UploadKeyData through one shared property, as VideoItem does.
 */
package app.gallery

interface KeyDataHolder {
    val keyData: UploadKeyData
}
