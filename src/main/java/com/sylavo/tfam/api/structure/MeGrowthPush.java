/*
 * Carries a User together with a list of strings read from the JSON key "growth_push_tags".
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class MeGrowthPush {

  @Json(name = "user")
  private final User user;

  @Json(name = "growth_push_tags")
  private final List<String> growthPushTags;

  /**
   * The list is stored by reference, so later changes to the caller's list show through
   * getGrowthPushTags.
   */
  public MeGrowthPush(final User user, final List<String> gwTags) {
    this.user = user;
    this.growthPushTags = gwTags;
  }

  public List<String> getGrowthPushTags() {
    return growthPushTags;
  }

  public User getUser() {
    return user;
  }
}
