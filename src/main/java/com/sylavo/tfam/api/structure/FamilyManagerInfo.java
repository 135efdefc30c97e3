/*
 * Bundles a user, a family, profiles, home, unlocks and the family apply and accept records into
 * one JSON response. Every getter except getPartner just returns a stored field, while getPartner
 * derives its result from the family's user list.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class FamilyManagerInfo {
    @Json(name = "user")
    private final User user;

    @Json(name = "family_apply")
    private final FamilyApply familyApply;
    @Json(name = "family_accept")
    private final FamilyAccept familyAccept;
    @Json(name = "profiles")
    private final Profiles profiles;
    @Json(name = "home")
    private final Home home;
    @Json(name = "unlocks")
    private final Unlocks unlocks;
    @Json(name = "family")
    private final Family family;

    public FamilyManagerInfo(User user,
                             Family family,
                             Profiles profiles,
                             Home home,
                             FamilyApply familyApply,
                             Unlocks unlocks,
                             FamilyAccept familyAccept) {
        this.user = user;
        this.familyApply = familyApply;
        this.familyAccept = familyAccept;
        this.profiles = profiles;
        this.home = home;
        this.unlocks = unlocks;
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    public FamilyAccept getFamilyAccept() {
        return familyAccept;
    }

    public FamilyApply getFamilyApply() {
        return familyApply;
    }

    public Home getHome() {
        return home;
    }

    /**
     * Returns the only entry of the family's user list when that list has exactly one element, and
     * null otherwise. For example, 1 user gives that user, while 0 or 2 users give null. Both
     * family and its user list must be non-null, or this throws NullPointerException.
     */
    public User getPartner() {
        if (family.getUsers().size() == 1) return family.getUsers().get(0);
        return null;
    }

    public Profiles getProfiles() {
        return profiles;
    }

    public Unlocks getUnlocks() {
        return unlocks;
    }

    public User getUser() {
        return user;
    }
}
