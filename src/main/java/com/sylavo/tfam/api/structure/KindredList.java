/*
 * Wraps the kindred_list JSON array as a list of Kindred, which the getter returns as held.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class KindredList {
	@Json(name="kindred_list")
	private final List<Kindred> kindredList;

	public KindredList(List<Kindred> kindredList) {
		this.kindredList = kindredList;
	}

	public List<Kindred> getKindredList() {
		return kindredList;
	}
}
