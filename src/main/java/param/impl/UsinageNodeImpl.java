/*
 * Base machining node holding a textual existexpression and an equation list; RainureImpl and
 * UsinageTrouImpl both inherit these.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Equation;
import param.UsinageNode;

public class UsinageNodeImpl extends ParamObjectImpl implements UsinageNode {
	public String getExistexpression() { return value("existexpression"); }
	public EList<Equation> getEquation() { return list("equation"); }
}
