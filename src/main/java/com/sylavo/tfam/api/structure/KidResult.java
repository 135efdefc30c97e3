/*
 * Wraps a response that reports success in result, gives a type string, and carries the Kid found
 * under the JSON key data, which getKidData returns.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class KidResult {
	@Json(name="result")
	private final boolean result;
	@Json(name="data")
	private final Kid kidData;
	@Json(name="type")
	private final String type;

	public KidResult(boolean result, String type, Kid kidData) {
		this.result = result;
		this.type = type;
		this.kidData = kidData;
	}

	public Kid getKidData() {
		return kidData;
	}

	public String getType() {
		return type;
	}

	public boolean isResult() {
		return result;
	}
}
