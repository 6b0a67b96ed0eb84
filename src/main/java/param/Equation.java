/*
 * Keyed expression, which can be set, together with a list of CondtionalEquation pairs of
 * whenexpression and expression.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Equation extends EObject {
	String getKey();
	String getExpression();
	void setExpression(String value);
	EList<CondtionalEquation> getCondtionalequation();
}
