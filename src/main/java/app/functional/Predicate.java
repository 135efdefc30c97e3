/*
 * One-argument boolean test; implementations may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface Predicate<T> {

	boolean test(T value) throws Throwable;
}
