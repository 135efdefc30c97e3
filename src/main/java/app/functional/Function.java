/*
 * Maps one value to a result; apply may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface Function<T, R> {

	R apply(T aClass) throws Throwable;
}
