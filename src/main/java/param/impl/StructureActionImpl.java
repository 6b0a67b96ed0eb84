/*
 * Exposes the MechanicDesign list stored under the key "createdRefences", which is spelled exactly
 * as the getter is.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.MechanicDesign;
import param.StructureAction;

public class StructureActionImpl extends ParamObjectImpl implements StructureAction {
	public EList<MechanicDesign> getCreatedRefences() { return list("createdRefences"); }
}
