/*
 * Empty interface with six type parameters and no methods.
 */
package app.functional;

public interface Function6Marker<T1, T2, T3, T4, T5, R> {

}
