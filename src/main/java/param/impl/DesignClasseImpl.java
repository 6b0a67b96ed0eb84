/*
 * Returns the contained MechanicDesignGroup list held under the categorie feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.DesignClasse;
import param.MechanicDesignGroup;

public class DesignClasseImpl extends ParamObjectImpl implements DesignClasse {
	public EList<MechanicDesignGroup> getCategorie() { return list("categorie"); }
}
