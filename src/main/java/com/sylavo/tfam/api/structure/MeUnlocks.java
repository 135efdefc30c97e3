/*
 * Pairs a User with an Unlocks object, read from the JSON keys "user" and "unlocks" and set once
 * in the constructor.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class MeUnlocks {

  @Json(name = "user")
  private final User user;

  @Json(name = "unlocks")
  private final Unlocks unlocks;

  public MeUnlocks(User user, Unlocks unlocks) {
    this.user = user;
    this.unlocks = unlocks;
  }

  public Unlocks getUnlocks() {
    return unlocks;
  }

  public User getUser() {
    return user;
  }
}
