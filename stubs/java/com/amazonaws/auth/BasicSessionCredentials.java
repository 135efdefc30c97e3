// Stand-in for the AWS Mobile SDK for Android (no registry here serves it): temporary session
// credentials. The stand-in S3 client sends the session token with each request; it signs nothing.
package com.amazonaws.auth;

public class BasicSessionCredentials {
    private final String accessKeyId;
    private final String sessionToken;

    public BasicSessionCredentials(String accessKeyId, String secretAccessKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.sessionToken = sessionToken;
    }

    public String getAWSAccessKeyId() {
        return accessKeyId;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
