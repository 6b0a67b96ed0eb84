/*
 * Returns the two strings stored on a conditional equation: whenexpression and expression.
 */
package param.impl;

import param.CondtionalEquation;

public class CondtionalEquationImpl extends ParamObjectImpl implements CondtionalEquation {
	public String getWhenexpression() { return value("whenexpression"); }
	public String getExpression() { return value("expression"); }
}
