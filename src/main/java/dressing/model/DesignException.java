/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package dressing.model;

public class DesignException extends Exception {

	public DesignException(String message) {
		super(message);
	}
}
