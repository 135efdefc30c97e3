/*
 * Empty interface declaring no methods and no type parameters.
 */
package app.functional;

public interface VoidAction {
}
