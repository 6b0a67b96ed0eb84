/*
 * Returns the contained MechanicDesign list held under the mechanicdesign feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.MechanicDesign;
import param.MechanicDesignGroup;

public class MechanicDesignGroupImpl extends ParamObjectImpl implements MechanicDesignGroup {
	public EList<MechanicDesign> getMechanicdesign() { return list("mechanicdesign"); }
}
