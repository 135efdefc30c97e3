/*
 * Holds an invitation code with its integer expiry, a relation type and a nickname. They are read
 * from the code, expire, rel_type and nickname keys, which differ from the field names for the
 * first two.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class FamilyInvite {
    @Json(name = "code")
    private final String invitationCode;
    @Json(name = "expire")
    private final int invitationCodeExpire;
    @Json(name = "rel_type")
    private final int relType;
    @Json(name = "nickname")
    private final String nickname;


    /**
     * The constructor order differs from the field order: relType and nickname come first, then
     * the code and its expiry.
     */
    public FamilyInvite(int relType, String nickname, String invitationCode, int invitationCodeExpire) {
        this.relType = relType;
        this.nickname = nickname;
        this.invitationCode = invitationCode;
        this.invitationCodeExpire = invitationCodeExpire;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInvitationCodeExpire() {
        return invitationCodeExpire;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRelType() {
        return relType;
    }
}
