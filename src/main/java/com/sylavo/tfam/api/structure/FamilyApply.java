/*
 * Same shape as FamilyAccept, an integer state and a partner email under the state and email keys,
 * but its constructor takes state first.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class FamilyApply {
    @Json(name = "state")
    private final int state;
    @Json(name = "email")
    private final String partnerEmail;

    public FamilyApply(int state, String partnerEmail) {
        this.state = state;
        this.partnerEmail = partnerEmail;
    }

    public String getPartnerEmail() {
        return partnerEmail;
    }

    public int getState() {
        return state;
    }
}
