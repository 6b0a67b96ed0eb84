/*
 * Map entry pairing an Axe key with its EList of Delimeter values.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AxisDelimitersEntry extends EObject {
	void setAxis(Axe value);
	EList<Delimeter> getDelimiters();
}
