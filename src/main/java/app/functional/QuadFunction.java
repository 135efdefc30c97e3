/*
 * Maps four arguments to one result; apply may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface QuadFunction<T1, T2, T3, T4, R> {

	R apply(T1 first, T2 second, T3 third, T4 fourth) throws Throwable;
}
