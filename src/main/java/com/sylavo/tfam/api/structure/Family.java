/*
 * Holds a family's country code, users, profiles, kids and relatives. Only countryCode has an
 * @Json name. The other four fields carry none, so Moshi would match them to JSON keys equal to
 * their field names: users, profiles, kids and relatives.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class Family {
    @Json(name = "country_code")
    private final String countryCode;
    private final List<User> users;
    private final Profiles profiles;
    private final List<Kid> kids;
    private final List<Relative> relatives;

    public Family(String countryCode, List<User> users, Profiles profiles, List<Kid> kids, List<Relative> relatives) {
        this.countryCode = countryCode;
        this.users = users;
        this.profiles = profiles;
        this.kids = kids;
        this.relatives = relatives;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<Kid> getKids() {
        return kids;
    }

    public Profiles getProfiles() {
        return profiles;
    }

    public List<Relative> getRelatives() {
        return relatives;
    }

    public List<User> getUsers() {
        return users;
    }
}
