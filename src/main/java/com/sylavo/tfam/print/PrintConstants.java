/*
 * Declares a final class with no fields, methods or nested types.
 */
package com.sylavo.tfam.print;

public final class PrintConstants {
}
