/*
 * Pairs a whenexpression string with an expression string; Equation holds a list of them.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface CondtionalEquation extends EObject {
	String getWhenexpression();
	String getExpression();
}
