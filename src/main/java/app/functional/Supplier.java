/*
 * Produces a value from no arguments; get may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface Supplier<T> {
	T get() throws Throwable;
}
