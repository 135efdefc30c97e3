/*
 * Holds a partner email and an integer state, read from the email and state keys. The field is
 * named partnerEmail, but its JSON key is email.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class FamilyAccept {
    @Json(name = "email")
    private final String partnerEmail;
    @Json(name = "state")
    private final int state;

    public FamilyAccept(String partnerEmail, int state) {
        this.partnerEmail = partnerEmail;
        this.state = state;
    }

    public String getPartnerEmail() {
        return partnerEmail;
    }

    public int getState() {
        return state;
    }
}
