/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.sylavo.tfam.api.structure;

public final class ReservedMarkerD {
}
