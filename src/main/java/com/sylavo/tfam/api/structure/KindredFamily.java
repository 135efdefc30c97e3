/*
 * Pairs a Kindred with its Family, read from the JSON keys kindred and family in one response
 * object.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class KindredFamily {
	@Json(name="kindred")
	private final Kindred kindred;
	@Json(name="family")
	private final Family family;

	public KindredFamily(Kindred kindred, Family family) {
		this.kindred = kindred;
		this.family = family;
	}

	public Family getFamily() {
		return family;
	}

	public Kindred getKindred() {
		return kindred;
	}
}
