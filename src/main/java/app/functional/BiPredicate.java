/*
 * Two-argument boolean test; implementations may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface BiPredicate<T1, T2> {

	boolean test(T1 value1, T2 value2) throws Throwable;
}
