/*
 * Map entry pairing a Direction key with one Delimeter, both settable.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DirectionDelimiterEntry extends EObject {
	Direction getDirection();
	void setDirection(Direction value);
	Delimeter getDelimiter();
	void setDelimiter(Delimeter value);
}
