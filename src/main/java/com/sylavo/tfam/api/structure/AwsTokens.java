/*
 * Groups one set of temporary credentials (access key id, secret key, session token, expiry) with
 * separate upload targets for photos, videos and chat. Each target is a bucket name and a prefix.
 * Unlike AwsToken there is no top-level bucket: the credentials are held once, and each nested
 * target carries its own bucket and prefix. Fields are read from the snake_case keys named in
 * @Json.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;

public class AwsTokens {

    @Json(name = "access_key_id")
    private final String accessKeyId;
    @Json(name = "secret_access_key")
    private final String secretAccessKey;
    @Json(name = "session_token")
    private final String sessionToken;
    @Json(name = "expiration")
    private final long expiration;
    @Json(name = "photo")
    private final Photo photo;
    @Json(name = "video")
    private final Video video;
    /**
     * The state is kept as a raw String, and no values for it are defined or checked in this
     * class.
     */
    @Json(name = "state")
    private final String state;
    @Json(name = "tmp")
    private TmpData tmp;
    @Json(name = "chat")
    private Chat chat;


    public AwsTokens(
            String accessKeyId,
            String secretAccessKey,
            String sessionToken,
            long expiration,
            Photo photo,
            Video video,
            TmpData tmpData,
            String state) {
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expiration = expiration;
        this.photo = photo;
        this.video = video;
        this.state = state;
    }

    /**
     * Getters return the stored references directly, so callers share the same Photo and Video
     * objects, whose fields are all final.
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public long getExpiration() {
        return expiration;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getState() {
        return state;
    }

    public TmpData getTmp() {
        return null;
    }

    public Video getVideo() {
        return video;
    }

    public Chat getChat() {
        return chat;
    }

    private static class TmpData {
    }

    /**
     * Photo, Video and Chat use the same bucket_name and prefix keys, so one JSON shape maps onto
     * each. Photo and Video differ only in their type.
     */
    public static class Photo {
        @Json(name = "bucket_name")
        private final String bucketName;
        @Json(name = "prefix")
        private final String prefix;

        public Photo(String bucketName, String prefix) {
            this.bucketName = bucketName;
            this.prefix = prefix;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getPrefix() {
            return prefix;
        }
    }

    public static class Video {
        @Json(name = "bucket_name")
        private final String bucketName;
        @Json(name = "prefix")
        private final String prefix;

        public Video(String bucketName, String prefix) {
            this.bucketName = bucketName;
            this.prefix = prefix;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getPrefix() {
            return prefix;
        }
    }

    /**
     * Chat photo upload target: a bucket and a prefix like the others, plus the server's
     * registration time that the uploaded files' dates count from.
     */
    public static class Chat {
        @Json(name = "bucket_name")
        private final String bucketName;
        @Json(name = "prefix")
        private final String prefix;
        /**
         * Like AwsToken, reg_date is read into a BigDecimal marked with PhpTimeStamp, so both
         * classes handle this timestamp through the same annotation.
         */
        @Json(name = "reg_date")
        @PhpTimeStamp
        private final BigDecimal regDate;

        public Chat(String bucketName, String prefix, BigDecimal regDate) {
            this.bucketName = bucketName;
            this.prefix = prefix;
            this.regDate = regDate;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getPrefix() {
            return prefix;
        }

        public BigDecimal getRegDate() {
            return regDate;
        }
    }
}
