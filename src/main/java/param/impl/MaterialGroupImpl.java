/*
 * Returns the contained Material list held under the material feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Material;
import param.MaterialGroup;

public class MaterialGroupImpl extends ParamObjectImpl implements MaterialGroup {
	public EList<Material> getMaterial() { return list("material"); }
}
