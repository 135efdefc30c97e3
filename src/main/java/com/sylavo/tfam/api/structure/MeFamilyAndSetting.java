/*
 * Bundles a User, a Family and a Setting, read from the JSON keys "user", "family" and "settings";
 * the last one's getter is getSettings, matching that key.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class MeFamilyAndSetting {

  @Json(name = "user")
  private final User user;
  @Json(name = "family")
  private final Family family;
  @Json(name = "settings")
  private final Setting settings;

  public MeFamilyAndSetting(User user, Family family, Setting settings) {
    this.user = user;
    this.family = family;
    this.settings = settings;
  }

  public Family getFamily() {
    return family;
  }

  public Setting getSettings() {
    return settings;
  }

  public User getUser() {
    return user;
  }
}
