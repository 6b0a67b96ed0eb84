/*
 * Declares one operation, copy, whose result callers receive typed as Object.
 */
package dressing.model;

public interface Copyable {

	Object copy();
}
