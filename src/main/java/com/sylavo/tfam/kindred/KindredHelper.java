/*
 * Declares a final class that has no fields or methods.
 */
package com.sylavo.tfam.kindred;

public final class KindredHelper {
}
