// Stand-in for the Firebase Installations server, which can't be had here: a Robolectric shadow of
// the (served) SDK's client for it, answering what the server does: an installation registers under
// its id, with a refresh token, and gets auth tokens valid for a week. The SDK's own logic (making
// the installation id, keeping it, refreshing tokens) runs for real around it.
// Registered in src/test/resources/robolectric.properties (shadows, instrumentedPackages).
package com.google.firebase.installations.remote;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseInstallationServiceClient.class)
public class ShadowFirebaseInstallationServiceClient {
    private static final long TOKEN_LIFETIME_SECONDS = 7 * 24 * 3600;

    @Implementation
    protected InstallationResponse createFirebaseInstallation(String apiKey, String fid, String projectId,
            String appId, String iidToken) {
        return InstallationResponse.builder()
                .setUri("projects/" + projectId + "/installations/" + fid)
                .setFid(fid)
                .setRefreshToken("refresh-" + fid)
                .setAuthToken(authToken(fid))
                .setResponseCode(InstallationResponse.ResponseCode.OK)
                .build();
    }

    @Implementation
    protected TokenResult generateAuthToken(String apiKey, String fid, String projectId, String refreshToken) {
        if (!refreshToken.equals("refresh-" + fid)) {
            return TokenResult.builder().setResponseCode(TokenResult.ResponseCode.AUTH_ERROR).build();
        }
        return authToken(fid);
    }

    private static TokenResult authToken(String fid) {
        return TokenResult.builder()
                .setToken("auth-" + fid + "-" + System.currentTimeMillis())
                .setTokenExpirationTimestamp(TOKEN_LIFETIME_SECONDS)
                .setResponseCode(TokenResult.ResponseCode.OK)
                .build();
    }
}
