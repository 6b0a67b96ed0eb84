/*
 * Returns the contained MaterialType list held under the materialTypes feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.MaterialType;
import param.MaterialTypeGroup;

public class MaterialTypeGroupImpl extends ParamObjectImpl implements MaterialTypeGroup {
	public EList<MaterialType> getMaterialTypes() { return list("materialTypes"); }
}
