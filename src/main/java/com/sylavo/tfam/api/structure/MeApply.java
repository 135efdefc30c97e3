/*
 * Pairs a User with a FamilyApply from the keys user and family_apply. Both are set once, by the
 * constructor or by Moshi, and returned unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * Mash-up class for used when applying for Family authorization.
 */
public class MeApply {
	@Json(name="user")
	private final User user;
	@Json(name="family_apply")
	private final FamilyApply familyApply;

	public MeApply(User user, FamilyApply familyApply) {
		this.user = user;
		this.familyApply = familyApply;
	}

	public FamilyApply getFamilyApply() {
		return familyApply;
	}

	public User getUser() {
		return user;
	}
}
