/*
 * A position along one Axe, with both values readable and settable.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface Delimeter extends EObject {
	Axe getAxis();
	double getPosition();
	void setAxis(Axe value);
	void setPosition(double value);
}
