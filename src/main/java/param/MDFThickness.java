/*
 * A named thickness value, with both the name and the thickness settable.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface MDFThickness extends EObject {
	String getName();
	void setName(String value);
	double getThickness();
	void setThickness(double value);
}
