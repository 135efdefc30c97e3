/*
 * Wraps a single token string, serialized by Moshi under the JSON key token.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class FirebaseToken {
	@Json(name="token")
	private final String token;

	public FirebaseToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
