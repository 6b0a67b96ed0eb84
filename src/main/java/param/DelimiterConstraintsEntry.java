/*
 * Map entry keyed by one Delimeter, holding the MechanicDesign list stored for it.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DelimiterConstraintsEntry extends EObject {
	void setDelimiter(Delimeter value);
	EList<MechanicDesign> getDelimieterContraints();
}
