/*
 * Three orientations; the EMF value is the ordinal: HORIZONTAL 0, VERTICAL 1, PROUFOUND 2.
 */
package param;

import org.eclipse.emf.common.util.Enumerator;

public enum Orientation implements Enumerator {
	HORIZONTAL, VERTICAL, PROUFOUND;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
