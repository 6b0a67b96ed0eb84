/*
 * Two piece kinds, PIECE2D and SPACE3D; the EMF value is the ordinal, 0 and 1.
 */
package param;

import org.eclipse.emf.common.util.Enumerator;

public enum PieceType implements Enumerator {
	PIECE2D, SPACE3D;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
