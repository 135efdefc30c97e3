/*
 * Prepares photo files and S3 upload parts. Resized copies go into filesDir/upload under random
 * names, the image's size and its EXIF GPS position are read from the file, and compressBitmap
 * writes the JPEG. createS3ObjectMetadata turns the size from decodeBounds and the caller's values
 * into string user metadata with a content type. createS3TransferUtility builds a TransferUtility
 * from temporary session credentials, always for the AP_NORTHEAST_1 region.
 */
package com.sylavo.tfam.transfer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.webkit.MimeTypeMap
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.sylavo.tfam.api.structure.AwsToken
import com.sylavo.tfam.api.structure.AwsTokens
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Files, metadata and S3 clients for photo uploads. An upload's object key is
 * prefix + familyId + "/" + hash, and its user metadata tells the server whose photo it is.
 */
object PhotoUploadUtils {

    /** The GPS position an image's EXIF holds, as [latitude, longitude]. */
    class ExifLocation(val coordinates: DoubleArray)

    /** The folder for resized copies waiting for upload; null when it can't be made. */
    @JvmStatic
    fun getUploadDirectory(context: Context): File? =
        File(context.filesDir, "upload").takeIf { it.isDirectory || it.mkdirs() }

    /**
     * Only a path is returned and no file is created; the random UUID gives a new name on each
     * call.
     */
    @JvmStatic
    fun createUploadPhotoPath(uploadDir: File): String = File(uploadDir, UUID.randomUUID().toString() + ".jpg").path

    /** Options filled with the image's size only (inJustDecodeBounds is left set). */
    @JvmStatic
    fun decodeBounds(file: File): BitmapFactory.Options = BitmapFactory.Options().apply {
        // With this flag set, decodeFile returns no bitmap and only fills outWidth, outHeight and
        // outMimeType; the returned value is ignored.
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, this)
    }

    /**
     * decodeFile returns null for a file it cannot decode, and that becomes an IOException here.
     */
    @JvmStatic
    fun decodeBitmap(file: File): Bitmap =
        BitmapFactory.decodeFile(file.path) ?: throw IOException("not an image: $file")

    /** Writes [bitmap] into [file] as a JPEG of the given quality and returns the file. */
    @JvmStatic
    @Throws(IOException::class)
    fun compressBitmap(bitmap: Bitmap, file: File, quality: Int): File {
        // use closes the stream whether compress succeeds, returns false or throws.
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw IOException("compress failed: $file")
        }
        return file
    }

    /**
     * The extension is lowercased, so "PHOTO.JPG" maps like "jpg"; a missing or unknown extension
     * gives image/jpeg.
     */
    @JvmStatic
    fun getContentType(context: Context, file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "image/jpeg"

    /**
     * Returns null both when the EXIF has no GPS position and when ExifInterface cannot read the
     * file.
     */
    @JvmStatic
    fun getExifLocation(context: Context, file: File): ExifLocation? {
        val latLong = FloatArray(2)
        return try {
            if (ExifInterface(file.path).getLatLong(latLong)) {
                ExifLocation(doubleArrayOf(latLong[0].toDouble(), latLong[1].toDouble()))
            } else {
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * No separator follows the prefix: prefix "p/", familyId "12", hash "ab" gives "p/12/ab".
     */
    @JvmStatic
    fun createS3FilePath(prefix: String, familyId: String, hash: String): String = "$prefix$familyId/$hash"

    @JvmStatic
    fun createS3ObjectMetadata(
        userId: String, familyId: String, options: BitmapFactory.Options, takenTimeInSecond: Long,
        hash: String, sessionId: String, comment: String?, mediaType: String, mediaTotal: Int,
        state: String?, contentType: String, latitude: Double?, longitude: Double?, isTutorial: Boolean
    ): ObjectMetadata {
        // Every value is a string. Width and height come from options, so options should come from
        // decodeBounds of the uploaded file. comment and state are left out when null, and the
        // position is left out unless both latitude and longitude are given.
        val meta = LinkedHashMap<String, String>()
        meta["user_id"] = userId
        meta["family_id"] = familyId
        meta["width"] = options.outWidth.toString()
        meta["height"] = options.outHeight.toString()
        meta["photo_date"] = takenTimeInSecond.toString()
        meta["photo_hash"] = hash
        meta["session_id"] = sessionId
        comment?.let { meta["comment"] = it }
        meta["media_type"] = mediaType
        meta["media_total"] = mediaTotal.toString()
        state?.let { meta["state"] = it }
        if (latitude != null && longitude != null) {
            meta["latitude"] = latitude.toString()
            meta["longitude"] = longitude.toString()
        }
        // true is sent as "1", false as "0".
        meta["is_tutorial"] = if (isTutorial) "1" else "0"
        return ObjectMetadata().apply {
            userMetadata = meta
            this.contentType = contentType
        }
    }

    /**
     * Both overloads read the same three fields, from AwsTokens or from AwsToken, and build the
     * same client.
     */
    @JvmStatic
    fun createS3TransferUtility(context: Context, tokens: AwsTokens): TransferUtility =
        transferUtility(context, tokens.accessKeyId, tokens.secretAccessKey, tokens.sessionToken)

    @JvmStatic
    fun createS3TransferUtility(context: Context, token: AwsToken): TransferUtility =
        transferUtility(context, token.accessKeyId, token.secretAccessKey, token.sessionToken)

    /**
     * The application context is passed, so the TransferUtility does not hold the caller's
     * activity.
     */
    private fun transferUtility(context: Context, keyId: String, secret: String, session: String) =
        TransferUtility(
            AmazonS3Client(BasicSessionCredentials(keyId, secret, session), Region.getRegion(Regions.AP_NORTHEAST_1)),
            context.applicationContext
        )
}
