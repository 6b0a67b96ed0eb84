/*
 * Exposes an equation's key and expression strings, a setter for the expression, and its contained
 * list of conditional equations.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.CondtionalEquation;
import param.Equation;

public class EquationImpl extends ParamObjectImpl implements Equation {
	public String getKey() { return value("key"); }
	public String getExpression() { return value("expression"); }
	public void setExpression(String value) { set("expression", value); }
	public EList<CondtionalEquation> getCondtionalequation() { return list("condtionalequation"); }
}
