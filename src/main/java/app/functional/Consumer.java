/*
 * Accepts one value and returns nothing; may throw any Throwable.
 */
package app.functional;

@FunctionalInterface
public interface Consumer<T> {

	void accept(T value) throws Throwable;
}
