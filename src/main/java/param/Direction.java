/*
 * Six signed axis directions; the EMF value is the ordinal, from XPLUS 0 to ZMINUS 5.
 */
package param;

import org.eclipse.emf.common.util.Enumerator;

public enum Direction implements Enumerator {
	XPLUS, XMINUS, YPLUS, YMINUS, ZPLUS, ZMINUS;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
