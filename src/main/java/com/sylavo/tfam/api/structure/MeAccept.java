/*
 * Pairs a User with a FamilyAccept from the keys user and family_accept. Both are set once, by the
 * constructor or by Moshi, and returned unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
* Mash-up class for returned response when accepting the invite.
*/
public class MeAccept {
	@Json(name="user")
	private final User user;
	@Json(name="family_accept")
	private final FamilyAccept familyAccept;

	public MeAccept(User user, FamilyAccept familyAccept) {
		this.user = user;
		this.familyAccept = familyAccept;
	}

	public FamilyAccept getFamilyAccept() {
		return familyAccept;
	}

	public User getUser() {
		return user;
	}
}
