/*
 * Adds element features to MechanicDesignImpl: two expression strings, a referenced facade
 * TypeDefElement with its facadeTypeFree flag, a sensFil Orientation, a contained chant group and
 * a contained UsinageNode list. Its EClass has MechanicDesign as supertype, so the inherited
 * getters find their features here too.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.DesignElementChantGroup;
import param.MechanicDesignElment;
import param.Orientation;
import param.TypeDefElement;
import param.UsinageNode;

public class MechanicDesignElmentImpl extends MechanicDesignImpl implements MechanicDesignElment {
	public String getExistexpression() { return value("existexpression"); }
	public String getSolidExpression() { return value("solidExpression"); }
	public TypeDefElement getFacadeType() { return value("facadeType"); }
	/**
	 * facadeType is a cross-reference, so setting it leaves the TypeDefElement inside the TypeDef
	 * that contains it.
	 */
	public void setFacadeType(TypeDefElement value) { set("facadeType", value); }
	public void setFacadeTypeFree(boolean value) { set("facadeTypeFree", value); }
	public Orientation getSensFil() { return value("sensFil"); }
	public DesignElementChantGroup getChants() { return value("chants"); }
	public EList<UsinageNode> getUsinages() { return list("usinages"); }
}
