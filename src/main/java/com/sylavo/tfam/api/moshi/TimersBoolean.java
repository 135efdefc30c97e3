package com.sylavo.tfam.api.moshi;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Timers server bool parameter may be represented as int(0 or 1) even if it is defined as boolean type at api document.
 * Using this annotation, JsonAdapter check the parameter value and convert to boolean.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface TimersBoolean {
}
