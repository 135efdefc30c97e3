package com.sylavo.tfam.api.moshi;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Json timestamp given as a decimal number string.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface PhpTimeStamp {
}
