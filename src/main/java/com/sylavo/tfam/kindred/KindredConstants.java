/*
 * Declares a final class with no fields or methods.
 */
package com.sylavo.tfam.kindred;

public final class KindredConstants {
}
