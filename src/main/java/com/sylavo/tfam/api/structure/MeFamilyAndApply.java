/*
 * Holds a User, a Family and a FamilyApply, filled from the JSON keys "user", "family" and
 * "family_apply". All three are final and only set through the constructor.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * 自分と現在所属している家族、および所属申請中の家族の情報を持つクラス
 */
public class MeFamilyAndApply {

  @Json(name = "user")
  private final User user;
  @Json(name = "family")
  private final Family family;
  @Json(name = "family_apply")
  private final FamilyApply familyApply;

  public MeFamilyAndApply(User user, Family family, FamilyApply familyApply) {
    this.user = user;
    this.family = family;
    this.familyApply = familyApply;
  }

  public Family getFamily() {
    return family;
  }

  public FamilyApply getFamilyApply() {
    return familyApply;
  }

  public User getUser() {
    return user;
  }
}
