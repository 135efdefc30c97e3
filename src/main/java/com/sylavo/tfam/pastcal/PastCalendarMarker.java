/*
 * Declares an empty final class with no members.
 */
package com.sylavo.tfam.pastcal;

public final class PastCalendarMarker {
}
