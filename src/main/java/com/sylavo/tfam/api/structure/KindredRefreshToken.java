package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * The token a kindred viewer gets for an invite code, to ask for access tokens with.
 */
public class KindredRefreshToken {
    @Json(name = "refresh_token")
    private final KindredAccessToken.Token refreshToken;

    public KindredRefreshToken(KindredAccessToken.Token refreshToken) {
        this.refreshToken = refreshToken;
    }

    public KindredAccessToken.Token getRefreshToken() {
        return refreshToken;
    }
}
