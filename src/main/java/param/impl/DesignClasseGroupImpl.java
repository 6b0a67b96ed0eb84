/*
 * Returns the contained DesignClasse list held under the designClasse feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.DesignClasse;
import param.DesignClasseGroup;

public class DesignClasseGroupImpl extends ParamObjectImpl implements DesignClasseGroup {
	public EList<DesignClasse> getDesignClasse() { return list("designClasse"); }
}
