/*
 * Holds a list of type definitions, returned as the EList stored under "typedef".
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.TypeDef;
import param.TypeDefGroup;

public class TypeDefGroupImpl extends ParamObjectImpl implements TypeDefGroup {
	public EList<TypeDef> getTypedef() { return list("typedef"); }
}
