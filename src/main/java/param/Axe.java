/*
 * EMF axis enum whose value is the ordinal (X 0, Y 1, Z 2).
 */
package param;

import org.eclipse.emf.common.util.Enumerator;

public enum Axe implements Enumerator {
	X, Y, Z;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
