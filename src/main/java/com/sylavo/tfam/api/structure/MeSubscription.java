/*
 * Pairs a User with a nested Subscription that holds one boolean flag, and declares TierType, a
 * source-only annotation with the int constants NORMAL (0) and PREMIUM (1).
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MeSubscription {

    public MeSubscription(User user, Subscription subscription) {
        this.user = user;
        this.subscription = subscription;
    }

    @Json(name = "user")
    public final User user;

    /**
     * Inside this file, Subscription means the nested MeSubscription.Subscription below, which
     * shadows any same-named class in the package.
     */
    @Json(name = "subscription")
    public final Subscription subscription;

    public static class Subscription {
        @Json(name = "subscription_type_1")
        public boolean subscription_type_1;
    }

    /**
     * RetentionPolicy.SOURCE drops the annotation at compile time, so reflection cannot read it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TierType {
        int NORMAL = 0;
        int PREMIUM = 1;
    }
}
