/*
 * FACE plus the four signed X and Y sides; the value is the ordinal, from FACE 0 through YMINUS 4.
 */
package param.cam;

import org.eclipse.emf.common.util.Enumerator;

public enum MachineSides implements Enumerator {
	FACE, XPLUS, XMINUS, YPLUS, YMINUS;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
