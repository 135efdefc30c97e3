/*
 * Groups a User with its Home, Setting, Unlocks and Subscription objects, each held final and
 * exposed by a getter.
 */
package com.sylavo.tfam.api.structure;

public class MeSetting {

  private final User user;
  private final Setting settings;
  private final Unlocks unlocks;
  private final Home home;
  private final Subscription subscription;

  /**
   * The parameter order differs from the field order: home comes second, before settings.
   */
  public MeSetting(User user, Home home, Setting settings, Unlocks unlocks,
      Subscription subscription) {
    this.user = user;
    this.settings = settings;
    this.unlocks = unlocks;
    this.home = home;
    this.subscription = subscription;
  }

  public Home getHome() {
    return home;
  }

  public Setting getSetting() {
    return settings;
  }

  public Subscription getSubscription() {
    return subscription;
  }

  public Unlocks getUnlocks() {
    return unlocks;
  }

  public User getUser() {
    return user;
  }
}
