/*
 * Carries one set of temporary storage credentials (bucket name, access key id, secret key,
 * session token and expiry) plus a reg date, read from JSON through the @Json key names. All
 * fields are final and set once in the constructor, and the getters return them unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;

public class AwsToken {
    @Json(name = "bucket_name")
    private final String bucketName;
    @Json(name = "access_key_id")
    private final String accessKeyId;
    @Json(name = "secret_access_key")
    private final String secretAccessKey;
    @Json(name = "session_token")
    private final String sessionToken;
    /**
     * The expiration is a plain long copied straight from JSON, and nothing here converts or
     * checks it.
     */
    @Json(name = "expiration")
    private final long expiration;

    @Json(name = "reg_date")
    @PhpTimeStamp
    private final BigDecimal regDate;

    public AwsToken(
            String bucketName,
            String accessKeyId,
            String secretAccessKey,
            String sessionToken,
            long expiration,
            BigDecimal regDate) {
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expiration = expiration;
        this.regDate = regDate;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getExpiration() {
        return expiration;
    }

    public BigDecimal getRegDate() {
        return regDate;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
