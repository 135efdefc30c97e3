/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.sylavo.tfam.collage.camera;

public final class Placeholder {
}
