/*
 * Node holding an existexpression string and a list of Equation.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface UsinageNode extends EObject {
	String getExistexpression();
	EList<Equation> getEquation();
}
