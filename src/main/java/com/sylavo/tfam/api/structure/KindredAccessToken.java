/*
 * Moshi maps JSON shaped {"kindred_access_token": {"token": "..."}} onto this class and its nested
 * Token; KindredRefreshToken reuses Token under "refresh_token", so both token kinds share one
 * inner object with a single "token" key.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * The access token a kindred viewer's requests carry.
 */
public class KindredAccessToken {
    @Json(name = "kindred_access_token")
    private final Token kindredAccessToken;

    public KindredAccessToken(Token kindredAccessToken) {
        this.kindredAccessToken = kindredAccessToken;
    }

    public Token getKindredAccessToken() {
        return kindredAccessToken;
    }

    public static class Token {
        @Json(name = "token")
        private final String token;

        public Token(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
