/*
 * Pairs a User with a Family, read from the JSON keys "user" and "family" and set once in the
 * constructor.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class MeFamily {

  @Json(name = "user")
  private final User user;
  @Json(name = "family")
  private final Family family;

  public MeFamily(User user, Family family) {
    this.user = user;
    this.family = family;
  }

  public Family getFamily() {
    return family;
  }

  public User getUser() {
    return user;
  }
}
