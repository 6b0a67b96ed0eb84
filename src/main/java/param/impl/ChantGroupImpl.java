/*
 * Returns the contained chant list, read by feature name through the inherited list helper.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Chant;
import param.ChantGroup;

public class ChantGroupImpl extends ParamObjectImpl implements ChantGroup {
	public EList<Chant> getChant() { return list("chant"); }
}
