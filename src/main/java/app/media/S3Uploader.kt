package app.media

import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest
import com.sylavo.tfam.api.structure.AwsTokens
import java.io.File

/**
 * ## S3Uploader
 *
 * A simple helper to build S3 clients and put requests with metadata.
 * Uses the account's Photo bucket from [AwsTokens] and a fixed region.
 *
 * Notes:
 * - [createClient] returns a session-credentialed [AmazonS3Client]
 * - [createPutRequest] attaches [ObjectMetadata] to the put operation
 */
class S3Uploader(private val awsTokens: AwsTokens) {
    companion object {
        /**
         * Every client and upload built here targets this one fixed region, whatever the tokens
         * allow.
         */
        private val region: Region = Region.getRegion(Regions.AP_NORTHEAST_1)
    }

    /**
     * Builds a new client on each call, reading the access key, secret and session token at that
     * moment.
     */
    fun createClient(): AmazonS3Client {
        return AmazonS3Client(
            BasicSessionCredentials(
                awsTokens.accessKeyId,
                awsTokens.secretAccessKey,
                awsTokens.sessionToken
            ),
            region
        )
    }

    /**
     * The bucket always comes from awsTokens.photo; key is the object key within it.
     */
    fun createPutRequest(
        key: String,
        file: File,
        metadata: ObjectMetadata
    ) = PutObjectRequest(
        awsTokens.photo.bucketName,
        key,
        file
    ).apply {
        setMetadata(metadata)
    }
}
