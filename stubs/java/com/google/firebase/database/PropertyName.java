// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): names the key a
// field is stored under, when it differs from the field's name.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PropertyName {
    String value();
}
