/*
 * apply takes two arguments and returns one result; may throw Throwable.
 */
package app.functional;

@FunctionalInterface
public interface TriFunction<T1, T2, R> {

	R apply(T1 value1, T2 value2) throws Throwable;
}
