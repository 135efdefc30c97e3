package com.sylavo.tfam.print;

/**
 * Has no members. Being final, it cannot be subclassed.
 */
public final class PrintConstants2 {
}
