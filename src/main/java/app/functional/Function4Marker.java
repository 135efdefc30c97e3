/*
 * Empty interface with four type parameters and no methods.
 */
package app.functional;

public interface Function4Marker<T1, T2, T3, R> {

}
