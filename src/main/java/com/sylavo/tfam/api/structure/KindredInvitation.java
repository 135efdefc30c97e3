/*
 * Combines a FamilyInvite and a TranShortUrl from the keys family_invite and tran_short_url into
 * one response object. Each getter returns its value unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class KindredInvitation {
	@Json(name="family_invite")
	private final FamilyInvite familyInvite;
	@Json(name="tran_short_url")
	private final TranShortUrl tranShortUrl;

	public KindredInvitation(FamilyInvite familyInvite, TranShortUrl tranShortUrl) {
		this.familyInvite = familyInvite;
		this.tranShortUrl = tranShortUrl;
	}

	public FamilyInvite getFamilyInvite() {
		return familyInvite;
	}

	public TranShortUrl getTranShortUrl() {
		return tranShortUrl;
	}
}
