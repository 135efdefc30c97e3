/*
 * Declares an empty final class with no fields or methods.
 */
package com.sylavo.tfam.pastcal;

public final class PastCalendarHelper {}
